/*
 * Tests prayer times, alarms and their settings against the shared user and the clock database.
 * storeUser puts a user with the default calculation settings into ShareSparse.
 * UserUpdater().update(user) then writes clock rows for the user's day and the next, six prayers
 * each in fixed order, and the screens and the alarm receiver read those rows. clockReads shifts
 * the default time zone so the local clock shows a chosen hour and returns the matching longitude.
 * That makes a chosen prayer current whenever the test runs. restoreZone puts the zone back after
 * every test.
 */
package com.jalderix.muslim

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.base.library.R.string
import com.base.library.util.DateUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.db.clock.Clock
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.service.AlarmService
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.set.SettingsFragment
import com.jalderix.muslim.ui.worship.WorshipFragment
import com.jalderix.muslim.ui.worship.ltClock.ClockSetActivity
import com.jalderix.muslim.utils.TimeFormatConfig
import com.jalderix.muslim.utils.UserUpdater
import com.pelnotia.time.muslim.R
import kotlinx.android.synthetic.main.activity_clock_set.*
import kotlinx.android.synthetic.main.fragment_set.*
import kotlinx.android.synthetic.main.fragment_worship.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

class PrayerTest : AppTest() {

    /**
     * The zone is captured when the test object is built, before any test changes it, so
     * restoreZone can put it back.
     */
    private val zone = TimeZone.getDefault()
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = ClockDb.getInstance()
    private val today get() = DateUtils.getCurrentDate("yyyy-MM-dd")
    /**
     * These are the icon ids in the order update writes a day's six rows.
     */
    private val prayers = listOf("fajr", "sunrise", "dhuhr", "asr", "maghrib", "isha")
    /**
     * The display names come in the same order as prayers and are read from the library's strings.
     */
    private val names get() = listOf(string.fajr, string.sunrise, string.dhuhr, string.asr, string.maghrib, string.isha).map(app::getString)

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** The user the first launch stores, at a place and day. */
    private fun storeUser(lat: Double, lng: Double, day: String = today) = User().apply {
        // Defaults come from TimeFormatConfig, so later tests can change one setting and compare
        // the times.
        val config = TimeFormatConfig()
        id = "1"; calcMethod = config.calcMethod; asrJuristic = config.asrJuristic; adjustHighLats = config.adjustHighLats
        scriptureProgress = true; timeFormat = config.format24; localLg = "en_US"; city = "Somewhere"
        this.lat = lat; this.lng = lng; tody = day
        // apply returns this same user, so a caller such as showTimeFollowsTheUsersFormat can
        // change it afterwards.
        ShareSparse.putValue("1", this, true)
    }

    /** Sets the device zone so the clock now reads `hour` (e.g. 13.0), and gives the longitude whose sun keeps that time. */
    private fun clockReads(hour: Double): Double {
        // The offset is the wanted hour minus the current UTC hour, folded into the range -12 to
        // below 12. Adding 36 keeps the left side positive before %, because Kotlin's % keeps the
        // sign. For example, at 10:00 UTC with 13.0 wanted: (13 − 10 + 36) % 24 − 12 = 3. At 22:00
        // UTC: (13 − 22 + 36) % 24 − 12 = −9.
        val offset = (hour - System.currentTimeMillis() % 86_400_000 / 3_600_000.0 + 36) % 24 - 12
        // SimpleTimeZone takes milliseconds and has no daylight saving, so the offset holds all
        // day.
        TimeZone.setDefault(SimpleTimeZone((offset * 3_600_000).toInt(), "test"))
        // The sun moves 15 degrees of longitude per hour, so an offset of +3 h returns 45 degrees
        // and the sun there keeps the clock's time.
        return offset * 15
    }

    @Test
    fun mainTabsAndTheDailyFixGiveTheCityAndPrayerTimes() {
        storeUser(0.0, 0.0, day = "")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Both tab fragments are in this list from setup, and the clicks below only change which
        // one is visible.
        val fragments = main.get().supportFragmentManager.fragments
        main.get().findViewById<View>(R.id.btn_set).performClick()
        // Idling lets the click's fragment change commit before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.single { it is SettingsFragment }.isVisible && !fragments.single { it is WorshipFragment }.isVisible)
        main.get().findViewById<View>(R.id.btn_workship).performClick()

        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 51.5074; longitude = -0.1278 }
        // The location is central London, and the app's lookup against the local server must name
        // it London.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        waitFor("city") { user.city == "London" }
        assertEquals(today, user.tody)
        // The first six rows, one day of prayers, are all dated today.
        assertEquals(listOf(today), db.queryAll().take(6).map { it.timeYMD }.distinct())
        assertTrue(main.get().tv_pray_name.text.isNotEmpty())
        main.pause().stop().destroy()
    }

    @Test
    fun worshipTabShowsTheDayInOrderTheCurrentPrayerItsCountdownAndTheNextTwo() {
        storeUser(21.42, clockReads(13.0)) // after Dhuhr, before Asr
        // This writes the clock rows the screen reads, so the activity is built only afterwards.
        UserUpdater().update(user)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = main.get()
        val rows = (0 until 6).map { a.ll_all_praper_time.getChildAt(it) }
        assertEquals(names, rows.map { it.findViewById<TextView>(R.id.tv_item_tag).text.toString() })
        val times = rows.map { it.findViewById<TextView>(R.id.tv_item_time).text.toString() }
        // Rows show in prayer order, so their times are already sorted; this relies on 24-hour
        // HH:mm text, where string order equals time order.
        assertEquals(times.sorted(), times)
        val asr = db.queryBy("asr")[0]
        // At 13:00 Asr is the current row and shows its time, followed by Maghrib and Isha as the
        // next two.
        assertEquals(listOf(names[3], asr.showTime, names[4], names[5]),
            listOf(a.tv_pray_name, a.tv_current_time, a.tv_nextf_time_tag, a.tv_nexts_time_tag).map { it.text.toString() })
        waitFor("countdown") { a.tv_go_time.text.contains(':') }
        // The countdown text is h:m:s, and the destructuring needs exactly three parts.
        val (h, m, s) = a.tv_go_time.text.split(":").map(String::toLong)
        // The countdown must match the time left until Asr's alarm within 3 seconds, which allows
        // for the time between drawing and this check.
        assertTrue(Math.abs(h * 3600 + m * 60 + s - (asr.clockTime - System.currentTimeMillis()) / 1000) <= 3)

        // a switch to the 12-hour format brings back the AM/PM suffix that 24 hours hid
        assertEquals(View.GONE, a.tv_current_time_aa.visibility)
        // refresh 2 flags the change, and the pause and resume below let the screen read the user
        // again.
        user.timeFormat = TimeFormatConfig().format12; user.refresh = 2
        main.pause().resume()
        assertEquals(View.VISIBLE, a.tv_current_time_aa.visibility)
        main.pause().stop().destroy()
    }

    @Test
    fun ishaAlarmNotifiesRingsAndArmsTomorrowsFajr() {
        // 23:30 local, with the matching longitude, is after Isha, so the next alarm is the
        // following day's Fajr.
        val lng = clockReads(23.5)
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The day is set to yesterday, so update writes yesterday and today, and Isha at index 1
        // is today's.
        storeUser(21.42, lng, format.format(System.currentTimeMillis() - 86_400_000))
        UserUpdater().update(user)
        val isha = db.queryBy("isha")[1]
        assertEquals(today, isha.timeYMD)
        // The broadcast carries Isha's row id as actionId, the same extra the armed alarm's
        // PendingIntent carries below.
        app.sendBroadcast(Intent("android.intent.action.muslim_action").setPackage(app.packageName).putExtra("actionId", isha.id.toInt()))
        shadowOf(Looper.getMainLooper()).idle()

        // Handling the alarm moves the user's day to today and rewrites the rows, so Fajr at index
        // 1 is now tomorrow's.
        assertEquals(today, user.tody)
        val fajr = db.queryBy("fajr")[1]
        assertEquals(format.format(System.currentTimeMillis() + 86_400_000), fajr.timeYMD)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(fajr.clockTime, alarm.triggerAtTime)
        assertEquals(fajr.id.toInt(), shadowOf(alarm.operation).savedIntent.getIntExtra("actionId", -1))

        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Every media file reports a 1000 ms duration, so the shadow player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The receiver started AlarmService; its intent is taken from the application's started
        // services and run once.
        Robolectric.buildService(AlarmService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The title is the prayer name, two spaces, then the shown time.
        assertEquals(names[5] + "  " + isha.showTime, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
    }

    @Test
    fun reminderSettingsOfAPrayerApplyToAllItsDaysAndItsPendingAlarm() {
        // At 13:00 Asr's row is still ahead, so its alarm is the one armed and changed below.
        storeUser(21.42, clockReads(13.0)) // after Dhuhr, before Asr: Asr's alarm is pending
        UserUpdater().update(user)
        val players = mutableListOf<ShadowMediaPlayer>()
        // EMULATE makes a call in the wrong state move the player to its error state, as on a
        // device, so the last player's STARTED state proves the second preview really played.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); players += shadow }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val intent = Intent(app, ClockSetActivity::class.java).putExtra("icon", "asr")
        val screen = Robolectric.buildActivity(ClockSetActivity::class.java, intent).setup()
        val a = screen.get()
        // A ringtone preview, and another after the screen was paused and resumed
        val recycler = a.erc.getChildAt(0) as RecyclerView
        fun preview() = recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.pw_beep).performClick()
        preview()
        screen.pause().resume()
        preview()
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        val found = ArrayList<View>()
        // The Bell ringtone is found by its visible text, and single keeps the match that is a
        // tv_name view.
        a.window.decorView.findViewsWithText(found, "Bell", View.FIND_VIEWS_WITH_TEXT)
        found.single { it.id == R.id.tv_name }.performClick()
        // Tags "0" and "1" pick the reminder type, and "1" is stored below as clockType 1.
        a.window.decorView.findViewWithTag<View>("1").performClick()
        a.rl_pre.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // This picks 10 minutes before the prayer; OK saves it, and the label shows 10 followed by
        // the minutes suffix.
        dialog.findViewById<View>(R.id.rbtn_10_m).performClick()
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("10" + a.getString(string.min), a.tv_pre_time.text.toString())
        // The rows are only checked after pause, the step that saves the screen's choices.
        screen.pause()

        val rows = db.queryBy("asr")
        assertEquals(2, rows.size)
        rows.forEach {
            // Both days' Asr rows get type 1, a 10-minute lead, an alarm 600 000 ms before the
            // prayer and the bell file.
            assertEquals(listOf(1, 10, it.timeMill - 600_000, "clock_mp3/bell.mp3"), listOf(it.clockType, it.preMunite, it.clockTime, it.clockVoicePath))
        }
        assertEquals(2, user.refresh)
        // The armed alarm moves to today's Asr minus 10 minutes.
        assertEquals(rows[0].clockTime, shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!.triggerAtTime)

        // with no ringtone marked, a new type is still saved
        rows.forEach { it.clockVoicePath = null; db.update(it) }
        val again = Robolectric.buildActivity(ClockSetActivity::class.java, intent).setup()
        again.get().window.decorView.findViewWithTag<View>("0").performClick()
        again.pause()
        assertEquals(listOf(0, 0), db.queryBy("asr").map { it.clockType })
    }

    @Test
    fun asrAndHighLatitudeChoicesRecomputeTheTimesAndTheProgressSwitchIsKept() {
        // Tromsø's latitude of 69.65 puts Fajr and Isha under the high-latitude rule in summer.
        storeUser(69.65, 18.96) // Tromsø
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        user.tody = "2026-08-10" // summer, past the midnight sun: no dark night, so the high-latitude rule sets Fajr and Isha
        UserUpdater().update(user)
        // These are the rows before any change, in written order: index 0 is Fajr, 3 is Asr, 5 is
        // Isha and 9 is the next day's Asr.
        val before = db.queryAll()
        val a = main.get()
        a.findViewById<View>(R.id.btn_set).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun choose(row: View, index: Int) {
            row.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RadioGroup>(R.id.rg).getChildAt(index).performClick()
            dialog.findViewById<View>(R.id.tv_ok).performClick()
        }
        // Index 1 in the Asr dialog is Hanafi, whose later Asr moves both index 3 and index 9
        // later.
        choose(a.rl_asr, 1)
        var after = db.queryAll()
        assertEquals("Hanafi", a.tv_asr_content.text.toString())
        assertTrue(after[3].timeMill > before[3].timeMill && after[9].timeMill > before[9].timeMill)
        choose(a.rl_cal_h, 2) // one-seventh of the night instead of its middle
        after = db.queryAll()
        // Fajr at index 0 moves later and Isha at index 5 moves earlier.
        assertTrue(after[0].timeMill > before[0].timeMill && after[5].timeMill < before[5].timeMill)

        a.switch_pg.performClick()
        val stored = ShareDataDb.getInstance().queryBy("1") as User
        // These values are read from ShareDataDb, so Asr rule 1, high-latitude rule 2 and progress
        // off were persisted, not only set in memory.
        assertEquals(listOf(1, 2, false), listOf(stored.asrJuristic, stored.adjustHighLats, stored.scriptureProgress))
        main.pause().stop().destroy()
    }

    @Test
    fun updateWritesTheDayAndTheNextInOrderAndKeepsEachPrayersReminder() {
        storeUser(69.65, 18.96, "2026-08-10") // Tromsø: the next day's Fajr comes minutes before this day's Isha
        UserUpdater().update(user)
        val rows = db.queryAll()
        // There are twelve rows: the given day and the next, six each.
        assertEquals(List(6) { "2026-08-10" } + List(6) { "2026-08-11" }, rows.map { it.timeYMD })
        assertEquals(prayers + prayers, rows.map { it.iconId })
        // A day's six times rise, but across the two days they need not, because the next Fajr
        // falls before this Isha.
        assertTrue(rows.take(6).zipWithNext().all { (x, y) -> x.timeMill < y.timeMill })

        // Asr gets a 10-minute lead, type 1 and another ringtone, while the other prayers keep the
        // defaults.
        db.queryBy("asr").forEach { it.preMunite = 10; it.clockType = 1; it.clockVoicePath = "clock_mp3/chime.mp3"; db.update(it) }
        user.tody = "2026-08-11"
        // Moving the day forward rewrites both days from new times but carries each prayer's
        // reminder over, so the new day's Asr rows keep the lead.
        UserUpdater().update(user)
        db.queryAll().forEach {
            val lead = if (it.iconId == "asr") 10 else 0
            assertEquals(lead, it.preMunite)
            // clockTime is always timeMill less the lead; for example, a 10-minute lead gives 600
            // 000 ms earlier.
            assertEquals(it.timeMill - lead * 60_000, it.clockTime)
            // Rows without a lead keep the default adhan file.
            assertEquals(if (lead == 0) "clock_mp3/adhan.mp3" else "clock_mp3/chime.mp3", it.clockVoicePath)
        }
        // Index 11, the second day's Isha, now falls on the following day.
        assertEquals("2026-08-12", db.queryAll()[11].timeYMD)

        user.tody = "2026-06-21" // midnight sun: no times; the rows there are kept
        UserUpdater().update(user)
        // With no times for that day, update writes nothing, so the first row still holds the
        // earlier day.
        assertEquals("2026-08-11", db.queryAll()[0].timeYMD)
    }

    @Test
    fun nextClockIsTheEarliestAlarmStrictlyAfterNow() {
        storeUser(51.5074, -0.1278, "2026-03-10")
        UserUpdater().update(user)
        // Dhuhr's alarm is moved 10 minutes before its time, so one minute before Dhuhr that alarm
        // has already passed.
        val dhuhr = db.queryBy("dhuhr")[0].apply { preMunite = 10; clockTime = timeMill - 600_000; db.update(this) }
        val asr = db.queryBy("asr")[0]
        assertEquals(asr.id, db.queryByMore(dhuhr.timeMill - 60_000).id) // Dhuhr's alarm has already gone off
        // At exactly Asr's alarm time Asr itself is excluded, so Maghrib follows.
        assertEquals(db.queryBy("maghrib")[0].id, db.queryByMore(asr.clockTime).id)
        // Nothing comes after the last row, the next day's Isha, so the result is null.
        assertNull(db.queryByMore(db.queryBy("isha")[1].clockTime))
    }

    @Test
    fun showTimeFollowsTheUsersFormat() {
        // In UTC the millisecond value reads as a plain time of day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val user = storeUser(0.0, 0.0)
        // The Clock is given 13 h 5 min after midnight as its time in milliseconds; the other
        // fields are zero or null.
        val clock = Clock(null, 13 * 3_600_000L + 5 * 60_000, null, 0, 0, 0, null, null, null, null, null, null, null)
        assertEquals("13:05", clock.showTime)
        // showTime reads the user's format when it is called, so changing the format changes the
        // same Clock's text.
        user.timeFormat = TimeFormatConfig().format12
        assertEquals("01:05 PM", clock.showTime)
    }
}
