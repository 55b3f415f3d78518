/*
 * Shows a reminder notification and, for one alarm type, also plays a sound file, all driven by
 * extras on the start intent. onStartCommand reads type, title, content and mp3. Type 1 only
 * notifies. Type 2 also hands the mp3 path to the lazily built PlayerUtil. Any other type,
 * including the -1 default, does nothing. onDestroy releases the player, so whoever stops the
 * service (MainActivity does so on resume) ends its use of the player.
 */
package com.jalderix.muslim.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder

import com.base.library.retrofit_rx.RxRetrofitApp
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.utils.PlayerUtil

class AlarmService : Service() {
    val palyerUtil by lazy {
        PlayerUtil()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val type = intent?.getIntExtra("type", -1)
        val titleStr = intent?.getStringExtra("title")
        val mp3 = intent?.getStringExtra("mp3")
        val contentStr = intent?.getStringExtra("content")
        // 1 只弹通知，2 弹通知并播放铃声
        when (type) {
            1 -> {
                // For types 1 and 2, title and content are required; a missing one throws here.
                showNotification(titleStr!!, contentStr!!)
            }
            2 -> {
                showNotification(titleStr!!, contentStr!!)
                // The mp3 extra is required only for type 2 and is passed to the player as it
                // stands.
                palyerUtil.play(mp3!!)
            }
        }
        // Returns the base class's default restart mode unchanged.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
        palyerUtil.release()
    }

    private fun showNotification(title: String, content: String) {
        val resIntent = Intent(application, MainActivity::class.java)

        val stackBuilder = TaskStackBuilder.create(this.applicationContext)
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(resIntent)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE sets the mutability that newer Android versions demand.
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on. Creating an existing channel id again is a no-op,
        // so this can run before every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(mChannel)
        }

        val notify = NotificationCompat.Builder(RxRetrofitApp.getApplication(), "channel_id_1")
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        // The current time in seconds becomes the id. Alarms in different seconds therefore stack
        // as separate notifications, while two posted within the same second share an id, and the
        // later one replaces the earlier.
        manager.notify((System.currentTimeMillis() / 1000).toInt(), notify)

    }
}
