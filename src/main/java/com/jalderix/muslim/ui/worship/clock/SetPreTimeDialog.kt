/*
 * A dialog lets the user pick a lead time from 0 to 30 minutes in steps of five. initResource
 * checks the radio button matching the minutes passed in, and each button's click overwrites
 * minutes. Only the OK button hands the value to the IndexCallback before dismissing, so
 * cancelling or tapping outside drops the choice.
 */
package com.jalderix.muslim.ui.worship.clock

import android.content.Context
import android.widget.RadioButton
import android.widget.TextView
import com.base.ui.base.dialog.BaseDialog
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.callback.IndexCallback

class SetPreTimeDialog(context: Context, var minutes: Int, val listenr: IndexCallback) :
    BaseDialog(context, com.base.library.R.style.custom_dialog2) {

    init {
        setCanceledOnTouchOutside(true)
        init(R.layout.dialog_set_pre_time)
    }

    override fun initResource() {
        // A value other than these seven leaves every button unchecked, yet OK still reports that
        // passed-in value unchanged.
        when (minutes) {
            0 -> findViewById<RadioButton>(R.id.rbtn_none).isChecked = true
            5 -> findViewById<RadioButton>(R.id.rbtn_5_m).isChecked = true
            10 -> findViewById<RadioButton>(R.id.rbtn_10_m).isChecked = true
            15 -> findViewById<RadioButton>(R.id.rbtn_15_m).isChecked = true
            20 -> findViewById<RadioButton>(R.id.rbtn_20_m).isChecked = true
            25 -> findViewById<RadioButton>(R.id.rbtn_25_m).isChecked = true
            30 -> findViewById<RadioButton>(R.id.rbtn_30_m).isChecked = true
        }
    }


    override fun initWidget() {
        findViewById<RadioButton>(R.id.rbtn_none).setOnClickListener {
            minutes = 0
        }
        findViewById<RadioButton>(R.id.rbtn_5_m).setOnClickListener {
            minutes = 5
        }
        findViewById<RadioButton>(R.id.rbtn_10_m).setOnClickListener {
            minutes = 10
        }
        findViewById<RadioButton>(R.id.rbtn_15_m).setOnClickListener {
            minutes = 15
        }
        findViewById<RadioButton>(R.id.rbtn_20_m).setOnClickListener {
            minutes = 20
        }
        findViewById<RadioButton>(R.id.rbtn_25_m).setOnClickListener {
            minutes = 25
        }
        findViewById<RadioButton>(R.id.rbtn_30_m).setOnClickListener {
            minutes = 30
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // minutes holds the last button clicked, or the constructor value if none was clicked;
            // for example, opening with 15 and pressing OK reports 15.
            listenr.onIndexChanged(minutes)
            dismiss()
        }
    }
}
