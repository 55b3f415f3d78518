/*
 * Displays a chapter's verses in a hosted fragment and, when the fragment reports a checked
 * toggle, moves on to the next chapter in the list passed in the extras. The extras carry the
 * shared state: the fragment gets them as arguments, loading reads the title from them, and
 * advancing rewrites title and clId before loading again. When the activity pauses, the reading
 * position is saved on the user record.
 */
package com.jalderix.muslim.ui.scripture.details

import android.os.Bundle

import com.base.library.util.CollectionUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.callback.ToggleCallback
import com.jalderix.muslim.db.scripture.Scripture
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_scripture_detail.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Shows the verses of a scripture chapter and can move on to the next chapter.
 */

class ScriptureDetailActivity : BaseActivity(), ToggleCallback {
    override fun initLayout() {
        setContentView(R.layout.activity_scripture_detail)
        super.initLayout()
    }

    private val scriptureDetailFragment by lazy { ScriptureDetailFragment() }

    override fun initView() {
        // The fragment receives the extras as its arguments before it is added to the layout.
        scriptureDetailFragment.arguments = extras
        addFragment(R.id.fl_detail, scriptureDetailFragment)
    }

    override fun initListener() {
        tv_back.setOnClickListener { finish() }
        // The first load passes false, so the fragment is not told this is a chapter change.
        loadScriptures(false)
    }

    private fun loadScriptures(isToggle: Boolean) {
        val bundle = extras
        tv_back.text = bundle.getString("title")
        // The query runs off the main thread after a 100 ms delay, and the list is delivered on
        // the main thread, where the fragment is updated.
        Observable.just(bundle)
                .delay(100, TimeUnit.MILLISECONDS)
                .map(Func1 { chapterExtras: Bundle -> chapterExtras.getString("title").let { ScriptureDb.getInstance().queryAll(it, user.lgAll) } })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { scriptures: List<Scripture> -> onScripturesLoaded(scriptures, isToggle) })
    }

    /**
     * The cast throws if the value stored under "1" is not a User.
     */
    private val user: User by lazy { ShareSparse.getValueBy("1") as User }

    private val ltID by lazy { extras.getStringArrayList("ltID") }

    private fun onScripturesLoaded(lt: List<Scripture>, isToggle: Boolean) {
        // Without a chapter list there is no next chapter, so no callback is handed over
        if (CollectionUtils.isEmpty(ltID)) scriptureDetailFragment.updateData(lt, isToggle, isToggle)
        else {
            // Passing this activity as the callback lets the fragment call onToggled to advance a
            // chapter.
            scriptureDetailFragment.updateData(lt, this@ScriptureDetailActivity, isToggle)
        }
    }

    override fun onPause() {
        super.onPause()
        // Progress is stored as title, first visible position and chapter id joined by "&".
        user.scriptureProgressP = tv_back.text.toString() + "&" + scriptureDetailFragment.firstVisiblePosition + "&" + extras.getString("clId")
        ShareDataDb.getInstance().savrOrUpdate(user)
    }

    override fun onToggled(position: Int, checked: Boolean) {
        if (checked) {
            var newPosition = -1
            // The next index wraps around: with three ids and the current one at index 2, the next
            // chapter is at index 0.
            for ((index, s) in ltID.withIndex()) {
                if (extras.getString("clId").equals(s)) {
                    newPosition = if (index + 1 >= ltID.size)
                        0 else index + 1
                    break
                }
            }
            val scriptureCatalog = ScriptureCatalogDb.getInstance().queryBy(ltID[newPosition])
            // Rewriting title and clId makes the following load and the next onPause use the new
            // chapter.
            extras.apply {
                putString("title", scriptureCatalog.title)
                putString("clId", scriptureCatalog.display_id)
            }
            loadScriptures(true)
        }
    }

}
