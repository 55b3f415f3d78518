/*
 * Shows a Google map with markers for the stored user's city and the Kaaba, joined by a green
 * geodesic stroke, with the camera centered on the city. initView puts a SupportMapFragment into
 * the layout and asks it for the map. onMapReady then requests fine-location permission, and its
 * subscription callback does all the drawing whether or not permission is granted. Only a grant
 * turns on the my-location layer, whose button this activity handles by recentering on the city.
 */
package com.jalderix.muslim.ui.location.map

import android.annotation.SuppressLint
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.rxPermissions.RxPermissions
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.utils.angle.AngleCalculator

/**
 * 地图页
 */
class LocationMapActivity : BaseActivity(), GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    private lateinit var cityLatLng: LatLng
    /**
     * Read lazily on first use, which is the back label in initView. The cast throws if the stored
     * value is not a User, and that same instance later supplies the marker title and coordinates.
     */
    private val user: User by lazy { ShareSparse.getValueBy("1") as User }
    private val mapFragment: SupportMapFragment by lazy { SupportMapFragment() }

    override fun initLayout() {
        setContentView(R.layout.activity_location_map)
        super.initLayout()
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).text = user.city

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        replaceFragment(R.id.fl_localtion, mapFragment)
        // onMapReady is called back once the fragment's map is available, so every map call waits
        // until then.
        mapFragment.getMapAsync(this)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        //检查gps授权
        RxPermissions.getInstance(this@LocationMapActivity).request("android.permission.ACCESS_FINE_LOCATION")
                .subscribe { granted ->
                    if (granted) {
                        mMap.setMyLocationEnabled(true)
                        mMap.setOnMyLocationButtonClickListener(this@LocationMapActivity)
                    }

                    // Set in the same callback that enables the location button, so a later click
                    // that reads it in onMyLocationButtonClick finds it already assigned.
                    cityLatLng = LatLng(
                            user.lat,
                            user.lng)

                    val qiblaLatLng = LatLng(
                            AngleCalculator.KAABA_LAT,
                            AngleCalculator.KAABA_LNG)

                    //城市标记
                    mMap.addMarker(MarkerOptions()
                            .position(cityLatLng)
                            .title(user.city)
                    )

                    //麦加标记
                    mMap.addMarker(MarkerOptions()
                            .position(qiblaLatLng)
                            .title(getString(R.string.Kaaba))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.qibla_img))
                    )

                    //当前位置
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(cityLatLng))

                    //城市到麦加画线
                    mMap.addPolygon(PolygonOptions()
                            .add(
                                    cityLatLng,
                                    qiblaLatLng
                            )
                            .strokeColor(resources.getColor(R.color.c_FF008642))
                            .strokeWidth(4f)
                            .geodesic(true)
                    )
                }
    }


    /**
     * Returning true consumes the click, so the map does not move to the device location by
     * default and the camera returns to the stored city instead.
     */
    override fun onMyLocationButtonClick(): Boolean {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(cityLatLng))
        return true
    }
}
