/*
 * Sends a password-reset request. getObservable passes this instance to forgetPassword, so its
 * email, username, new password and check-code fields become the request body.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class ForgetPasswordApi(private var email: String, private val username: String, private val password: String, private val checkCode: String) : BaseApi() {
    override fun getObservable(retrofit: Retrofit): Observable<*> {
        return retrofit.create(MuslimApiService::class.java).forgetPassword(this)
    }
}
