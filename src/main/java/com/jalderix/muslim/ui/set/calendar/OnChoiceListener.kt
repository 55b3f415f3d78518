/*
 * Callback that receives the list index of a newly picked choice.
 */
package com.jalderix.muslim.ui.set.calendar

interface OnChoiceListener {
    fun onChoiceSelected(index: Int)
}
