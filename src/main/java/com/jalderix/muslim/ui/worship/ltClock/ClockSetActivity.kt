/*
 * Lets the user edit the reminder settings shared by a group of stored clocks, which are looked up
 * by the "icon" extra: reminder type, lead time in minutes and ringtone. initData loads the clocks
 * and fills the adapter with one entry per bundled ringtone. initView then shows the first clock's
 * type and lead time. Type clicks and the lead-time dialog change every loaded clock in memory and
 * set the changed flag. Only onPause writes the clocks to ClockDb, re-arms the next alarm through
 * AlarmUtils and stops any playing preview.
 */
package com.jalderix.muslim.ui.worship.ltClock

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.base.ui.base.activity.BaseActivity
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.callback.IndexCallback
import com.jalderix.muslim.db.clock.Clock
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.db.clock.ClockMp3
import com.jalderix.muslim.ui.worship.clock.ClockAdapter
import com.jalderix.muslim.ui.worship.clock.SetPreTimeDialog
import com.jalderix.muslim.utils.AlarmUtils

import kotlinx.android.synthetic.main.activity_clock_set.*

import java.util.concurrent.TimeUnit

class ClockSetActivity : BaseActivity(), View.OnClickListener, IndexCallback {
    var clocks: List<Clock>? = null
        private set
    private var changed = false
    val adapter: ClockAdapter by lazy { ClockAdapter(this) }
    /**
     * Fetched once from the shared store with key "1"; onPause sets its refresh field when
     * something was saved.
     */
    private val user = ShareSparse.getValueBy("1") as User

    /////////////////////// initLayout ///////////////////////

    override fun initLayout() {
        setContentView(R.layout.activity_clock_set)
        super.initLayout()
    }

    /////////////////////// initData ///////////////////////

    override fun initData() {
        // Every clock sharing this icon value is edited together, while the screen reads its
        // starting state from the first one.
        clocks = ClockDb.getInstance().queryBy(extras.getString("icon"))

        // Build the ringtone list and mark the one currently set on the clock
        val clockNames = resources.getStringArray(com.base.library.R.array.local_clock_mp3)
        val clockNamesEn = resources.getStringArray(R.array.local_clock_mp3_en)
        val clockMp3s = mutableListOf<ClockMp3>()
        // The two arrays are paired by index: the English name at the same index builds the asset
        // path, so a name whose English form is "x" gets "clock_mp3/x.mp3".
        clockNames.forEachIndexed { index, name ->
            val clockMp3 = ClockMp3(System.currentTimeMillis().toString(), name, "clock_mp3/" + clockNamesEn[index] + ".mp3")
            if (clocks?.get(0)?.clockVoicePath.equals(clockMp3.path)) {
                clockMp3.isChoice = true
            }
            clockMp3s.add(clockMp3)
        }
        adapter.addAll(clockMp3s)
    }

    /////////////////////// initView ///////////////////////

    override fun initView() {
        tv_back.text = getString(com.base.library.R.string.Ring_way)
        tv_back.setOnClickListener { finish() }

        showType(clocks?.get(0)?.clockType!!)

        if (clocks?.get(0)?.preMunite != 0) {
            tv_pre_time.text = clocks?.get(0).toString()
        }

        // For example, a preMunite of 5 shows "5" followed by the min string, and 0 shows the None
        // string.
        tv_pre_time.text = if (clocks!![0].preMunite == 0) getString(com.base.library.R.string.None) else clocks!![0].preMunite.toString() + getString(com.base.library.R.string.min)

        rl_pre.setOnClickListener {
            val preTime = clocks?.get(0)?.preMunite!!
            // The activity is passed as the IndexCallback, so the dialog's choice comes back
            // through onIndexChanged.
            SetPreTimeDialog(this@ClockSetActivity, preTime, this).show()
            showToast(com.base.library.R.string.time_pre_reminder)
        }

        erc.layoutManager = LinearLayoutManager(this)
        erc.adapter = adapter
    }

    /////////////////////// initListener ///////////////////////

    override fun onIndexChanged(minutes: Int) {
        // Nothing is written here; the flag makes onPause persist the new lead time.
        changed = true
        tv_pre_time.text = if (minutes == 0) getString(com.base.library.R.string.None) else minutes.toString() + getString(com.base.library.R.string.min)
        clocks!!.forEach {
            it.preMunite = minutes
            // The alert fires the chosen number of minutes before the stored time, e.g. minutes = 10
            // moves clockTime 600000 ms earlier than timeMill.
            it.clockTime = it.timeMill - TimeUnit.MINUTES.toMillis(minutes.toLong())
        }
    }

    override fun onClick(v: View) {
        clocks!!.forEach {
            // The clicked view's tag is parsed as an integer and used as the reminder type, both
            // on every clock and to pick the views shown.
            it.clockType = v.tag.toString().toInt()
        }
        showType(v.tag.toString().toInt())
        changed = true
    }

    // Shows the views that belong to the chosen reminder type (0 none, 1 silent, 2 beep)
    private fun showType(type: Int) {
        when (type) {
            0 -> {
                iv_none_choice.visibility = View.VISIBLE
                iv_silent_choice.visibility = View.GONE
                iv_beep_choice.visibility = View.GONE
                rl_pre.visibility = View.GONE
                tv_bell.visibility = View.GONE
                erc.visibility = View.GONE
                // Each branch shows its toast whenever showType runs, including the first call
                // from initView.
                showToast(com.base.library.R.string.click_noti_none)
            }
            1 -> {
                iv_none_choice.visibility = View.GONE
                iv_silent_choice.visibility = View.VISIBLE
                iv_beep_choice.visibility = View.GONE
                rl_pre.visibility = View.VISIBLE
                tv_bell.visibility = View.GONE
                erc.visibility = View.GONE
                showToast(com.base.library.R.string.click_noti_silent)
            }
            2 -> {
                 rl_pre.visibility = View.VISIBLE
                iv_none_choice.visibility = View.GONE
                iv_silent_choice.visibility = View.GONE
                iv_beep_choice.visibility = View.VISIBLE
                tv_bell.visibility = View.VISIBLE
                erc.visibility = View.VISIBLE
                showToast(com.base.library.R.string.click_noti_beep)
            }
            else -> {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Saving happens when a type or lead time was changed here, or when the adapter reports a
        // ringtone choice.
        if (changed || adapter.isChoiceMade) {
            user.refresh = 2
            // The chosen ringtone, if one is marked, is saved with the type and lead time; with
            // none marked the clocks keep their voice path.
            adapter.allData.find { it.isChoice }?.let {
                // Save the chosen ringtone on every clock
                clocks!!.forEach {clock->
                    clock.clockVoicePath = it.path
                    // Each clock is saved with its voice path, type, lead time and clockTime
                    // together.
                    ClockDb.getInstance().update(clock)
                }
                // Re-arm the next clock, so a pending alarm of this prayer takes the new lead time
                AlarmUtils.setNextAlarm(this)

            }?: run {
                clocks!!.forEach { ClockDb.getInstance().update(it) }
                AlarmUtils.setNextAlarm(this)
                adapter.stopPlaying()
                // This return skips the stopPlaying call at the end, which is already done just
                // above.
                return
            }
        }
        // Reached when nothing changed or after the ringtone branch, so a preview never keeps
        // playing after the screen pauses.
        adapter.stopPlaying()
    }
}
