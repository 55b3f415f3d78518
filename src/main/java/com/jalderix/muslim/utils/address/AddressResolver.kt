/*
 * Saves a new position to the user and finds its city name, first with the platform Geocoder and,
 * if that gives an empty name or throws, with a LatLngGeocodeApi HTTP request. updateLocation runs
 * one Rx chain that writes coordinates, date and angle on an IO thread, calls the listener on the
 * main thread, geocodes back on IO, and handles the city on the main thread. The HTTP answer
 * returns through onNext.
 */
package com.jalderix.muslim.utils.address

import android.location.Geocoder
import com.alibaba.fastjson.JSONObject
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.util.DateUtils
import com.base.library.util.EmptyUtil
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.google.android.gms.maps.model.LatLng
import com.jalderix.muslim.geocode.LatLngGeocodeApi
import com.jalderix.muslim.bean.resulte.Address
import com.jalderix.muslim.utils.UserUpdater
import com.jalderix.muslim.utils.angle.AngleCalculator
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import java.util.Locale
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AddressResolver(val user: User, val rxActy: RxAppCompatActivity, val listener: AddressListener?) : HttpOnNextListener
{

    // Rebuilt for each fallback request from the position and user.localLg.
    private lateinit var adsApi: LatLngGeocodeApi
    // Created on the first fallback request, with this object as its result listener and tied to
    // rxActy.
    private val httpManager by lazy { HttpManager(this, rxActy) }

    fun updateLocation(latLng: LatLng)
    {
        Observable.just(latLng).map({ _ -> //更新到数据库
            user.lat = latLng.latitude
            user.lng = latLng.longitude
            user.tody = DateUtils.getCurrentDate("yyyy-MM-dd") //更新今天
            user.newAngle = AngleCalculator.calculateAngle(latLng.latitude, latLng.longitude)
            // Saved before any lookup, so the coordinates persist even if no city is found.
            ShareDataDb.getInstance().savrOrUpdate(user)
            UserUpdater().update(user)
            latLng
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map({ _ -> listener?.onFailed()
            latLng
        }).observeOn(Schedulers.io()).map({ _ ->
            val geocoder = Geocoder(rxActy, Locale.getDefault())
            // getFromLocation is synchronous, so this step runs on the IO scheduler.
            findLocality(latLng, 0, geocoder)
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<String> { city ->
            if (EmptyUtil.isEmpty(city))
            {
                // An empty name from the geocoder falls back to the HTTP lookup, whose answer
                // arrives in onNext.
                val latitude = latLng.latitude
                val longitude = latLng.longitude
                val localLg = user.localLg
                adsApi = LatLngGeocodeApi(latitude, longitude, localLg)
                httpManager.doHttpDeal(adsApi)
            } else
            {
                user.city = city
                ShareDataDb.getInstance().savrOrUpdate(user)
                listener?.onCityResolved(user.city)
            }
        }, Action1<Throwable> { throwable ->
            val latitude = latLng.latitude
            val longitude = latLng.longitude
            val localLg = user.localLg
            adsApi = LatLngGeocodeApi(latitude, longitude, localLg)
            httpManager.doHttpDeal(adsApi)
        })

    }

    /**
     * 重复5次查找城市名称,
     */
    private fun findLocality(latLng: LatLng, attempt: Int, geocoder: Geocoder): String
    {
        var city = ""
        // Asks for at most one result; only that address's locality is used.
        val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        // Makes up to six calls (attempt 0 to 5). If the last one is still empty, indexing
        // throws and the subscriber's error branch runs.
        if (EmptyUtil.isEmpty(addresses) && attempt < 5)
        {
            //如果集合为null且次数小于5,则再次调用
            city = findLocality(latLng, attempt + 1, geocoder)
        } else
        {
            val address = addresses[0]
            city = address.locality
        }
        return city
    }


    override fun onNext(resulte: String, method: String)
    {
        // Parses the HTTP body into Address and, like the geocoder path, saves the city before
        // notifying the listener.
        val address = JSONObject.parseObject(resulte, Address::class.java)
        user.city = address.getCity()
        ShareDataDb.getInstance().savrOrUpdate(user)
        listener?.onCityResolved(user.city)
    }

    override fun onError(e: ApiException, method: String)
    {
    }
}
