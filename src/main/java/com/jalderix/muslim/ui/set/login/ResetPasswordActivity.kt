/*
 * Resets a password in two requests on the sign-up layout: tv_get_code sends SendCheckCodeApi for
 * the typed address, and tv_sign_up sends ForgetPasswordApi with the address, new password and
 * received code. Both replies arrive in onNext and onError, which tell them apart by comparing the
 * reply's method with that of the last send-code request. A successful code request runs a
 * 90-second countdown that hides the button, and a successful reset opens LoginActivity.
 */
package com.jalderix.muslim.ui.set.login

import android.view.View
import com.base.ui.base.activity.BaseActivity
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.util.StringUtils
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.request.ForgetPasswordApi
import com.jalderix.muslim.request.SendCheckCodeApi
import com.trello.rxlifecycle.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_sign_up.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 重置密码
 */
class ResetPasswordActivity : BaseActivity(), HttpOnNextListener {
    private val httpManager by lazy { HttpManager(this, this) }
    /**
     * Replaced on every code request; only its method is read later, to recognise the send-code
     * reply.
     */
    private lateinit var sendCodeApi: SendCheckCodeApi

    override fun initLayout() {
        setContentView(R.layout.activity_sign_up)
        super.initLayout()
    }

    override fun initListener() {
        // The views come from the synthetic bindings of activity_sign_up, the layout set in
        // initLayout.
        tv_back.setOnClickListener { finish() }

        //验证发送
        tv_get_code.setOnClickListener {
            val email = etv_email.text.toString()
            if (!StringUtils.isEmpty(email) && StringUtils.isEmail(email)) {
                sendCodeApi = SendCheckCodeApi(email)
                httpManager.doHttpDeal(sendCodeApi)
                // Disabled until the countdown ends or the request fails, so another code cannot
                // be requested while one is pending.
                tv_get_code.isEnabled = false
            } else showToast(com.base.library.R.string.input_error)
        }

        //重置密码
        tv_sign_up.setOnClickListener {
            val email = etv_email.text.toString()
            val code = etv_code.text.toString()
            val psd = etv_psd.text.toString()
            // All three fields must be filled and the address must pass StringUtils.isEmail;
            // otherwise only the input error is shown.
            if (!StringUtils.isEmpty(psd) && !StringUtils.isEmpty(email) && !StringUtils.isEmpty(code) && StringUtils.isEmail(email)) {
                httpManager.doHttpDeal(ForgetPasswordApi(email, email, psd, code))
            } else showToast(com.base.library.R.string.input_error)
        }
    }


    override fun initData() {

    }

    /**
     * The interval ticks on a background scheduler, so observeOn moves each tick to the main
     * thread before any view changes, and bindUntilEvent ends the countdown when the activity is
     * destroyed.
     */
    override fun onNext(resulte: String, method: String) {
        // A successful send-code response starts the countdown. Any other response here comes from
        // the password-reset request.
        if (::sendCodeApi.isInitialized && method == sendCodeApi.method) {
            // With take(91), ticks 0 to 90 arrive one second apart. The label shows 90' down to
            // 1', so tick 30 shows "60'".
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(91)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The button comes back only if no code has been typed by the last tick.
                        // Otherwise it stays hidden.
                        if (it == 90L && StringUtils.isEmpty(etv_code.text.toString())) {
                            tv_get_code.visibility = View.VISIBLE
                            tv_get_code.isEnabled = true
                        } else {
                            tv_time.text = "${90 - it}'"
                            // INVISIBLE rather than GONE, so the button keeps its place in the
                            // layout during the countdown.
                            tv_get_code.visibility = View.INVISIBLE
                        }
                        // The label is cleared on the last tick in both branches.
                        if (it == 90L) tv_time.text = ""
                    }
        } else {
            // After the password reset succeeds, the user goes on to the login screen.
            openActivity(LoginActivity::class.java)
        }

    }

    override fun onError(e: ApiException, method: String) {
        showToast(e.displayMessage)
        // Only a failed code request re-enables the button; the isInitialized check also keeps a
        // reset failure that comes before any code request from reading sendCodeApi.
        if (::sendCodeApi.isInitialized && method == sendCodeApi.method) tv_get_code.isEnabled = true
    }
}
