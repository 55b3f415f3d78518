/*
 * Shows an about screen where the back label closes the screen, the app's version name is
 * displayed, and the update label sends the user to the app market.
 */
package com.jalderix.muslim.ui.set.about

import com.base.library.util.AppUtils
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_about)
        // The layout is set first so it is already in place when the base initLayout runs.
        super.initLayout()
    }

    override fun initView() {
        tv_back.text = getString(com.base.library.R.string.About_us)
        tv_back.setOnClickListener { finish() }
        tv_version.text = AppUtils.getVersionName(this)
        tv_update.setOnClickListener { AppUtils.openAppMarket(this) }
    }

    override fun initData() {
    }

}
