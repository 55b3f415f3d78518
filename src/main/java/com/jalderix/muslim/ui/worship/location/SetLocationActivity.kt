/*
 * Lets the user set their location either by tapping a Google map or by typing a city into
 * SetCityDialog. A tap places a marker and hands the point to AddressResolver, whose results come
 * back through this activity's AddressListener methods. A typed city is geocoded over HTTP,
 * written into the shared User, saved locally and sent through UserUpdater. markerOptions acts as
 * the chosen-location flag: back navigation asks for confirmation until it is set, and onPause
 * recomputes the angle and saves only once it is.
 */
package com.jalderix.muslim.ui.worship.location

import android.os.Bundle
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.base.ui.base.activity.BaseActivity
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.util.DateUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.resulte.Address
import com.jalderix.muslim.geocode.AddressGeocodeApi
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.dialog.ConfirmDialog
import com.jalderix.muslim.ui.dialog.ConfirmListener
import com.jalderix.muslim.utils.angle.AngleCalculator
import com.jalderix.muslim.utils.address.AddressListener
import com.jalderix.muslim.utils.address.AddressResolver
import com.jalderix.muslim.utils.UserUpdater
import rx.functions.Action1

class SetLocationActivity :BaseActivity(), OnMapReadyCallback, SetCityDialog.CityListener,AddressListener{

    lateinit private var map:GoogleMap

    // the current user is cached in the shared sparse store under key "1"
    private val user:User by lazy { ShareSparse.getValueBy("1") as User }

    private val mapFragment:SupportMapFragment  by lazy { SupportMapFragment() }

    private var markerOptions:MarkerOptions?=null

    private val setCityDialog:SetCityDialog by lazy { SetCityDialog(this@SetLocationActivity,this@SetLocationActivity) }

    /**
     * Result type 0 opens MainActivity with the boolean extra "exit" set to true; any other result
     * type does nothing here.
     */
    private val alertDialog: ConfirmDialog by lazy { ConfirmDialog(this@SetLocationActivity, null, getString(com.base.library.R.string.no_location), null
            , object : ConfirmListener {
        override fun onResult(type: Int, value: Any?) {
            if (type == 0) {
                extras = Bundle()
                extras?.putBoolean("exit",true)
                openActivity(MainActivity::class.java, extras)
            }
        }
    }) }
    override fun initLayout() {
        setContentView(R.layout.activity_set_location_map)
        super.initLayout()
    }
    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).text = getString(com.base.library.R.string.set_location)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_determinal).setOnClickListener { setCityDialog.show() }

        addFragment(R.id.fl_localtion,mapFragment)
        // getMapAsync calls onMapReady on this activity once the map exists; until then map is
        // unassigned, so placeMarker must not run before it.
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(mMap: GoogleMap) {
        map = mMap
        mMap.setOnMapClickListener(object :OnMapClickListener{
            override fun onMapClick(latLng: LatLng?) {
                // Placing the marker first also sets markerOptions, which unlocks back navigation
                // and the save in onPause; the resolver then receives the tapped point and reports
                // back through this activity as its AddressListener.
                placeMarker(latLng!!)
                AddressResolver(user,this@SetLocationActivity,this@SetLocationActivity).updateLocation(latLng)
            }

        })
    }

    private fun placeMarker(latLng: LatLng){
        // Clearing first keeps at most one marker on the map, and markerOptions always describes
        // the latest point.
        map.clear()
        markerOptions = MarkerOptions().position(latLng)
        map.addMarker(markerOptions)
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    override fun onCitySelected(city: String) {
        showLoading(false,null)
        // The typed city, the map key and the user's localLg go into the geocoding request; the
        // JSON reply is parsed into Address, and a null location is treated as an unknown city.
        HttpManager().doHttpDeal(AddressGeocodeApi(city,getString(R.string.mapapikey),user.localLg)).subscribe(Action1 {
            res ->
            hideLoading()
            val address = JSONObject.parseObject(res,Address::class.java)
            if (address.location!=null){
                user.lat = address.location.lat
                user.lng = address.location.lng
                user.city = address.detailCity
                findViewById<TextView>(R.id.tv_back).text = address.detailCity
                user.tody = DateUtils.getCurrentDate("yyyy-MM-dd")
                ShareDataDb.getInstance().savrOrUpdate(user)
                UserUpdater().update(user)
                // refresh is set after both saves, so it is stored only by a later save, such as
                // the one in onPause, which runs because placeMarker has just set markerOptions.
                user.refresh = 3
                placeMarker(LatLng(address.location.lat,address.location.lng))
            }
            else{
                showToast(getString(com.base.library.R.string.city_error))
            }
        }, Action1<Throwable> {
            // Request errors end the same way as an unknown city, with the loading indicator
            // hidden.
            showToast(getString(com.base.library.R.string.city_error))
            hideLoading()
        })
    }

    override fun onFailed() {
        // A failed resolve sets the same refresh value as a successful typed lookup.
        user.refresh=3
    }

    override fun onCityResolved(city: String) {
        findViewById<TextView>(R.id.tv_back).text = city
    }

    override fun onBackPressed() {
        // A null markerOptions means no point was chosen on this screen, so instead of leaving,
        // the confirmation dialog is shown.
        if (markerOptions!=null) {
            super.onBackPressed()
        }
        else{
            alertDialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only after a point was chosen is newAngle recomputed from the user's current lat and
        // lng, and the user pushed and saved again.
        if (markerOptions!=null) {
            user.newAngle = AngleCalculator.calculateAngle(user.lat, user.lng)
            UserUpdater().update(user)
            ShareDataDb.getInstance().savrOrUpdate(user)
        }
    }
}
