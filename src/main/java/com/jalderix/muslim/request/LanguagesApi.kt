/*
 * Fetches the available languages through getLanguages, with BaseApi's method name set to
 * languages and cache turned on.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class LanguagesApi : BaseApi() {
    init {
        method = "languages"
        cache = true
    }

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        return retrofit.create(MuslimApiService::class.java).getLanguages()
    }
}
