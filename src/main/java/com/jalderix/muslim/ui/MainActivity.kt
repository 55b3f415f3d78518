/*
 * Hosts the four tab fragments and refreshes the user's location at most until today's date is
 * stamped on the stored User. Once fine-location permission is granted and tody differs from
 * today, it starts network location updates and a 15-second timeout. The first fix stops updates,
 * sets locationReceived and hands the coordinates to AddressResolver, which calls back through
 * onFailed or onCityResolved. If permission is denied or the timeout fires, it opens
 * SetLocationActivity when no city is stored; otherwise resetDailyState stamps today, saves and
 * updates the user and refreshes the first fragment.
 */
package com.jalderix.muslim.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.RadioButton

import com.base.ui.base.activity.BaseActivity
import com.base.library.rxPermissions.RxPermissions
import com.base.library.util.DateUtils
import com.base.library.util.StringUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.google.android.gms.maps.model.LatLng
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.service.AlarmService
import com.jalderix.muslim.ui.location.LocationFragment
import com.jalderix.muslim.ui.scripture.ScriptureFragment
import com.jalderix.muslim.ui.set.SettingsFragment
import com.jalderix.muslim.ui.worship.WorshipFragment
import com.jalderix.muslim.ui.worship.location.SetLocationActivity
import com.jalderix.muslim.utils.address.AddressListener
import com.jalderix.muslim.utils.address.AddressResolver
import com.jalderix.muslim.utils.UserUpdater

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

class MainActivity : BaseActivity(), LocationListener, AddressListener {

    /**
     * Set only in onLocationChanged; loadData's timeout reads it to decide whether to give up.
     */
    private var locationReceived = false //标志位 ， 判断是否已经拿到经纬度
    /**
     * Read lazily from ShareSparse under key "1"; the cast throws if that entry is absent or of
     * another type.
     */
    private val user: User by lazy {
        ShareSparse.getValueBy("1") as User
    }
    /**
     * Assigned only on the granted, new-day path in initData, and both loadData's timeout and
     * onLocationChanged rely on that assignment.
     */
    private lateinit var locationManager: LocationManager

    override fun initLayout() {
        setContentView(R.layout.activity_main)
        super.initLayout()
    }

    @SuppressLint("MissingPermission")
    override fun initData() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(Action1<Boolean> {
                    if (it) {
                        //                请求并获取定位信息
                        if (!user.tody.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
                            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            // Zero minimum time and distance take fixes as often as the provider
                            // gives them; onLocationChanged removes the updates after the first
                            // one.
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F, this@MainActivity)
                            loadData()
                        }
                    } else {
                        // Permission denied: with no stored city the user must choose one by hand,
                        // otherwise the saved city stands for today.
                        if (StringUtils.isEmpty(user.city)) {
                            openActivity(SetLocationActivity::class.java)
                        } else {
                            resetDailyState()
                            showToast(com.base.library.R.string.open_location)
                        }
                    }
                })
    }

    override fun initView() {
        setFragments(R.id.fl_content, listOf(WorshipFragment(), LocationFragment(), ScriptureFragment(), SettingsFragment()))
        val rdbWorship = findViewById<RadioButton>(R.id.btn_workship)
        rdbWorship.isChecked = true
        findViewById<RadioButton>(R.id.btn_workship).setOnClickListener {
            logEvent(com.base.library.R.string.click_prayers)
            showFragment(0)
        }
        findViewById<RadioButton>(R.id.btn_scripture).setOnClickListener {
            showFragment(1)
            logEvent(com.base.library.R.string.click_button_qibla)
        }
        findViewById<RadioButton>(R.id.btn_location).setOnClickListener {
            showFragment(2)
            logEvent(com.base.library.R.string.click_button_quran)
        }
        findViewById<RadioButton>(R.id.btn_set).setOnClickListener {
            showFragment(3)
        }

    }

    override fun onResume() {
        super.onResume()
        // Coming back to the app stops AlarmService, whose onDestroy releases its player.
        stopService(Intent(this, AlarmService::class.java))
    }

    override fun loadData() {
        super.loadData()
        showLoading(false, getString(com.base.library.R.string.loading_location))
        // Emits once after 15 seconds. The filter drops the emission when a fix has already
        // arrived, so the fallback below runs only when no location came in time.
        Observable.timer(15L, TimeUnit.SECONDS).filter(Func1<Long, Boolean> {
            !locationReceived
        }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<Long> {
            //      超时15秒后，若位置还未获取成功，停止定位
            locationManager.removeUpdates(this)
            hideLoading()
            // Same fallback as a denied permission: no city means manual selection, otherwise the
            // stored city is kept.
            if (StringUtils.isEmpty(user.city)) {
                showToast(com.base.library.R.string.set_location_toas)
                openActivity(SetLocationActivity::class.java)
            } else {
                resetDailyState()
            }
        })
    }

    private fun resetDailyState() {
        // Acts only while the stored date is not today, so repeated calls on the same day save,
        // update and refresh just once.
        if (!user.tody.equals(DateUtils.getCurrentDate("yyyy-MM-dd"))) {
            user.tody = DateUtils.getCurrentDate("yyyy-MM-dd")
            ShareDataDb.getInstance().savrOrUpdate(user)
            UserUpdater().update(user)
            showFragment(0).apply { this.updateData(null) }
        }
    }


    override fun onLocationChanged(location: Location?) {
        location?.let {
            // Stopping updates on the first non-null fix keeps AddressResolver to one run per
            // lookup, and the flag stops the pending timeout from acting.
            locationManager.removeUpdates(this)
            locationReceived = true
            AddressResolver(user, this, this)
                    .updateLocation(LatLng(location.latitude, location.longitude))
        }
    }

    override fun onFailed() {
        // On failure the first fragment is still refreshed and the loading dialog opened in
        // loadData is closed.
        showFragment(0).apply { this.updateData(null) }
        hideLoading()
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String?) {}

    override fun onProviderDisabled(provider: String?) {}

    override fun onCityResolved(city: String) {}

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent) {
            // Any intent with an "exit" extra, whatever its value, finishes this activity.
            if (intent.hasExtra("exit")) {
                finish()
            }
        }
    }

}
