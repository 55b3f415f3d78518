package com.jalderix.muslim.utils.address

import android.content.Context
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

/**
 * Saves the location first, then resolves the city with Geocoder and falls back to the HTTP
 * geocode API.
 */
class AddressResolver(val user: User, val rxActy: RxAppCompatActivity, val listener: AddressListener?) : HttpOnNextListener
{

    private lateinit var adsApi: LatLngGeocodeApi
    // Lazy, so an HttpManager is built only when the HTTP fallback runs.
    private val httpManager by lazy { HttpManager(this, rxActy) }

    fun updateLocation(amapLocation: LatLng)
    {
        // Runs on the io scheduler: saves coordinates, today's date and the angle before any city
        // lookup.
        Observable.just(amapLocation).map({ lng -> //更新到数据库
            user.lat = amapLocation.latitude
            user.lng = amapLocation.longitude
            user.tody = DateUtils.getCurrentDate("yyyy-MM-dd") //更新今天
            user.newAngle = AngleCalculator.calculateAngle(amapLocation.latitude, amapLocation.longitude)
            ShareDataDb.getInstance().savrOrUpdate(user)
            UserUpdater().update(user)
            amapLocation
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map({ cache -> listener?.onFailed()
            amapLocation
        }).observeOn(Schedulers.io()).map({ temp ->
            val geocoder = Geocoder(rxActy as Context, Locale.getDefault())
            // Geocoder blocks on network I/O, so it runs on the io scheduler.
            findLocality(amapLocation, 0, geocoder)
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<String> { s ->
            if (EmptyUtil.isEmpty(s))
            {
                val latitude = amapLocation.latitude
                val longitude = amapLocation.longitude
                val localLg = user.localLg
                adsApi = LatLngGeocodeApi(latitude, longitude, localLg)
                httpManager.doHttpDeal(adsApi)
            } else
            {
                user.city = s
                ShareDataDb.getInstance().savrOrUpdate(user)
                listener?.onCityResolved(user.city)
            }
        }, Action1<Throwable> { throwable ->
            val latitude = amapLocation.latitude
            val longitude = amapLocation.longitude
            val localLg = user.localLg
            adsApi = LatLngGeocodeApi(latitude, longitude, localLg)
            httpManager.doHttpDeal(adsApi)
        })

    }

    /**
     * 重复5次查找城市名称,
     */
    private fun findLocality(amapLocation: LatLng, countFloor: Int, geocoder: Geocoder): String
    {
        var city = ""
        val local = geocoder.getFromLocation(amapLocation.latitude, amapLocation.longitude, 1)
        // Makes up to six calls (countFloor 0 to 5). If the last one is still empty, indexing
        // throws and the subscriber's error branch runs.
        if (EmptyUtil.isEmpty(local) && countFloor < 5)
        {
            //如果集合为null且次数小于5,则再次调用
            city = findLocality(amapLocation, countFloor + 1, geocoder)
        } else
        {
            val address = local[0]
            city = address.locality
        }
        return city
    }


    // The response is parsed as Address; the city is stored and reported the same way as a
    // Geocoder result.
    override fun onNext(resulte: String, method: String)
    {
        val ad = JSONObject.parseObject(resulte, Address::class.java)
        user.city = ad.getCity()
        ShareDataDb.getInstance().savrOrUpdate(user)
        listener?.onCityResolved(user.city)
    }

    // API errors are not passed to the listener.
    override fun onError(e: ApiException, method: String)
    {
    }
}
