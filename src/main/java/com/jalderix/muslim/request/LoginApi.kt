/*
 * Sends a login request. getObservable passes this instance to login, so its email and password
 * fields become the request body.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class LoginApi(private var email: String, private val password: String) : BaseApi() {

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        return retrofit.create(MuslimApiService::class.java).login(this)
    }
}
