/*
 * Asks the server to send a check code. This instance is the request body, so its email field is
 * what gets sent.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class SendCheckCodeApi(private var email: String) : BaseApi() {
    override fun getObservable(retrofit: Retrofit): Observable<*> {
        return retrofit.create(MuslimApiService::class.java).sendCheckCode(this)
    }
}
