/*
 * Single-method listener that gets a position and its checked state.
 */
package com.jalderix.muslim.callback

interface ToggleCallback {
    fun onToggled(position: Int, checked: Boolean)
}
