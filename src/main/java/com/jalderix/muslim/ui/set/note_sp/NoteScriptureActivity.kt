/*
 * Shows a screen titled with the note string that hosts a scripture detail fragment, and fills
 * that fragment with the current user's noted verses. The verses are read from the databases on an
 * IO thread after a 100 ms delay, and the result is delivered to the fragment on the main thread.
 */
package com.jalderix.muslim.ui.set.note_sp

import android.widget.TextView

import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailFragment

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NoteScriptureActivity : BaseActivity() {

    private val scriptureDetailFragment by lazy {
        ScriptureDetailFragment()
    }
    /**
     * Read lazily on first access. The cast needs a User stored under key "1", and a null or other
     * value makes it throw.
     */
    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }

    override fun initLayout() {
        setContentView(R.layout.activity_fv_sp)
        super.initLayout()
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_back).text = getString(com.base.library.R.string.note)
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }
        addFragment(R.id.fl_fv, scriptureDetailFragment)

        // Load the user's noted verses off the main thread, then hand them to the fragment
        Observable.just(extras)
                .delay(100, TimeUnit.MILLISECONDS)
                .map {
                    // The map ignores the emitted extras and uses the stored note records instead.
                    val records = ScriptureRecordDb.getInstance().queryNoteAll(user.id)
                    // Produces one scripture per record in record order, looked up by its quran
                    // value and the user's lgAll. No records gives an empty list.
                    records.map { record ->
                        ScriptureDb.getInstance().queryBy(record.quran, user.lgAll)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { scriptures ->
                    scriptureDetailFragment.updateData(scriptures)
                }
    }
}
