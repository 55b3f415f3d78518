/*
 * Sign-up screen where the user requests a check code for an email address, then submits email,
 * code and password to create an account. Both requests go through one HttpManager, and replies
 * come back to onNext or onError with a method name. The code compares that name with the stored
 * sendCodeApi to tell the two apart. Any other success is treated as account creation and opens
 * LoginActivity with loginSuc set to true. After a code request succeeds, a 90 second countdown
 * runs in tv_time while tv_get_code stays hidden; the countdown is bound to the activity's destroy
 * event.
 */
package com.jalderix.muslim.ui.set.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.util.StringUtils
import com.jalderix.muslim.request.CreateUserApi
import com.jalderix.muslim.request.SendCheckCodeApi
import com.pelnotia.time.muslim.R
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

/**
 * 注册
 */
class SignUpActivity : BaseActivity(), HttpOnNextListener {
    private val httpManager by lazy { HttpManager(this, this) }
    /**
     * Assigned only after a valid email is submitted for a code, so onNext and onError check
     * isInitialized before reading it.
     */
    private lateinit var sendCodeApi: SendCheckCodeApi

    override fun initLayout() {
        setContentView(R.layout.activity_sign_up)
        super.initLayout()
    }

    override fun initData() {
    }

    override fun initView() {

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            openActivity(LoginActivity::class.java)
        }


        //获取验证码
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val edtEmail = findViewById<EditText>(R.id.etv_email)
            val email = edtEmail.text.toString()
            // An empty or badly formed email stops here, before any request is sent or the button
            // is disabled.
            if (StringUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
                showToast(com.base.library.R.string.input_error)
                return@setOnClickListener
            }
            sendCodeApi = SendCheckCodeApi(email)
            httpManager.doHttpDeal(sendCodeApi)

            // The button is turned on again by the countdown started in onNext after a
            // successful code request, or at once if the request fails.
            findViewById<TextView>(R.id.tv_get_code).isEnabled = false
        }

        //注册
        findViewById<TextView>(R.id.tv_sign_up).setOnClickListener {
            val edtEmail = findViewById<EditText>(R.id.etv_email)
            val email = edtEmail.text.toString()

            val edtCode = findViewById<EditText>(R.id.etv_code)
            val code = edtCode.text.toString()

            val edtPsd = findViewById<EditText>(R.id.etv_psd)
            val psd = edtPsd.text.toString()

            // All three fields must be non-empty and the email well formed; otherwise no request
            // is sent.
            if (StringUtils.isEmpty(psd) || StringUtils.isEmpty(email) || StringUtils.isEmpty(code)
                    || !StringUtils.isEmail(email)) {
                showToast(com.base.library.R.string.input_error)
                return@setOnClickListener
            }

            // The email is passed as both the first and the second argument.
            val createUserApi = CreateUserApi(email, email, psd, code)
            httpManager.doHttpDeal(createUserApi)
        }

    }

    override fun onNext(resulte: String, method: String) {
        if (::sendCodeApi.isInitialized && method == sendCodeApi.method) {
            // 90 second countdown before a new code can be requested
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(91)//设置循环次数
                    .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<Long> {
                        // interval emits 0, 1, 2 and so on, and take(91) stops after 90. For ticks
                        // 0 to 89, tv_time shows 90 minus the tick: 0 shows 90' and 89 shows 1'.
                        // At tick 90 the button is shown and enabled again only if the code field
                        // is empty. Otherwise the else branch writes 0' and keeps the button
                        // hidden, and the check below then clears tv_time.
                        override fun call(second: Long?) {
                            if (second != null && second.toLong() == 90L && StringUtils.isEmpty(findViewById<EditText>(R.id.etv_code).text.toString())) {
                                findViewById<TextView>(R.id.tv_get_code).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                            } else {
                                findViewById<TextView>(R.id.tv_time).text = (90 - second!!).toString() + "'"
                                findViewById<TextView>(R.id.tv_get_code).visibility = View.INVISIBLE
                            }
                            if (second == 90L) {
                                findViewById<TextView>(R.id.tv_time).text = ""
                            }
                        }
                    })
        } else {
            // Reached by every success whose method does not match the code request.
            val bundle = Bundle()
            bundle.putBoolean("loginSuc", true)
            openActivity(LoginActivity::class.java, bundle)
        }
    }

    override fun onError(e: ApiException, method: String) {
        this@SignUpActivity.showToast(e.displayMessage)
        // Turns the get-code button back on only when the failed call was the code request, so the
        // user can try again.
        if (::sendCodeApi.isInitialized && method == sendCodeApi.method) findViewById<TextView>(R.id.tv_get_code).isEnabled = true
    }
}
