/*
 * Handles the app's own alarm broadcast and keeps the chain of prayer alarms going. It looks up
 * the ClockDb record named by the intent's actionId and starts AlarmService with that record's
 * type, sound path and title. It then asks ClockDb for the first clock after now. If none is left,
 * it stamps the shared User with today's date and runs UserUpdater before querying again, so the
 * next clock comes from the refreshed data. The clock it finds is posted as a PrayUpdateEvent and
 * armed through AlarmUtils.
 */
package com.jalderix.muslim.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.base.library.R
import com.base.library.rxbus.RxBusProvider
import com.base.library.util.DateUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.bean.event.PrayUpdateEvent
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.service.AlarmService
import com.jalderix.muslim.utils.AlarmUtils
import com.jalderix.muslim.utils.UserUpdater

class AlarmBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("android.intent.action.muslim_action" != intent.action) {
            return
        }
        // A missing actionId becomes -1; if ClockDb has no matching record, nothing is shown and
        // no next alarm is set.
        val prapTimeId = intent.getIntExtra("actionId", -1)
        val record = ClockDb.getInstance().queryBy(prapTimeId) ?: return
        //启动alarm服务
        val intentService = Intent(context, AlarmService::class.java)
        intentService.putExtra("type", record.clockType)
        intentService.putExtra("content", context.getString(R.string.prape_time))
        intentService.putExtra("mp3", record.clockVoicePath)
        intentService.putExtra("title", record.prytimeName + "  " + record.showTime)
        context.startService(intentService)
        //设置下一条闹钟
        var nextPrayClock = ClockDb.getInstance().queryByMore(System.currentTimeMillis())
        //证明是今天的所有闹钟都执行完了 ，下一条应该是使用明天一大早的时间
        if (nextPrayClock == null) {
            val user = ShareSparse.getValueBy("1") as User
            user.tody = DateUtils.getCurrentDate("yyyy-MM-dd")
            ShareDataDb.getInstance().savrOrUpdate(user)
            UserUpdater().update(user)

            //更新完日期，下一条，就是明日的第一条了
            nextPrayClock = ClockDb.getInstance().queryByMore(System.currentTimeMillis())
        }
        // If even the second query finds nothing, no further alarm is armed here and the chain
        // stops.
        if (nextPrayClock != null) {
            //      发送广播刷新页面
            RxBusProvider.getDefault().post(PrayUpdateEvent(nextPrayClock))
            // 设置下一次提醒
            AlarmUtils.setAlarm(context, nextPrayClock.id.toInt(), nextPrayClock.clockTime)
        }
    }

}
