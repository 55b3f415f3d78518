/*
 * Checks the translation, transliteration and reciter screens against the shared user and the
 * scripture database. Each test builds the welcome screen and waits until a book for the user's
 * lgAll key is stored. It then opens a settings screen and taps rows in its inner RecyclerView. A
 * choice whose combined key, reciter|transliteration|translation, has no stored rows raises a
 * dialog, and its OK starts a download. A choice that is already stored changes the user at once,
 * with no dialog.
 */
package com.jalderix.muslim

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.ui.WelcomeActivity
import com.jalderix.muslim.ui.set.lg_set.SetLanguageActivity
import com.jalderix.muslim.ui.set.mp3_set.Mp3SetAcitivity
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Translation and reciter choice: a stored combination switches at once, another one downloads through the stand-in first. */
class LanguageChoiceTest : AppTest() {

    private fun firstLaunch() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // The first launch downloads the default book; waiting on its row count keeps the later
        // downloads from overlapping it.
        waitFor("first book") { ScriptureDb.getInstance().queryCountBy(user.lgAll) > 0 }
    }

    /**
     * EasyRecyclerView wraps the list, and its first child is the RecyclerView that holds the
     * rows.
     */
    private fun rows(list: View) = (list as EasyRecyclerView).getChildAt(0) as RecyclerView

    private fun tap(rows: RecyclerView, position: Int) {
        // Scrolling first lets the row be bound, because findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        rows.scrollToPosition(position)
        waitFor("row $position") { rows.findViewHolderForAdapterPosition(position) != null }
        rows.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Confirms the download dialog and waits until the choice is saved. */
    private fun download(done: () -> Boolean) {
        // OK on the latest dialog starts the download; done then checks the user field that the
        // download sets.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        waitFor("download", done)
    }

    /**
     * This reads straight from ShareDataDb, unlike user, so it shows what was persisted rather
     * than what sits in memory.
     */
    private val stored get() = ShareDataDb.getInstance().queryBy("1") as User

    @Test
    fun transliterationAndTranslationDownloadOrSwitch() {
        firstLaunch()
        val screen = Robolectric.buildActivity(SetLanguageActivity::class.java).setup().get()
        val rows = rows(screen.findViewById(R.id.erc))
        // There are three rows: the header at 0, then en at 1 and fr at 2, as the taps below use
        // them.
        waitFor("languages") { rows.adapter!!.itemCount == 3 }
        // the header's tr-fr is not stored
        val header = { rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ViewGroup>(R.id.ll_transp) }
        // The header's two transliteration children load with it, and child 1 is tr-fr.
        waitFor("header") { rows.findViewHolderForAdapterPosition(0) != null && header().childCount == 2 }
        header().getChildAt(1).performClick()
        download { user.transliteration == "tr-fr" }
        assertTrue(ScriptureDb.getInstance().queryCountBy("alafasy|tr-fr|en") > 0)
        // After the switch, only the second transliteration shows its check mark.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (0..1).map { header().getChildAt(it).findViewById<View>(R.id.iv_choice).visibility })
        // translation fr is not stored either
        tap(rows, 2)
        download { user.translate == "fr" }
        assertTrue(ScriptureDb.getInstance().queryCountBy("alafasy|tr-fr|fr") > 0)
        // en with tr-fr was stored above: no dialog, switched at once
        tap(rows, 1)
        assertEquals("en", user.translate)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("alafasy|tr-fr|en", stored.lgAll)
        assertEquals(5, user.refresh)
    }

    @Test
    fun recitationDownloadsOrSwitches() {
        firstLaunch()
        val screen = Robolectric.buildActivity(Mp3SetAcitivity::class.java).setup().get()
        val rows = rows(screen.findViewById(R.id.erc))
        // There are two reciters: alafasy at position 0 and husary at position 1.
        waitFor("reciters") { rows.adapter!!.itemCount == 2 }
        tap(rows, 1)
        download { user.mp3 == "husary" }
        // The reciter download keeps the current tr-en and en, which gives the key
        // husary|tr-en|en.
        assertTrue(ScriptureDb.getInstance().queryCountBy("husary|tr-en|en") > 0)
        assertEquals(5, user.refresh)
        // the first launch stored alafasy's book: switched at once
        tap(rows, 0)
        assertEquals("alafasy", user.mp3)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Switching back restores the first launch's key in the persisted user, not only in
        // memory.
        assertEquals("alafasy|tr-en|en", stored.lgAll)
    }
}
