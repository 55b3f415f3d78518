/*
 * Builds a reverse-geocoding request to the maps geocode host, with no progress display, from a
 * latitude, a longitude and a language.
 */
package com.jalderix.muslim.geocode

import com.base.library.retrofit_rx.Api.BaseApi
import com.jalderix.muslim.api.MuslimApiService
import retrofit2.Retrofit
import rx.Observable

class LatLngGeocodeApi(private val latitude: Double, private val longitude: Double, private val language: String) : BaseApi() {
    init {
        baseUrl = "https://maps.google.com/maps/api/geocode/"

        ignorJudge = true
        showProgress = false
    }

    override fun getObservable(retrofit: Retrofit): Observable<*> {
        // The coordinates are joined with a comma, so 21.42 and 39.82 give 21.42,39.82, and sensor
        // is always true.
        return retrofit.create(MuslimApiService::class.java).geocodeLatLng(latitude.toString() + "," + longitude, language, true)
    }
}
