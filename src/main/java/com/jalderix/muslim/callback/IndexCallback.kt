/*
 * Single-method listener that is handed an integer index.
 */
package com.jalderix.muslim.callback

interface IndexCallback {
    fun onIndexChanged(index: Int)
}
