/*
 * Declares the Retrofit endpoints that the request classes call. Every method returns an RxJava
 * Observable of the raw response body as a String, so parsing is left to the caller. Paths are
 * relative to the Retrofit instance's base URL, which is why the geocode requests can reach
 * another host by setting their own baseUrl.
 */
package com.jalderix.muslim.api

import com.jalderix.muslim.request.CreateUserApi
import com.jalderix.muslim.request.ForgetPasswordApi
import com.jalderix.muslim.request.LoginApi
import com.jalderix.muslim.request.SendCheckCodeApi
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * @Description：封装API
 */
interface MuslimApiService {

    @GET("languages")
    fun getLanguages(): Observable<String>

    /**
     * Each argument becomes a query parameter; QuranApi sends empty strings for the parameters it
     * does not use.
     */
    @GET("quran")
    fun getQuran(@Query("mp3_lang") mp3: String, @Query("phonetic_lang") transliteration: String, @Query("translation_lang") translate: String, @Query("local_lang") lg: String): Observable<String>

    /**
     * The request object is passed as the body, so the Retrofit converter writes its fields into
     * the request.
     */
    @POST("users/login")
    fun login(@Body loginApi: LoginApi): Observable<String>

    @POST("users/send_check_code")
    fun sendCheckCode(@Body sendCheckCodeApi: SendCheckCodeApi): Observable<String>

    @POST("users/forget_password")
    fun forgetPassword(@Body forgetPasswordApi: ForgetPasswordApi): Observable<String>

    @POST("users/users_create")
    fun createUser(@Body createUserApi: CreateUserApi): Observable<String>

    /**
     * Both geocode methods use the same path, json, and differ only in their query parameters.
     */
    @GET("json")
    fun geocodeLatLng(@Query("latlng") latlng: String, @Query("language") language: String, @Query("sensor") sensor: Boolean): Observable<String>

    @GET("json")
    fun geocodeAddress(@Query("address") address: String, @Query("language") language: String, @Query("key") key: String): Observable<String>

}
