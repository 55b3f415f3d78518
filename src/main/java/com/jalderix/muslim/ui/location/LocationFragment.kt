/*
 * Shows a compass. The dial rl_compress turns against the device heading read from the orientation
 * sensor. The pointer iv_compress_point is rotated to the user's stored newAngle. Both images come
 * from the user's kaabasSkin and kaabasPoint, and onResume reloads them whenever user.refresh is
 * 4. The sensor is registered on the first show, and again on resume or unhide once loaded. It is
 * unregistered on pause, hide and destroy. When the user has no city, a geocode request for the
 * stored coordinates runs once, and its JSON result fills in the city, which is then saved and
 * shown.
 */
package com.jalderix.muslim.ui.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.alibaba.fastjson.JSONObject
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.util.StringUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.base.core.ui.fragment.BaseFragment
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.geocode.LatLngGeocodeApi
import com.jalderix.muslim.bean.resulte.Address
import com.jalderix.muslim.ui.location.map.LocationMapActivity
import com.jalderix.muslim.ui.location.skin.KaabaSkinActivity
import kotlinx.android.synthetic.main.fragment_location.*
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class LocationFragment : BaseFragment(), SensorEventListener, HttpOnNextListener {

    /**
     * This is the last angle applied to rl_compress, in degrees. Each sensor animation starts from
     * it, so the dial turns on from the previous heading instead of jumping back to zero.
     */
    private var rotation = 0f

    /**
     * The first use needs an attached fragment, because context!! throws when it is null.
     */
    private val mSensorManager: SensorManager by lazy {
        context!!.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * This is read once on first use. The cast throws if the stored value is null or is not a
     * User.
     */
    private val user: User by lazy {
        ShareSparse.getValueBy("1") as User
    }

    private val httpManager: HttpManager by lazy { HttpManager(this@LocationFragment, getRxActivity()) }

    /**
     * Coordinates and language are read when the request is first built. Later changes to
     * user.lat, user.lng or user.localLg do not reach it.
     */
    private val adsApi by lazy {
        LatLngGeocodeApi(user.lat, user.lng, user.localLg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun initView() {
        iv_compress_wall.setOnClickListener {
            openActivity(KaabaSkinActivity::class.java)
            logEvent(com.base.library.R.string.click_button_QBbackground)
        }
        iv_local.setOnClickListener {
            openActivity(LocationMapActivity::class.java)
        }

        Glide.with(this).load(user.kaabasSkin)
                .into(iv_compress)
        // No fade on the pointer: Glide's fade would clear the rotation set by animateCompassPoint.
        Glide.with(this).load(user.kaabasPoint).dontAnimate()
                .into(iv_compress_point)
    }

    override fun onResume() {
        super.onResume()
        // The sensor stops while paused; it comes back once the compass has been shown.
        if (isLoaded && !isHidden) registerCompassSensor()

        //修改皮肤换背景
        Observable.just(user).filter { user.refresh==4 }
                .map {
                    Glide.with(this).load(user.kaabasPoint).centerCrop().dontAnimate().into(iv_compress_point)
                    Glide.with(this).load(user.kaabasSkin).centerCrop().into(iv_compress)
                    // Resetting the flag makes the reload run once per skin change, not on every
                    // resume.
                    user.refresh = 0
                }.delay(100.toLong(), TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { animateCompassPoint() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Before the first show, this line does not register the sensor; the block below does
        // that, together with loading.
        if (hidden) mSensorManager.unregisterListener(this) else if (isLoaded) registerCompassSensor()
        // isLoaded makes the first sensor registration and the address request happen only the
        // first time the fragment is shown.
        if (!isHidden && !isLoaded) {
            isLoaded = true
            animateCompassPoint()
            registerCompassSensor()
            //经纬度
            if (StringUtils.isEmpty(user.city)) {
                //获取定位
                tv_lcoal_position.text = getString(com.base.library.R.string.city_empty)
                httpManager.doHttpDeal(adsApi)
            } else {
                tv_lcoal_position.text = user.city
            }
        }
    }

    private fun animateCompassPoint() {
        // The animation starts from the dial's current rotation, not from the pointer's previous
        // angle. fillAfter keeps the pointer at user.newAngle once the 200 ms animation ends.
        val ra = RotateAnimation(rotation, (user.newAngle).toFloat(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        ra.duration = 200
        ra.fillAfter = true
        iv_compress_point.startAnimation(ra)
    }

    private fun registerCompassSensor() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Events are ignored while the fragment is hidden, even if a registration is still active.
        if (event.sensor.type == Sensor.TYPE_ORIENTATION && !isHidden) {
            val orientation = event.values[0]
            // The angle is negated so the dial counter-rotates. For example, a heading of 90 turns
            // the dial to -90, so its north mark stays pointing north.
            val newAngle = -orientation
            val ra = RotateAnimation(rotation, newAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            ra.duration = 200
            ra.fillAfter = true
            rl_compress.startAnimation(ra)
            rotation = newAngle

        }

    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    override fun onNext(resulte: String, method: String) {
        // Only the parsed Address's city is kept. It is written into user, saved through
        // ShareDataDb and shown.
        val address = JSONObject.parseObject(resulte, Address::class.java)
        user.city = address.city
        ShareDataDb.getInstance().savrOrUpdate(user)
        tv_lcoal_position.text = user.city
    }

    override fun onError(e: ApiException, method: String) {
        // The label already shows city_empty from when the request started, so only a toast is
        // added.
        showToast(com.base.library.R.string.city_empty)
    }

    override fun initData() {
    }

    override fun onPause() {
        super.onPause()
        // onResume registers the sensor again only if the compass has already been loaded.
        mSensorManager.unregisterListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSensorManager.unregisterListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
