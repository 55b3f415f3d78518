/*
 * Splash and first-run guide screen. View setup starts a background scripture download unless the
 * catalog for the device locale is already stored. Data setup loads the stored User, or builds one
 * from defaults and cached language lists, refreshes locale and clock format, and writes it back.
 * After two seconds, returning users go to MainActivity, while first-run users see two guide pages
 * and may grant one network location fix, which is handed to AddressResolver with that User.
 */
package com.jalderix.muslim.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.ViewStub
import com.alibaba.fastjson.JSONObject
import com.base.ui.base.activity.BaseActivity
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.utils.CookieDbUtil
import com.base.library.rxPermissions.RxPermissions
import com.base.library.util.AppUtils
import com.base.library.util.DateUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.google.android.gms.maps.model.LatLng
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.request.LanguagesApi
import com.jalderix.muslim.request.QuranApi
import com.jalderix.muslim.utils.address.AddressResolver
import com.jalderix.muslim.utils.TimeFormatConfig
import kotlinx.android.synthetic.main.activity_welcome.*
import kotlinx.android.synthetic.main.view_guide_f.*
import kotlinx.android.synthetic.main.view_guide_s.*
import rx.functions.Action1
import rx.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit

class WelcomeActivity : BaseActivity() , LocationListener{

    /**
     * Assigned at the end of initData; onLocationChanged passes it to AddressResolver.
     */
    private lateinit var user: User

    /**
     * Set only when no User was stored; the timer in initListener reads it to choose MainActivity
     * or the guide pages.
     */
    private var isFirstLaunch = false


    override fun initView() {
        setContentView( R.layout.activity_welcome );

        /**
         * check if has need load scripture defalt
         */
        loadScriptureIfNeeded()
        super.initView()
    }

    /**
     * The locale tag joins language and country with an underscore, e.g. "en" and "US" give
     * "en_US"; if the catalog for quranApi.localLg exists, no request is made.
     */
    private fun loadScriptureIfNeeded() {
        val locale = Locale.getDefault()
        val local = "${locale.language}_${locale.country}"

        val quranApi = QuranApi(true, local) ;

        val catalogSaved = ScriptureCatalogDb.getInstance().exitSpBy( quranApi.localLg ) ;
        if ( catalogSaved ) return ;

        quranApi.setShowProgress( false ) ;
        // Results are observed on the IO scheduler, so ScriptureSaver writes the suras off the
        // main thread; failures go to ThrowableHandler and are dropped.
        HttpManager().doHttpDeal(quranApi).observeOn( rx.schedulers.Schedulers.io() )
                .subscribe(ScriptureSaver.instance, ThrowableHandler.instance)
    }


    override fun initData() {

        // Key "1" holds the stored User. A null here means first launch, and putValue below writes
        // back under the same key.
        var storedUser : Any? = ShareDataDb.getInstance().queryBy("1")
        val config = TimeFormatConfig()
        if (storedUser == null) {
            isFirstLaunch = true
            // The languages response is read from the cookie cache under LanguagesApi's cache URL
            // rather than fetched, so it must already be cached.
            val languagesCookie = CookieDbUtil.getInstance().queryCookieBy(LanguagesApi().cacheUrl)
            val lgs = JSONObject.parseObject(languagesCookie.resulte, MuslimLg::class.java)
            val userTemp = User()
            userTemp.id = System.currentTimeMillis().toString()
            userTemp.version = (AppUtils.getVersionCode(this).toString())


            userTemp.calcMethod = (config.calcMethod) ;
            userTemp.asrJuristic = (config.asrJuristic) ;
            userTemp.adjustHighLats = (config.adjustHighLats) ;
            userTemp.scriptureProgress = true
            userTemp.homeBg = ("file:///android_asset/wallpaper/wallpaper_5.png")
            userTemp.kaabasSkin = ("file:///android_asset/compass/compass_bg_1.png")
            userTemp.kaabasPoint = ("file:///android_asset/compass/compass_pointer_1.png")
            userTemp.arabLg = ("zh_cn")
            // Defaults take the first entry of each language list; an empty list makes get(0)
            // throw.
            userTemp.mp3 = (lgs.mp3_lang.get(0).lang_code)
            userTemp.mp3Msg = (lgs.mp3_lang.get(0).display_name + "(" + lgs.mp3_lang.get(0).author + ")")
            userTemp.transliteration = (lgs.phonetic_lang.get(0).lang_code)
            userTemp.translate = (lgs.translation_lang.get(0).lang_code)
            userTemp.translateMsg = (lgs.translation_lang.get(0).display_name + "(" + lgs.translation_lang.get(0).author + ")")
            userTemp.spPlayType = ("0")
            userTemp.rePlaySp = (1)
            storedUser = userTemp
        } else {
            val userTemp = storedUser as User
            // Version codes are compared as strings: a User saved at code 3 and opened by code 4
            // gives "4" != "3", so tody is cleared and the wallpaper and compass assets reset.
            val needUpdate = AppUtils.getVersionCode(this).toString() != userTemp.version
            if (needUpdate) {
                userTemp.tody = ("")
                userTemp.version = (AppUtils.getVersionCode(this).toString())
                userTemp.homeBg = ("file:///android_asset/wallpaper/wallpaper_5.png")
                userTemp.kaabasSkin = ("file:///android_asset/compass/compass_bg_1.png")
                userTemp.kaabasPoint = ("file:///android_asset/compass/compass_pointer_1.png")
            }
        }

        val userTemp = storedUser
        val locale = Locale.getDefault()
        // Locale and clock format are refreshed on every start, for new and returning users alike,
        // before the User is written back under key "1".
        userTemp.localLg = (locale.language + "_" + locale.country)

        userTemp.timeFormat = (if (DateUtils.is24HourFormat()) config.format24 else config.format12)

        ShareSparse.putValue("1", storedUser, true)

        user = userTemp
    }




    /**
     * The lint permission check is suppressed because ACCESS_FINE_LOCATION is requested at runtime
     * through RxPermissions before requestLocationUpdates.
     */
    @SuppressLint("MissingPermission")
    override fun initListener() {
        // The delay is observed on the main thread because the branch below opens activities and
        // inflates views.
        Observable.timer(2, TimeUnit.SECONDS).observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() ).subscribe(Action1<Long> { tick->

            if (!isFirstLaunch)
                openActivity(MainActivity::class.java) ;

            else {

                // A ViewStub can be inflated only once; iv_guid_f and tv_skip_f come from this
                // inflated layout.
                findViewById<ViewStub>(R.id.vs_f).inflate()
                iv_guid_f.isHovered = ( true ) ;

                tv_skip_f.setOnClickListener { openActivity(MainActivity::class.java) }
                tv_open_position.setOnClickListener {
                    // The callback runs whether or not permission is granted: location updates
                    // start only on grant, but the second guide page is shown either way.
                    RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe( Action1<Boolean> { aBoolean ->
                                if (aBoolean) {
                                    locationManager = (getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                                    // Zero minimum time and distance request every network update;
                                    // onLocationChanged unregisters after the first non-null fix,
                                    // so only one address lookup runs.
                                    locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, this)
                                }

                                findViewById<ViewStub>(R.id.vs_s).inflate()
                                iv_guid_s.isHovered = (true)


                                tv_skip_s.setOnClickListener { openActivity(MainActivity::class.java) }
                                tv_open_noti.setOnClickListener { openActivity(MainActivity::class.java) }
                            })
                }
            }
        }) ;
    }

    /**
     * Stays null until permission is granted, which is why onDestroy checks it before
     * unregistering.
     */
    private var locationManager: LocationManager? = null

    override fun onLocationChanged(location: Location?) {

        if (location == null) return ;
        locationManager!!.removeUpdates(this)
        val resolver = AddressResolver(user, this , null) ;
        resolver.updateLocation(LatLng(location.latitude, location.longitude))
    }


    override fun onDestroy() {
        super.onDestroy()
        if (null != locationManager)
            locationManager!!.removeUpdates( this ) ;
    }


    /**
     * Empty bodies satisfy the LocationListener interface; only onLocationChanged acts.
     */
    override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {}

    override fun onProviderEnabled(s: String?) {}

    override fun onProviderDisabled(s: String?) {}
}
