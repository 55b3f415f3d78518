/*
 * Shows a list of Scripture rows and routes play toggles and note updates to them. The host calls
 * updateData to fill the adapter, optionally scroll to the "ph" argument, install a ToggleCallback
 * and start the first item. Toggles from rows return through onToggled. ScriptureUpdateEvent posts
 * on the RxBus patch a single row in place, from the registration in initData until onDestroy.
 */
package com.jalderix.muslim.ui.scripture.details

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.core.ui.fragment.BaseFragment
import com.base.library.rxbus.RxBusProvider
import com.base.library.util.EmptyUtil
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.bean.event.ScriptureUpdateEvent
import com.jalderix.muslim.callback.ToggleCallback
import com.jalderix.muslim.db.scripture.Scripture
import kotlinx.android.synthetic.main.fragment_scripture_detail.*
import rx.functions.Action1

class ScriptureDetailFragment : BaseFragment(), ToggleCallback, Action1<Any> {

    /**
     * Built on first use, since requireContext throws while the fragment is not attached.
     */
    private val scriptureDetailAdapter by lazy {
        ScriptureDetailAdapter(requireContext())
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(rxActivity)
    }
    private var listener: ToggleCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scripture_detail, container, false)
    }

    // objects: item list, then an optional ToggleCallback, then an optional flag to play the first item
    override fun updateData(vararg objects: Any?) {
        super.updateData(*objects)
        // A first argument that is not a list leaves the current rows as they are, while a list
        // always replaces them; an empty list shows the empty view.
        if (objects[0] is ArrayList<*>) {
            scriptureDetailAdapter.clear()
            if (EmptyUtil.isEmpty(objects[0] as ArrayList<*>))
                erc.showEmpty()
            else
                scriptureDetailAdapter.addAll(objects[0] as ArrayList<Scripture>)
        }
        arguments?.let {
            // Only a positive ph scrolls the list, so 0 or a negative value leaves it where it is.
            if (it.containsKey("ph")) {
                val ph = it.getInt("ph")
                if (ph > 0) linearLayoutManager.scrollToPosition(ph)
            }
        }
        // The later arguments are optional, so the method stops as soon as the array runs out.
        if (objects.size < 2) {
            return
        }
        if (objects[1] is ToggleCallback) {
            listener = objects[1] as ToggleCallback
            // Toggles from the rows now reach onToggled in this fragment, which passes checked
            // ones on to listener.
            scriptureDetailAdapter.playListener = this
        }
        if (objects.size < 3) {
            return
        }
        if (objects[2] is Boolean) {
            if (objects[2] as Boolean) {
                scriptureDetailAdapter.playScripture(scriptureDetailAdapter.getItem(0), 0)
            }
        }
    }

    override fun initData() {
        RxBusProvider.getDefault().register(this)
    }

    // A note saved in NoteActivity reaches its row here, so the row shows it and a later read or
    // favourite mark updates that record instead of replacing it with one without the note.
    override fun call(event: Any) {
        if (event is ScriptureUpdateEvent) {
            // The position must match the row the note screen was opened for, because the record
            // is swapped into that adapter item and not reloaded.
            scriptureDetailAdapter.getItem(event.position).scriptureRecord = event.scriptureRecord
            scriptureDetailAdapter.notifyItemChanged(event.position)
        }
    }

    override fun initView() {
        erc.setLayoutManager(linearLayoutManager)
        erc.adapter = scriptureDetailAdapter
    }

    val firstVisiblePosition get() = linearLayoutManager.findFirstVisibleItemPosition()

    /**
     * With no host callback, a checked toggle plays item 0 and scrolls to position, and an
     * unchecked toggle only scrolls.
     */
    override fun onToggled(position: Int, checked: Boolean) {
        if (checked) {
            if (listener != null) {
                listener!!.onToggled(position, checked)
            } else {
                scriptureDetailAdapter.playScripture(scriptureDetailAdapter.getItem(0), 0)
                erc.scrollToPosition(position)
            }
        } else {
            erc.scrollToPosition(position)
        }
    }

    override fun onPause() {
        super.onPause()
        scriptureDetailAdapter.onPause()
    }

    /**
     * Playback stops and the bus registration ends here rather than in onPause, so updates posted
     * while another screen is on top still reach the rows.
     */
    override fun onDestroy() {
        super.onDestroy()
        scriptureDetailAdapter.stopPlayback()
        RxBusProvider.getDefault().unregister(this)
    }
}
