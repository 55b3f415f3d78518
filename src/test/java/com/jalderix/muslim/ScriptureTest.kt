/*
 * Robolectric tests of the Quran screens: the tab's catalog and reading-history banner, title
 * search, the verse list with its read, favourite and note marks, per-verse audio download and
 * playback, and the locale fallback of the catalog. Each test first runs launch, which starts
 * WelcomeActivity and waits until the catalog and verses are stored. It then drives activities
 * through their views and reads the results back from the record, catalog and user stores.
 * MediaPlayer is Robolectric's shadow, set up before each test so that every player it creates is
 * recorded and its media plays for a fixed time.
 */
package com.jalderix.muslim

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.library.easyrecyclerview.adapter.BaseViewHolder
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.db.scripture.Scripture
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import com.jalderix.muslim.ui.scripture.ScriptureFragment
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailActivity
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailFragment
import com.jalderix.muslim.ui.scripture.note.NoteActivity
import com.jalderix.muslim.ui.scripture.search.SearchActivity
import com.jalderix.muslim.ui.set.favorite_sp.FavoriteScriptureActivity
import com.jalderix.muslim.ui.set.note_sp.NoteScriptureActivity
import com.pelnotia.time.muslim.R
import android.widget.TextView
import com.base.library.easyrecyclerview.EasyRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

class ScriptureTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun <V : View> android.app.Activity.v(id: Int) = findViewById<V>(id)
    /**
     * Throws a NullPointerException when the fragment has no view yet, so use it only after the
     * fragment has been created.
     */
    private fun <V : View> android.support.v4.app.Fragment.v(id: Int) = view!!.findViewById<V>(id)
    /**
     * Holds every MediaPlayer the app creates during one test, in creation order; the audio test
     * expects exactly one.
     */
    private val players = ArrayList<MediaPlayer>()

    @Before
    fun audio() {
        // Any data source reports 1000 ms of audio and prepares with no delay, so a verse finishes
        // once the main looper has idled past one second, as in the 1100 ms step of the audio
        // test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Runs before every test, and each test gets a fresh instance of this class, so the player
        // list starts empty.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
    }

    /** The first launch fills the catalog for the device locale and the default triple's verses from the server. */
    private fun launch() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        waitFor("catalog and verses") {
            // 22 is the verse count of the four chapters together; the tests below count 7 for
            // Al-Fatiha, 4 for Al-Ikhlas and 6 for An-Nas.
            ScriptureCatalogDb.getInstance().queryAllBy(user.localLg).size == 4 && ScriptureDb.getInstance().queryCountBy(user.lgAll) == 22L
        }
    }

    /**
     * The first id opens as the chapter, and the whole list goes along only when there are several
     * ids; the reading test needs that list to step on to the next chapter. At least one id is
     * required, since ids[0] throws otherwise.
     */
    private fun detail(title: String, vararg ids: String) = Robolectric.buildActivity(ScriptureDetailActivity::class.java,
        Intent().putExtras(Bundle().apply {
            putString("title", title); putString("clId", ids[0]); putInt("ph", -1)
            if (ids.size > 1) putStringArrayList("ltID", arrayListOf(*ids))
        })).setup()

    /**
     * The adapter's element type is erased at run time, so this cast is unchecked and a wrong
     * element type would fail only when an item is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun verses(f: ScriptureDetailFragment) = f.v<EasyRecyclerView>(R.id.erc).adapter as RecyclerArrayAdapter<Scripture>

    private fun row(f: ScriptureDetailFragment, i: Int): View {
        // The EasyRecyclerView holds the RecyclerView as its first child.
        val list = f.v<EasyRecyclerView>(R.id.erc).getChildAt(0) as RecyclerView
        // A holder exists only once the list has laid that row out, which can happen after the
        // data has arrived, so the test waits for it.
        waitFor("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun fragmentOf(a: ScriptureDetailActivity) = a.supportFragmentManager.findFragmentById(R.id.fl_detail) as ScriptureDetailFragment

    @Test
    fun quranTabListsTheCatalogAndTheHistoryBannerOpensTheSura() {
        launch()
        // The progress string is split on '&': the title shows in the banner, and the 2 comes back
        // below as the ph extra.
        user.scriptureProgressP = "Al-Ikhlas&2&en_US|112"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This button brings up the Quran tab; idling the main looper runs the fragment
        // transaction before the tab is looked up.
        main.v<View>(R.id.btn_location).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.fragments.first { it is ScriptureFragment } as ScriptureFragment
        assertEquals(4, tab.v<EasyRecyclerView>(R.id.erc).adapter!!.itemCount)
        assertEquals(View.VISIBLE, tab.v<View>(R.id.rl_history).visibility)
        assertEquals("Al-Ikhlas", tab.v<TextView>(R.id.tv_history_title).text.toString())
        assertEquals("The Unity(4)", tab.v<TextView>(R.id.tv_history_content).text.toString())
        tab.v<View>(R.id.rl_history).performClick()
        // Robolectric does not start the activity; it only records the intent, which is checked
        // here.
        val open = shadowOf(main).nextStartedActivity
        assertEquals(ScriptureDetailActivity::class.java.name, open.component!!.className)
        assertEquals("Al-Ikhlas", open.getStringExtra("title"))
        assertEquals(2, open.getIntExtra("ph", -1))
    }

    @Test
    fun searchFiltersByTitleAndBlankShowsTheEmptyView() {
        launch()
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = search.v<EasyRecyclerView>(R.id.erc)
        // The second child of the EasyRecyclerView is its empty view.
        val empty = list.getChildAt(1)
        search.v<TextView>(R.id.etv_search).text = "fa"
        // Results arrive asynchronously, so the count is polled; two of the four catalog titles
        // match "fa".
        waitFor("results") { list.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, empty.visibility)
        // A blank query lists nothing and shows the empty view, instead of listing the whole
        // catalog.
        search.v<TextView>(R.id.etv_search).text = ""
        waitFor("empty view") { list.adapter!!.itemCount == 0 && empty.visibility == View.VISIBLE }
    }

    @Test
    fun readingASuraMarksVersesSavesProgressAndGoesOnToTheNextChapter() {
        launch()
        // All catalog ids in catalog order, so the chapter after Al-Fatiha is the one with id
        // en_US|112.
        val ids = ScriptureCatalogDb.getInstance().queryAll(user.localLg).map { it.display_id }
        val controller = detail("Al-Fatiha", *ids.toTypedArray())
        val fragment = fragmentOf(controller.get())
        waitFor("verses") { verses(fragment).count == 7 }
        val first = verses(fragment).getItem(0)
        row(fragment, 0).findViewById<View>(R.id.iv_read).performClick()
        row(fragment, 0).findViewById<View>(R.id.iv_fv).performClick()
        // Both marks land on one record, keyed by the verse's quran value and owned by the current
        // user.
        val record = ScriptureRecordDb.getInstance().queryBy(first.quran)
        assertTrue(record.read && record.favorite)
        assertEquals(user.id, record.userId)
        // the marked row, recycled for a verse with no record, shows no marks
        val holder = (fragment.v<EasyRecyclerView>(R.id.erc).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as BaseViewHolder<*>
        assertTrue(holder.itemView.findViewById<View>(R.id.iv_fv).isHovered)
        // Rebinding the same holder to position 1, a verse with no record, has to clear the
        // hovered marks left over from position 0.
        verses(fragment).onBindViewHolder(holder, 1)
        assertFalse(listOf(R.id.iv_fv, R.id.iv_read).any { holder.itemView.findViewById<View>(it).isHovered })

        fragment.onToggled(6, true) // the last verse played through: on to the next chapter, playing its first verse
        waitFor("next chapter") { controller.get().v<TextView>(R.id.tv_back).text == "Al-Ikhlas" && verses(fragment).count == 4 }
        waitFor("first verse playing") { verses(fragment).getItem(0).playState == 1 }
        // Pausing saves the reading position to the stored user: the new chapter's title and id,
        // with 0 in the middle field where the banner test had 2.
        controller.pause()
        assertEquals("Al-Ikhlas&0&en_US|112", (ShareDataDb.getInstance().queryBy("1") as User).scriptureProgressP)
    }

    @Test
    fun aVerseDownloadsItsMissingAudioThenPlaysIt() {
        launch()
        val fragment = fragmentOf(detail("An-Nas", "en_US|114").get())
        waitFor("verses") { verses(fragment).count == 6 }
        val verse = verses(fragment).getItem(0)
        // The verse has no audio file yet, so the click first starts a download, and the toast
        // announces it.
        row(fragment, 0).findViewById<View>(R.id.pw_beep).performClick()
        assertEquals(app.getString(com.base.library.R.string.dow_mp3_start), ShadowToast.getTextOfLatestToast())
        waitFor("playing") { verse.playState == 1 }
        // Exactly one mp3 has to be written to the app's external files folder, and it must not be
        // empty.
        val file = app.getExternalFilesDir(null)!!.listFiles()!!.single { it.name.endsWith(".mp3") }
        assertTrue(file.length() > 0)
        assertTrue(players.single().isPlaying)
        // 1100 ms passes the 1000 ms length set in audio(), so the player completes and the verse
        // goes from state 1 to state 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(3, verse.playState)

        // audio the server does not have: a failure toast, and no file is left to be taken as playable
        verses(fragment).getItem(1).mp3 = server + "files/none.mp3"
        row(fragment, 1).findViewById<View>(R.id.pw_beep).performClick()
        waitFor("failure") { ShadowToast.getTextOfLatestToast() == app.getString(com.base.library.R.string.dow_mp3_faild) }
        // The folder still holds only the first file, so the failed download left no partial mp3
        // behind.
        assertEquals(listOf(file), app.getExternalFilesDir(null)!!.listFiles()!!.toList())
    }

    @Test
    fun aVerseNoteIsRefusedWhenEmptyElseSavedAndTheNotedAndFavouriteListsShowTheVerse() {
        launch()
        val detail = detail("An-Nas", "en_US|114").get()
        val fragment = fragmentOf(detail)
        waitFor("verses") { verses(fragment).count == 6 }
        val aya = verses(fragment).getItem(1)
        // The note button starts NoteActivity; Robolectric only records that intent, so it is used
        // here to build the screen.
        row(fragment, 1).findViewById<View>(R.id.iv_note).performClick()
        val note = Robolectric.buildActivity(NoteActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Done with empty text shows a toast, keeps the screen open and writes no record.
        note.v<View>(R.id.tv_done).performClick()
        assertEquals(app.getString(com.base.library.R.string.note_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(note.isFinishing)
        assertNull(ScriptureRecordDb.getInstance().queryBy(aya.quran))
        note.v<TextView>(R.id.etv_content).text = "Refuge"
        // With text in the field, Done saves the note and closes the screen.
        note.v<View>(R.id.tv_done).performClick()
        assertTrue(note.isFinishing)
        row(fragment, 1).findViewById<View>(R.id.iv_fv).performClick() // back on the verse, also a favourite now
        val record = ScriptureRecordDb.getInstance().queryBy(aya.quran)
        assertEquals("Refuge", record.note)
        assertTrue(record.favorite)

        // Both screens show a ScriptureDetailFragment in fl_fv that lists the user's noted or
        // favourite verses, and each has to list only this verse, matched by uuid.
        for (screen in listOf(NoteScriptureActivity::class.java, FavoriteScriptureActivity::class.java)) {
            val f = Robolectric.buildActivity(screen).setup().get().supportFragmentManager.findFragmentById(R.id.fl_fv) as ScriptureDetailFragment
            waitFor(screen.simpleName) { verses(f).count == 1 }
            assertEquals(aya.uuid, verses(f).getItem(0).uuid)
        }
    }

    @Test
    fun catalogFallsBackToArabicForArLocalesElseToEnglish() {
        // The default locale is JVM-wide, so it is restored in finally; this keeps later tests
        // unaffected even when a launch fails.
        val device = Locale.getDefault()
        try {
            // Each launch fills the catalog for the locale in force at the time, so both Arabic
            // and English rows end up stored.
            for (locale in listOf(Locale("ar", "SA"), Locale.US)) { Locale.setDefault(locale); launch() }
        } finally {
            Locale.setDefault(device)
        }
        val db = ScriptureCatalogDb.getInstance()
        // An Arabic locale with no rows of its own, such as ar_EG, gets the ar_SA catalog; any
        // other locale, such as de_DE, gets en_US.
        assertEquals(listOf("ar_SA|1", "ar_SA|112", "ar_SA|113", "ar_SA|114"), db.queryAll("ar_EG").map { it.display_id })
        assertEquals(listOf("en_US|1", "en_US|112", "en_US|113", "en_US|114"), db.queryAll("de_DE").map { it.display_id })
        // The two-argument query also filters by title, under the same locale fallback.
        assertEquals(listOf("ar_SA|114"), db.queryAll("Nas", "ar_EG").map { it.display_id })
        assertEquals(listOf("en_US|114"), db.queryAll("Nas", "de_DE").map { it.display_id })
        assertEquals(listOf("ar_SA|113"), db.queryAll("Fal", "ar_SA").map { it.display_id })
    }
}
