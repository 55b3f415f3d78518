/*
 * Logs a user in with e-mail and password: initView wires the buttons, a valid form is sent as
 * LoginApi through HttpManager, and the reply comes back to this activity as its listener. On
 * success the shared User is marked logged in, given the head photo URL from the reply and saved,
 * and the screen closes. On failure the server's message is shown and the screen stays open.
 */
package com.jalderix.muslim.ui.set.login

import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.util.StringUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.base.ui.base.activity.BaseActivity
import com.jalderix.muslim.request.LoginApi
import com.pelnotia.time.muslim.R

/**
 * 登录
 */
class LoginActivity : BaseActivity(), HttpOnNextListener {
    private val httpManager by lazy { HttpManager(this, this) }
    /**
     * Read from ShareSparse under key "1" on first use, which happens in onNext, so the cast
     * applies to the value stored at that moment.
     */
    private val user by lazy { ShareSparse.getValueBy("1") as User }

    override fun initLayout() {
        setContentView(R.layout.activity_login)
        super.initLayout()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        // SignUpActivity passes "loginSuc" = true after creating the account.
        if (extras.getBoolean("loginSuc")) {
            showToast(R.string.login_sign_up_suc)
        }

        findViewById<TextView>(R.id.tv_sign_up).setOnClickListener { openActivity(SignUpActivity::class.java) }
        findViewById<TextView>(R.id.tv_forget).setOnClickListener { openActivity(ResetPasswordActivity::class.java) }

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val email = findViewById<EditText>(R.id.etv_email).text.toString()
            val psd = findViewById<EditText>(R.id.etv_psd).text.toString()
            // A blank field, or an address that StringUtils does not accept as e-mail, shows the
            // input error and sends nothing.
            if (StringUtils.isEmpty(psd) || StringUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
                showToast(com.base.library.R.string.input_error)
                return@setOnClickListener
            }
            httpManager.doHttpDeal(LoginApi(email, psd))
        }
    }

    override fun onNext(resulte: String, method: String) {
        user.isLogin = true
        user.headUrl = JSONObject.parseObject(resulte).getString("headUrl")
        ShareDataDb.getInstance().savrOrUpdate(user)
        finish()
    }

    override fun onError(e: ApiException, method: String) {
        showToast(e.displayMessage)
    }
}
