/*
 * Schedules prayer alarms with AlarmManager: setNextAlarm asks ClockDb for the next clock and
 * passes its id and clockTime to setAlarm. Every alarm uses the same broadcast PendingIntent, so
 * the schedule holds one slot that each call overwrites.
 */
package com.jalderix.muslim.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalderix.muslim.db.clock.ClockDb

/**
 * Arms the one pending prayer alarm: at the given time it broadcasts
 * "android.intent.action.muslim_action" with the clock id as "actionId" (AlarmBroadcastReceiver).
 */
object AlarmUtils {

    /**
     * Replaces any alarm set here before, so only the latest clock is pending.
     */
    fun setAlarm(context: Context, id: Int, time: Long) {
        val intent = Intent("android.intent.action.muslim_action")
                .setPackage(context.packageName)
                .putExtra("actionId", id)
        // Request code 0 with the same action and package matches the earlier PendingIntent,
        // because extras are not compared; FLAG_UPDATE_CURRENT then puts the new actionId in
        // place.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Unlike setExact, this call also fires while the device is idle in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    /**
     * Arms the earliest clock still ahead of now, if there is one.
     */
    fun setNextAlarm(context: Context) {
        val next = ClockDb.getInstance().queryByMore(System.currentTimeMillis())
        if (next != null) setAlarm(context, next.id.toInt(), next.clockTime)
    }
}
