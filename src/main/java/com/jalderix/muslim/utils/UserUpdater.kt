/*
 * Turns the user's location and calculation settings into twelve prayer-time rows covering two
 * days. update builds adhan parameters from the user's settings and computes the times for the
 * chosen day and the next. If any time is missing, it leaves the database untouched. Otherwise it
 * reuses or creates a Clock for each prayer and day, saves all twelve and arms the earliest
 * upcoming alarm.
 */
package com.jalderix.muslim.utils

import com.base.library.R
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.share_data.user.User
import com.batoulapps.adhan.CalculationMethod
import com.batoulapps.adhan.Coordinates
import com.batoulapps.adhan.HighLatitudeRule
import com.batoulapps.adhan.Madhab
import com.batoulapps.adhan.PrayerTimes
import com.batoulapps.adhan.data.DateComponents
import com.jalderix.muslim.db.clock.Clock
import com.jalderix.muslim.db.clock.ClockDb
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Recomputes the user's prayer times into the CLOCK rows and arms the next alarm.
 */
class UserUpdater {

    /**
     * iconIds, names and the times list built below are parallel: index 3 means asr in all three,
     * so their order must stay the same.
     */
    private val iconIds = listOf("fajr", "sunrise", "dhuhr", "asr", "maghrib", "isha")
    private val names = listOf(R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha)

    /**
     * Writes six clocks for user.tody (today if it is not a yyyy-MM-dd date) and six for the day
     * after, in the device time zone. Each prayer keeps its reminder type, lead minutes and
     * ringtone, and its rows keep their ids.
     */
    fun update(user: User) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        format.isLenient = false
        val day = Calendar.getInstance()
        // With a ParsePosition, text that does not parse gives null instead of an exception, and
        // non-lenient parsing rejects a month 13 rather than rolling it into the next year; in
        // either case day stays at the current time.
        format.parse(user.tody ?: "", ParsePosition(0))?.let { day.time = it }

        val params = CalculationMethod.values().getOrElse(user.calcMethod) { CalculationMethod.MUSLIM_WORLD_LEAGUE }.parameters
        params.madhab = if (user.asrJuristic == 1) Madhab.HANAFI else Madhab.SHAFI
        // adhan always bounds Fajr and Isha by a night portion and has no "none": index 0 keeps its
        // default, the middle of the night, the loosest bound.
        params.highLatitudeRule = when (user.adjustHighLats) {
            2 -> HighLatitudeRule.SEVENTH_OF_THE_NIGHT
            3 -> HighLatitudeRule.TWILIGHT_ANGLE
            else -> HighLatitudeRule.MIDDLE_OF_THE_NIGHT
        }
        val coordinates = Coordinates(user.lat, user.lng)

        val days = (0..1).map {
            // Calendar months count from 0 and adhan's from 1, hence the added one.
            val times = PrayerTimes(coordinates,
                    DateComponents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)), params)
            val ymd = format.format(day.time)
            // Advancing the day after formatting it makes the second pass compute the following
            // day.
            day.add(Calendar.DAY_OF_MONTH, 1)
            Pair(ymd, listOf(times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha))
        }
        // adhan gives no times on a day without sunrise or sunset (polar day or night); the old
        // rows are kept then.
        if (days.any { it.second.contains(null) }) return

        val context = RxRetrofitApp.getApplication()
        val clocks = mutableListOf<Clock>()
        val olds = iconIds.map { ClockDb.getInstance().queryBy(it) }
        days.forEachIndexed { d, (ymd, times) ->
            iconIds.forEachIndexed { index, iconId ->
                // The row of this prayer and day is reused, so its id (the alarm id) stays.
                val first = olds[index].firstOrNull()
                // A missing row is built with the first row's lead minutes, reminder type and
                // ringtone, or with 0, 2 and the adhan asset when this prayer has no row yet.
                val clock = olds[index].getOrNull(d) ?: Clock(null, 0, null, first?.preMunite ?: 0, 0,
                        first?.clockType ?: 2, first?.clockVoicePath ?: "clock_mp3/adhan.mp3",
                        null, iconId, null, null, null, null)
                clock.timeMill = times[index].time
                clock.timeYMD = ymd
                clock.prytimeName = context.getString(names[index])
                // The alarm time is the prayer time less the lead: with preMunite 10, clockTime is
                // timeMill minus 600000 ms.
                clock.clockTime = clock.timeMill - TimeUnit.MINUTES.toMillis(clock.preMunite.toLong())
                clocks.add(clock)
            }
        }
        // Saved before setNextAlarm runs, because setNextAlarm reads the next clock from ClockDb.
        ClockDb.getInstance().saveAll(clocks)
        AlarmUtils.setNextAlarm(context)
    }
}
