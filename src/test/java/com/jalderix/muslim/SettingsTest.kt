/*
 * Robolectric tests of the settings screens. The feedback screen refuses an empty suggestion and
 * otherwise hands a mail on. The settings tab of MainActivity shares the app, opens About and logs
 * the user out. Robolectric only records the outgoing intents, which the tests then check; none of
 * them is run.
 */
package com.jalderix.muslim

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import com.jalderix.muslim.ui.set.about.AboutActivity
import com.jalderix.muslim.ui.set.feedbak.FeedbakActivity
import com.base.library.util.DateUtils
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings rows: feedback, share, about and log out. */
class SettingsTest : AppTest() {

    @Test
    fun feedbackRefusesAnEmptySuggestionElseHandsAMailOn() {
        val screen = Robolectric.buildActivity(FeedbakActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.tv_send).performClick()
        // An empty suggestion gives a toast and keeps the screen open.
        assertEquals(screen.getString(com.base.library.R.string.feedback_input), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        screen.findViewById<android.widget.EditText>(R.id.etv_sug).setText("Nice app")
        screen.findViewById<android.widget.EditText>(R.id.etv_contant).setText("me@example.org")
        screen.findViewById<View>(R.id.tv_send).performClick()
        // The started intent is a chooser that wraps the mail, so the mail is read from its
        // EXTRA_INTENT.
        val mail = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The body starts with the suggestion, followed by a newline and a space, and ends with
        // the contact text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.startsWith("Nice app\n ") && it.endsWith("me@example.org") })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun shareAboutAndLogOutFromTheSettingsTab() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // Today's date and the login flag are saved to the store before MainActivity starts and
        // reads them.
        user.tody = DateUtils.getCurrentDate("yyyy-MM-dd")
        user.isLogin = true
        ShareDataDb.getInstance().savrOrUpdate(user)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_set).performClick()
        // The tab's views appear only after the switch, so the test waits until the exit row is
        // shown.
        waitFor("settings tab") { main.findViewById<View>(R.id.tv_exit)?.isShown == true }

        main.findViewById<View>(R.id.tv_share).performClick()
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text carries the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.pelnotia.time.muslim"))

        main.findViewById<View>(R.id.tv_about).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0", about.findViewById<android.widget.TextView>(R.id.tv_version).text.toString())
        about.findViewById<View>(R.id.tv_update).performClick()
        assertEquals("market", shadowOf(about).nextStartedActivity.data!!.scheme)

        main.findViewById<View>(R.id.tv_exit).performClick()
        // The confirmation dialog's first content child is its layout, and the last child of that
        // layout is the option list; clicking its first item confirms the logout.
        val hint = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (hint.getChildAt(hint.childCount - 1) as ListView).let { it.performItemClick(it.adapter.getView(0, null, it), 0, 0) }
        // Logging out clears the flag on the shared in-memory user and in the store, and it hides
        // the exit row.
        assertFalse(user.isLogin)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_exit).visibility)
        assertFalse((ShareDataDb.getInstance().queryBy("1") as User).isLogin)
    }

}
