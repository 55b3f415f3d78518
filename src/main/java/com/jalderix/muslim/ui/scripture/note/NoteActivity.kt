/*
 * Edits the note for one scripture entry and stores it as a ScriptureRecord. initData loads the
 * record for the "quran" extra or builds a blank one. initView relies on that record being set,
 * fills the editor and wires the buttons. Saving posts a ScriptureUpdateEvent with the "position"
 * extra so the list row shows the new note.
 */
package com.jalderix.muslim.ui.scripture.note

import com.base.ui.base.activity.BaseActivity
import com.base.library.rxbus.RxBusProvider
import com.base.library.util.EmptyUtil
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.jakewharton.rxbinding.widget.RxTextView
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.event.ScriptureUpdateEvent
import com.jalderix.muslim.db.scripture.ScriptureRecord
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import kotlinx.android.synthetic.main.activity_note.*
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class NoteActivity : BaseActivity() {

    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }
    private var scriptureRecord: ScriptureRecord? = null

    override fun initLayout() {
        setContentView(R.layout.activity_note)
        super.initLayout()
    }

    override fun initData() {
        val indexId = extras.getString("quran")
        scriptureRecord = ScriptureRecordDb.getInstance().queryBy(indexId)
        // An existing record keeps its current fields, and only a missing one is created with an
        // empty note, both boolean fields false and the current user's id.
        if (scriptureRecord != null) return
        scriptureRecord = ScriptureRecord(indexId, user.id.toString(), "", false, false)
    }

    override fun initView() {
        etv_content.setText(scriptureRecord!!.getNote())
        // Puts the cursor after the loaded note so typing continues it.
        etv_content.setSelection(etv_content.text.length)
        tv_back.setOnClickListener {
            finish()
        }
        tv_done.setOnClickListener {
            val note = etv_content.text.toString()
            // The button state lags typing by the 500 ms debounce, so the click also rejects a
            // blank note.
            if (EmptyUtil.isEmpty(note)) {
                showToast(com.base.library.R.string.note_empty)
                return@setOnClickListener
            }
            scriptureRecord!!.setNote(note)
            scriptureRecord!!.noteTime = System.currentTimeMillis()
            ScriptureRecordDb.getInstance().saveOrUpdate(scriptureRecord)
            // The event carries the record that was just saved, so the list row reuses it instead
            // of querying the database again.
            RxBusProvider.getDefault().post(ScriptureUpdateEvent(extras.getInt("position"), scriptureRecord!!))
            showToast(com.base.library.R.string.add_suc)
            finish()
        }
        // enable the done button only while the note has text
        RxTextView.textChanges(etv_content)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // textChanges also emits the starting text, so the button reflects a loaded
                    // note about 500 ms after the screen opens.
                    tv_done.isEnabled = !EmptyUtil.isEmpty(it.toString())
                    tv_done.isHovered = !EmptyUtil.isEmpty(it.toString())
                }
    }
}
