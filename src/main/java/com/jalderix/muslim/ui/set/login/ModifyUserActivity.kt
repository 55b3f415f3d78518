/*
 * Shows the current user's avatar cropped to a circle, plus a back control labelled with the my
 * string that closes the screen. The user is read once, lazily, from ShareSparse under key "1" on
 * first use in initView. Request failures arrive in onError and are shown as a toast.
 */
package com.jalderix.muslim.ui.set.login

import android.widget.ImageView
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.bumptech.glide.Glide
import com.jalderix.muslim.utils.transform.CircleTransform
import com.pelnotia.time.muslim.R

class ModifyUserActivity : BaseActivity(), HttpOnNextListener {
    private val httpManager by lazy { HttpManager(this, this) }
    /**
     * The cast throws if nothing is stored under key "1" or the stored value is not a User.
     */
    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }


    override fun initLayout() {
        setContentView(R.layout.activity_modify_user)
        super.initLayout()
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_back).text = getString(R.string.my)


        // url is typed Any: a logged-in user's headUrl string, otherwise the Int resource id of
        // the default photo; Glide's load accepts both.
        val url = if (user.isLogin) {
            user.headUrl
        } else {
            com.base.library.R.mipmap.user_default_photo
        }
        Glide.with(this)
                .load(url)
                .transform(CircleTransform(this))
                .into(findViewById<ImageView>(R.id.iv_user))
    }

    override fun onNext(resulte: String, method: String) {

    }

    override fun onError(e: ApiException, method: String) {
        this@ModifyUserActivity.showToast(e.displayMessage)
    }

}
