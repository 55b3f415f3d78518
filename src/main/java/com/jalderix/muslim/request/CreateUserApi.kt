/*
 * Sends a registration request. getObservable passes this instance to createUser, so the converter
 * writes its email, username, password and check-code fields into the request body.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class CreateUserApi(private var email: String, private val username: String, private val password: String, private val checkCode: String) : BaseApi() {

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        return retrofit.create(MuslimApiService::class.java).createUser(this)
    }
}
