/*
 * Shows a full-screen preview of the wallpaper whose path comes in the "img_path" extra, next to a
 * live countdown for the first stored clock whose time is still ahead. initData picks that clock
 * and calls updateCountdown. updateCountdown fills the time, name and icon views and starts a
 * one-second Rx interval. Its CountdownFormatter holds the remaining seconds across ticks. Tapping
 * set saves the path into the shared User, and tapping cancel closes the screen.
 */
package com.jalderix.muslim.ui.worship.wallpaper

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.base.ui.base.activity.BaseActivity
import com.base.library.util.ImageUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.clock.Clock
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.utils.TimeFormatConfig
import com.trello.rxlifecycle.android.ActivityEvent
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.Observable
import java.util.concurrent.TimeUnit

class PreviewWallPaperActivity : BaseActivity()
{

    /**
     * Resolved on first access. The cast throws if the stored value is missing or is not a User.
     */
    val user: User by lazy {
        ShareSparse.getValueBy("1") as User
    }

    override fun initLayout()
    {
        setContentView(R.layout.activity_preview_wallpaper)
        super.initLayout()
    }


    override fun initData()
    {
        var current = System.currentTimeMillis()
        // The !! throws if the query returns null. The loop takes the first clock, in list order,
        // whose time is after now. If no clock qualifies, no countdown starts and the views keep
        // their layout contents.
        var clocks: List<Clock> = ClockDb.getInstance().queryAll()!!

        for (clock in clocks)
        {
            if (clock.timeMill > current)
            {
                updateCountdown(clock, current)
                break
            }
        }
    }


    override fun initView()
    {
        Glide.with(this).load(extras.getString("img_path")).centerCrop().into(findViewById<ImageView>(R.id.iv_wall))
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_set).setOnClickListener {

            // The same extra that was previewed becomes the home background, and the user is saved
            // before the activity closes.
            user.setHomeBg(extras.getString("img_path"))
            user.setRefresh(1)
            ShareDataDb.getInstance().savrOrUpdate(user)
            showToast(com.base.library.R.string.set_wallpapers)
            finish()
        }
    }


    private fun updateCountdown(clock: Clock, now: Long)
    {
        findViewById<TextView>(R.id.tv_current_time).text = clock.showTime

        var timeFormat = user.getTimeFormat()


        // Any format other than the 12-hour value, null included, shows the whole time and hides
        // the suffix view.
        if (timeFormat == null || timeFormat != TimeFormatConfig().format12)
        {

            findViewById<TextView>(R.id.tv_current_time).text = clock.showTime
            findViewById<TextView>(R.id.tv_current_time_aa).visibility = View.GONE

        } else
        {

            // The shown time carries a suffix after a space, which goes to its own view
            var showTime: String = clock.showTime; val split = showTime.split(" ")

            // Requires showTime to contain a space, or split[1] throws.
            findViewById<TextView>(R.id.tv_current_time).text = split[0]
            findViewById<TextView>(R.id.tv_current_time_aa).text = split[1]
        }

        findViewById<TextView>(R.id.tv_pray_name).text = clock.prytimeName
        findViewById<ImageView>(R.id.iv_pray_name).setImageResource(ImageUtils.getIconRes(clock.iconId))

        // The countdown ends preMunite minutes before the clock time. Example: a clock 3,725,000
        // ms ahead with preMunite 10 leaves 3,125,000 ms, which is 3125 s and shows as 00:52:05.
        var timeInMills = clock.timeMill - TimeUnit.MINUTES.toMillis(
                clock.preMunite.toLong()) - now
        // The first tick comes after one second. Negative time is clamped to zero, the interval
        // stops when the activity is destroyed, and observeOn moves the text update to the main
        // thread.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .map(CountdownFormatter(maxOf(0L, TimeUnit.MILLISECONDS.toSeconds(timeInMills))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<String> {
                    override fun call(goTime: String) {
                        findViewById<TextView>(R.id.tv_go_time).text = goTime
                    }
                })
    }


    // Formats the remaining seconds as HH:mm:ss and counts down by one second per call
    private class CountdownFormatter(private var remaining: Long) :
            Func1<Long, String> {

        /**
         * The argument is ignored. Each call lowers the remaining time by one second, down to zero.
         * Example: 3725 gives 01:02:05. Hours wrap at 60.
         */
        override fun call(aLong: Long?): String {
            val hours = String.format("%02d", remaining / 60 / 60 % 60)
            val minutes = String.format("%02d", remaining / 60 % 60)
            val seconds = String.format("%02d", remaining % 60)
            if (remaining > 0) remaining -= 1
            return "$hours:$minutes:$seconds"
        }
    }

}
