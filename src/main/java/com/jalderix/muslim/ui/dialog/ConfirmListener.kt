/*
 * Callback for a dialog's result code and optional attached value.
 */
package com.jalderix.muslim.ui.dialog

interface ConfirmListener{
    fun onResult(code:Int, value:Any?)
}
