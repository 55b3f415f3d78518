/*
 * A Robolectric test of the wallpaper flow. The list offers five pictures, and a tapped one opens
 * the preview with its asset path. The preview shows the next prayer time and a countdown, and it
 * sets the picture as the home background, both in memory and in the store.
 */
package com.jalderix.muslim

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.ui.worship.wallpaper.PreviewWallPaperActivity
import com.jalderix.muslim.ui.worship.wallpaper.WallpaperActivity
import com.jalderix.muslim.utils.TimeFormatConfig
import com.jalderix.muslim.utils.UserUpdater
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WallpaperTest : AppTest() {

    @Test
    fun listedWallpaperPreviewsAndBecomesTheBackground() {
        // A user at fixed coordinates with the 12-hour format, passed through UserUpdater before
        // the screens open; the preview's times are then checked against ClockDb.
        ShareSparse.putValue("1", User().apply { id = "1"; lat = 51.5074; lng = -0.1278; timeFormat = TimeFormatConfig().format12 }, true)
        UserUpdater().update(user)
        val list = Robolectric.buildActivity(WallpaperActivity::class.java).setup().get()
        val recycler = list.findViewById<EasyRecyclerView>(R.id.erc).getChildAt(0) as RecyclerView
        assertEquals(5, recycler.adapter!!.itemCount)
        // Position 1 is the second picture, whose file is wallpaper_2.png.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(PreviewWallPaperActivity::class.java.name, intent.component!!.className)
        val path = "file:///android_asset/wallpaper/wallpaper_2.png"
        assertEquals(path, intent.getStringExtra("img_path"))

        val preview = Robolectric.buildActivity(PreviewWallPaperActivity::class.java, intent).setup().get()
        // The first stored time after now; this throws when none is left, so the test needs a
        // later entry to exist.
        val next = ClockDb.getInstance().queryAll().first { it.timeMill > System.currentTimeMillis() }
        assertEquals(next.prytimeName, preview.findViewById<TextView>(R.id.tv_pray_name).text)
        // The time shows in two views, the clock and a suffix, which are joined here with a space
        // to match showTime.
        assertEquals(next.showTime, preview.findViewById<TextView>(R.id.tv_current_time).text.toString() + " " +
            preview.findViewById<TextView>(R.id.tv_current_time_aa).text)
        // The countdown text is polled until it reads as hh:mm:ss.
        waitFor("countdown") { preview.findViewById<TextView>(R.id.tv_go_time).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")) }
        preview.findViewById<android.view.View>(R.id.tv_set).performClick()
        assertEquals(path, user.homeBg)
        // Setting the picture also sets refresh to 1 on the in-memory user.
        assertEquals(1, user.refresh)
        assertEquals(path, (ShareDataDb.getInstance().queryBy("1") as User).homeBg)
        assertTrue(preview.isFinishing)
    }
}
