/*
 * Shows a confirmation dialog from the dialog_alert layout. Only the OK button reports back: it
 * calls the listener with code 0 and the data given to the constructor. The cancel button and a
 * tap outside the dialog just close it.
 */
package com.jalderix.muslim.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.base.library.util.StringUtils
import com.base.ui.base.dialog.BaseDialog
import com.pelnotia.time.muslim.R

/**
 * Description: 选择对话框
 */

class ConfirmDialog(context: Context, private var title: String?, private val content: String, val data: Any?, val listenr: ConfirmListener) : BaseDialog(context, com.base.library.R.style.custom_dialog2) {

    init {
        setCanceledOnTouchOutside(true)
        init(R.layout.dialog_alert)
    }

    /**
     * An empty title hides the title view. Empty content leaves whatever text the layout already
     * has. The listener runs before dismiss.
     */
    override fun initWidget() {
        if (StringUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = title
        }

        if (!StringUtils.isEmpty(content))
            findViewById<TextView>(R.id.tv_content).text = content

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            listenr.onResult(0, data)
            dismiss()
        }
    }

    override fun initResource() {
    }

}
