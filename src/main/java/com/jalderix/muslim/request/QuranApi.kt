/*
 * Requests the Quran data either by one local language or by chosen mp3, transliteration and
 * translation languages, and sends empty strings for the unused side.
 */
package com.jalderix.muslim.request

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class QuranApi(private var useLocal: Boolean, val localLg: String) : BaseApi() {
    lateinit var mp3: String
    lateinit var transliteration: String
    lateinit var translate: String
    var data: Any? = null

    init {

        connectionTime = 60
        isNoSub = true
        isCancel = false
    }

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        val muslimApiService = retrofit.create(MuslimApiService::class.java)
        // When useLocal is false, mp3, transliteration and translate must be set first, or reading
        // a lateinit field throws.
        return if (useLocal) {
            muslimApiService.getQuran("", "", "", localLg)
        } else {
            muslimApiService.getQuran(mp3, transliteration, translate, "")
        }
    }

}
