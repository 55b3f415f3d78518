/*
 * Runs the app-wide setup at process start: it initializes the Retrofit/Rx layer, DataManager and
 * the bundled muslim database, then registers the alarm receiver. It also frees Glide's image
 * memory when the system asks the app to trim memory.
 */
package com.pelnotia.time.muslim.app

import android.content.IntentFilter
import android.support.multidex.MultiDexApplication
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.library.util.AppUtils
import com.base.library.util.DataManager
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.reciver.AlarmBroadcastReceiver

class MuslimApp : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        RxRetrofitApp.init(this, false)
        initHook()
        initDataManager()
        initMuslimDatabase()
        // The receiver is registered in code for this custom action, so it only gets broadcasts
        // while the app process is alive.
        registerReceiver(AlarmBroadcastReceiver(), IntentFilter("android.intent.action.muslim_action"))
    }

    private fun initMuslimDatabase() {
        AppUtils.copyDatabase(this, "muslim", R.raw.muslim, true)
    }

    private fun initHook() {

    }

    private fun initDataManager() {
        DataManager.getInstance().init(applicationContext)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // At TRIM_MEMORY_RUNNING_LOW the whole Glide memory cache is cleared. trimMemory below
        // still runs for every level.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }


}
