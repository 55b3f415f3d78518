/*
 * Collects a suggestion and optional contact text, then hands them to an email app as a feedback
 * message. Send is refused with a toast while the suggestion is empty. Otherwise the body is
 * built, a chooser of email apps is started, and the screen closes.
 */
package com.jalderix.muslim.ui.set.feedbak

import android.content.Intent
import android.net.Uri

import com.base.library.util.StringUtils
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbakActivity : BaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_feedback)
        super.initLayout()
    }

    override fun initView() {
        tv_back.text = getString(com.base.library.R.string.Feedback)
        tv_back.setOnClickListener { finish() }
        tv_send.setOnClickListener {
            if (StringUtils.isEmpty(etv_sug.text.toString())) {
                showToast(com.base.library.R.string.feedback_input)
                return@setOnClickListener
            }
            // The contact text is appended only when it is non-empty, after a newline, a space and
            // the "from" string. For example, suggestion "x" with contact "y" gives "x\n " + from
            // + "y", while an empty contact gives just "x".
            val contant = etv_sug.text.toString() + (if (StringUtils.isEmpty(etv_contant.text.toString())) "" else "\n " + getString(com.base.library.R.string.from) + etv_contant.text.toString())

            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@app.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.base.library.R.string.Feedback))
            intent.putExtra(Intent.EXTRA_TEXT, contant)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(intent, getString(com.base.library.R.string.choose_email)))
            finish()
        }

    }

    override fun initData() {

    }
}
