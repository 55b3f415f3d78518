/*
 * Shows the earliest upcoming prayer clock from ClockDb with a live countdown, the two clocks
 * after it, and a tappable list of clocks, each of which opens ClockSetActivity. initResource
 * picks the current clock, fills every section and clears user.refresh. showCurrentClock sets
 * countdownSeconds, which a one-second timer started in initView decrements and writes to
 * tv_go_time. When the countdown goes below zero, the timer calls initResource to move on.
 * onResume and onHiddenChanged reload when the shown clock has passed or user.refresh asks for it,
 * and scrolling fades a dark tint over the header.
 */
package com.jalderix.muslim.ui.worship

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.base.core.ui.fragment.BaseFragment
import com.base.library.util.AppUtils
import com.base.library.util.ImageUtils
import com.base.library.util.LogUtils
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.bumptech.glide.Glide
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.clock.Clock
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.ui.view.ObservableScrollView
import com.jalderix.muslim.ui.worship.ltClock.ClockSetActivity
import com.jalderix.muslim.ui.worship.wallpaper.WallpaperActivity
import com.jalderix.muslim.utils.AlarmUtils
import com.jalderix.muslim.utils.TimeFormatConfig
import com.trello.rxlifecycle.android.ActivityEvent
import kotlinx.android.synthetic.main.fragment_worship.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class WorshipFragment : BaseFragment(), ObservableScrollView.OnObservableScrollViewListener {

    /**
     * Fetched once, on first use, from ShareSparse under key "1"; the unchecked cast fails at that
     * first access if the stored value is not a User.
     */
    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_worship, container, false)
    }

    /**
     * Any external data update simply rebuilds every clock section.
     */
    override fun updateData(vararg args: Any?) {
        super.updateData(*args)
        initResource()
    }

    private var currentClock: Clock? = null
    // 273 marks that no countdown has been started yet
    private var countdownSeconds: Long = 273

    override fun initResource() {
        LogUtils.error("initResource-----update")
        var now = System.currentTimeMillis()
        // The loop treats the first clock whose timeMill is not yet past as current, so it only
        // finds the earliest upcoming one if queryAll returns clocks in ascending time order; if
        // every clock is past, no view is touched and countdownSeconds keeps its old value.
        var clocks = ClockDb.getInstance().queryAll()
        for ((index, clock:Clock) in clocks.withIndex()) {
            if (clock.timeMill >= now) {
                showCurrentClock(clock, now)
                showNextClocks(index, clocks)
                populateClockList(clocks.subList(0,6))
                break
            }
        }
        // Cleared after a reload so onHiddenChanged does not rebuild again for the same request.
        user.refresh = 0

    }
    
    override fun initView() {
        initScrollListener()
        Glide.with(this).load(user.homeBg).into(iv_home_pray)
        tv_wall_paper.setOnClickListener { openActivity(WallpaperActivity::class.java);logEvent(com.base.library.R.string.click_wallpaper) }
        iv_share.setOnClickListener {
                     // Captures the screen, saves it as a JPEG named by the current milliseconds
                     // in the app's external files directory, drops a null save result, and shares
                     // the file path on the main thread; capture and save run on the computation
                     // scheduler.
                     Observable.just(it).map {
                         ImageUtils.captureScreen(rxActivity)
                     }.map {
                         ImageUtils.saveBitmap(it, File(context!!.getExternalFilesDir(null), System.currentTimeMillis().toString() + ".jpg"))
                     }.filter {
                         it != null
                     }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                         AppUtils.shareContent(rxActivity, getString(R.string.app_name), "https://play.google.com/store/apps/details?id=com.pelnotia.time.muslim",it.absolutePath)
                         logEvent(com.base.library.R.string.click_button_sharehome)
                     }
        }

        // Ticks every second until the activity is destroyed; the first filter ignores ticks until
        // showCurrentClock has set a real countdown.
        Observable.interval(1,TimeUnit.SECONDS).compose(rxActivity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).filter {
            countdownSeconds != 273L
        }.filter {
            // The predicate is evaluated after initResource, so if the reload set a new
            // non-negative countdown, the same tick already displays it.
            if (countdownSeconds < 0)
                initResource()
            countdownSeconds >= 0
        }.map {
            // The value shown is the one before the decrement; for example 3725 seconds gives 1
            // hour, 62 % 60 = 2 minutes and 5 seconds, shown as "01:02:05".
            var hours = (countdownSeconds / 60 / 60) % 60
            var minutes = (countdownSeconds / 60) % 60
            var sec = (countdownSeconds) % 60
            countdownSeconds--
            String.format("%02d", hours.toInt())+":" +String.format("%02d", minutes.toInt())+":"+String.format("%02d", sec.toInt())
        }.subscribe({tv_go_time.text = it
        },{})
    }

    override fun onResume() {
        super.onResume()
        // Reloads if the displayed clock's time passed while the fragment was paused.
        currentClock?.let {
            if (it.timeMill < System.currentTimeMillis()) {
                initResource()
            }
        }
        // Reuses the hidden-state handler so pending refresh requests are also applied on resume.
        onHiddenChanged(isHidden)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            //需要刷新背景
            when(user.refresh){
                1 ->{
                    Glide.with(this).load(user.homeBg).into(iv_home_pray)
                    user.refresh =0
                }
                2 ->{
                     initResource()
                }
                3 ->{
                    initResource()
                }
            }
        }
    }

    private fun populateClockList(clocks : List<Clock>){
        // clockType is used as an index into this list, so it must be 0, 1 or 2.
        var img = listOf(R.mipmap.none_ring, R.mipmap.silent_ring, R.mipmap.beep_ring)
        // Cleared first so repeated loads do not append duplicate rows.
        ll_all_praper_time.removeAllViews()
        clocks.forEach { clock ->
            val pop: View = View.inflate(rxActivity, R.layout.view_home_praper_time, null)
            var tagImg = pop.findViewById<View>(R.id.iv_item_tag)
            var tvTag = pop.findViewById<TextView>(R.id.tv_item_tag)
            var tvTime = pop.findViewById<TextView>(R.id.tv_item_time)
            tagImg.setBackgroundResource(img[clock.clockType])
            tvTag.text = clock.prytimeName
            tvTime.text = clock.showTime
            ll_all_praper_time.addView(pop)
            // Each row passes its own clock's iconId under the "icon" key.
            pop.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("icon", clock.iconId)
                openActivity(ClockSetActivity::class.java, bundle)
            }
        }
    }

    private fun showNextClocks(index : Int, clocks : List<Clock>){
        var img = listOf(R.mipmap.none_ring, R.mipmap.silent_ring, R.mipmap.beep_ring)

        // When the current clock is the last or second to last, the method returns early and the
        // unfilled slots keep whatever they showed before.
        val nextIndex = index + 1
        if (nextIndex >= clocks.size) {
            return
        }

        val nextClock = clocks[nextIndex]

        tv_nextf_time_tag.text = nextClock.prytimeName
        tv_nextf_time.text = nextClock.showTime
        iv_nextf.setBackgroundResource(img[nextClock.clockType])
        rl_nextf.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("icon", nextClock.iconId)
            openActivity(ClockSetActivity::class.java, bundle)
        }

        val nextnextIndex = index + 2
        if (nextnextIndex >= clocks.size) {
            return
        }

        val nextnextClock = clocks[nextnextIndex]

        tv_nexts_time_tag.text = nextnextClock.prytimeName
        tv_nexts_time.text = nextnextClock.showTime
        iv_nexts.setBackgroundResource(img[nextnextClock.clockType])
        rl_nexts.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("icon", nextnextClock.iconId)
            openActivity(ClockSetActivity::class.java, bundle)
        }
    }

    private fun showCurrentClock(clock : Clock, now:Long){
        currentClock = clock

        //如果 24小时制就没文字
        tv_current_time.text = clock.showTime
        val config = TimeFormatConfig()
        val timeFormat = user.timeFormat
        // In 12-hour mode showTime must contain a space, since it is split into the time and the
        // suffix; for example "5:12 AM" becomes "5:12" and "AM".
        if (timeFormat == config.format12){
            var text = clock.showTime
            var parts = text.split(" ")
            tv_current_time.text = parts[0]
            tv_current_time_aa.text = parts[1]
            tv_current_time_aa.visibility = View.VISIBLE
        } else{
            tv_current_time.text = clock.showTime
            tv_current_time_aa.visibility = View.GONE
        }
        tv_pray_name.text = clock.prytimeName
        iv_pray_name.setImageResource(ImageUtils.getIconRes(clock.iconId))
        // Checked before the assignment below overwrites the sentinel, so the alarm is only set the
        // first time a current clock is shown, not on later reloads.
        if (countdownSeconds == 273L){
            AlarmUtils.setAlarm(rxActivity,clock.id.toInt(),clock.clockTime)
        }
        // Uses clockTime rather than timeMill, truncated to whole seconds; for example 90500 ms
        // until the clock gives 90.
        countdownSeconds = TimeUnit.MILLISECONDS.toSeconds(clock.clockTime - now)
    }

    /**
     * Stays 0 until the first layout pass measures the header.
     */
    private var scrollThreshold = 0

    private fun initScrollListener()  {
        fl_current_time.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once so this runs only once; heights are known only after layout, and
                // the scroll listener is registered only here, so the alpha division never uses
                // the initial zero threshold.
                fl_current_time.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The distance scrolled before the header is fully tinted: the header height minus
                // the title bar height.
                scrollThreshold = fl_current_time.height - rl_title.height
                obser_scroll.setOnObservableScrollViewListener(this@WorshipFragment)
            }
        })
    }

    override fun onObservableScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int){
        // The title text changes only at the two ends of the range, so partial scrolls keep
        // whatever title was last set.
        if (top <= 0) {
            val color = Color.argb(0, 0, 0, 0)
            fl_current_time.setBackgroundColor(color)
            rl_title.setBackgroundColor(color)
            tv_title.text = getString(com.base.library.R.string.next_prayer_time)
        } else if (top > 0 && top < scrollThreshold) {
            // Alpha grows linearly up to 127; for example with a threshold of 400 and top 100,
            // 0.25 × 127 gives 31.
            val alpha = ((top / scrollThreshold.toFloat()) * 127).toInt()
            val color = Color.argb(alpha, 0, 0, 0)
            fl_current_time.setBackgroundColor(color)
            rl_title.setBackgroundColor(color)
        } else {
            val color = Color.argb(127, 0, 0, 0)
            fl_current_time.setBackgroundColor(color)
            rl_title.setBackgroundColor(color)
            tv_title.text = getString(com.base.library.R.string.Prayers)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
