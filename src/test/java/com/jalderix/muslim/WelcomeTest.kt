/*
 * A Robolectric test of the first launch. WelcomeActivity creates and stores the user, loads the
 * catalog for its locale and shows a guide whose skip opens MainActivity. A wallpaper saved in the
 * first run is still there after a simulated restart.
 */
package com.jalderix.muslim

import com.base.share_data.share_msg.ShareDataDb
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import kotlinx.android.synthetic.main.view_guide_f.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WelcomeTest : AppTest() {

    @Test
    fun firstLaunchCreatesTheUserLoadsTheCatalogAndOpensMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals("alafasy|tr-en|en", user.lgAll)
        waitFor("catalog") { ScriptureCatalogDb.getInstance().exitSpBy(user.localLg) }
        // The skip view may appear later than the screen, so it is polled before the synthetic
        // accessor reads it.
        waitFor("guide") { welcome.findViewById<android.view.View>(com.pelnotia.time.muslim.R.id.tv_skip_f) != null }
        welcome.tv_skip_f.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertNotNull(ShareDataDb.getInstance().queryBy("1"))

        // A wallpaper chosen in the first run is kept when the app starts again.
        val chosen = "file:///android_asset/wallpaper/wallpaper_4.png"
        user.homeBg = chosen
        ShareDataDb.getInstance().savrOrUpdate(user)
        emptyInstall() // a new process: the singletons go, the files stay
        // Starting WelcomeActivity again loads the user back from the store, with the chosen
        // wallpaper.
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        assertEquals(chosen, user.homeBg)
    }
}
