/*
 * Builds a forward-geocoding request by pointing BaseApi at the maps geocode host and passing the
 * stored address, language and key as query parameters.
 */
package com.jalderix.muslim.geocode

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class AddressGeocodeApi(private val address: String, private val key: String, private val language: String) : BaseApi() {
    init {
        baseUrl = "https://maps.google.com/maps/api/geocode/"
        ignorJudge = true
    }

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        // The constructor takes address, key, language, but the service expects address, language,
        // key.
        return retrofit.create(MuslimApiService::class.java).geocodeAddress(address, language, key)
    }
}
