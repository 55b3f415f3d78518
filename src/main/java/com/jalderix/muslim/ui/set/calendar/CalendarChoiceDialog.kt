/*
 * A dialog that shows a list of string choices as radio buttons and pre-checks the one at
 * mInitialChoice. Tapping a button records its index in mSelectedChoice. OK reports that index
 * through OnChoiceListener only when it differs from the initial one, and both OK and cancel close
 * the dialog.
 */
package com.jalderix.muslim.ui.set.calendar

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.base.ui.base.dialog.BaseDialog
import com.pelnotia.time.muslim.R

class CalendarChoiceDialog(context: Context, private var choice: List<String>, val mInitialChoice: Int, val listenr: OnChoiceListener) : BaseDialog(context, com.base.library.R.style.custom_dialog2) {
    /**
     * This starts at the initial index, so pressing OK without tapping a button reports nothing.
     */
    var mSelectedChoice = mInitialChoice

    override fun initResource() {}

    init {
        setCanceledOnTouchOutside(true)
        init(R.layout.dialog_cal_prepay)
    }


    override fun initWidget() {
       choice.forEachIndexed { index, cho ->
           val rbtn = View.inflate(context, R.layout.rbtn_cal_dialog_choice, null) as RadioButton
           rbtn.layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
           rbtn.text = cho
           findViewById<RadioGroup>(R.id.rg).addView(rbtn)
           // If mInitialChoice matches no index (for example -1), no button starts checked.
           if (index == mInitialChoice) {
               rbtn.isChecked = true
           }
           // Each button keeps its own index, so tapping the third button sets 2.
           rbtn.setOnClickListener { mSelectedChoice = index }

       }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // notify only when the selection actually changed
            if (mSelectedChoice != mInitialChoice) {
                listenr.onChoiceSelected(mSelectedChoice)
            }
            dismiss()
        }
    }

}
