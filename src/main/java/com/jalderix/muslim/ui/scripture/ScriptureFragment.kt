/*
 * Shows the scripture catalog for the user's language from a local database, with a banner that
 * resumes the last reading position. onResume hands off to onHiddenChanged, which fills the
 * adapter and the ltId list of display ids once, then shows or hides the history banner based on
 * the user's stored progress string. initView wires up the list, the banner and the search icon.
 * Both list taps and banner taps open the detail screen with a title, a chapter id, the full id
 * list and a "ph" value.
 */
package com.jalderix.muslim.ui.scripture

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.core.ui.fragment.BaseFragment
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.util.StringUtils
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.ui.scripture.adapter.ScriptureCatalogAdapter
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailActivity
import com.jalderix.muslim.ui.scripture.search.SearchActivity

class ScriptureFragment : BaseFragment() {

    /**
     * The value stored under key "1" is cast to User on first access, so a value of any other type
     * makes the cast throw.
     */
    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }
    private val adapter by lazy { ScriptureCatalogAdapter(this.rxActivity) }
    /**
     * Holds display ids in catalog order, filled alongside the adapter and passed to the detail
     * screen as "ltID".
     */
    private val ltId = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scripture, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Routing through onHiddenChanged means the first visible resume also triggers the catalog
        // load and the banner refresh.
        onHiddenChanged(isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The isLoaded guard stops repeated resumes from appending duplicate rows to the adapter
        // and ltId.
        if (!hidden && !isLoaded) {
            val list = ScriptureCatalogDb.getInstance().queryAll(user.localLg)
            for (item in list) {
                ltId.add(item.display_id)
            }
            adapter.addAll(list)
            isLoaded = true
        }
        // The banner is re-evaluated every time the fragment becomes visible, so it reflects the
        // user's current progress value.
        if (!isHidden) {
            if (user.scriptureProgress && !StringUtils.isEmpty(user.scriptureProgressP)) {
//                有记录

//                顶部显示记录
                requireView().findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
                val progressString = user.scriptureProgressP
                // The progress string is title&position&chapterId; for example "Al-Fatiha&5&1"
                // splits into ["Al-Fatiha", "5", "1"].
                val progress = progressString.split("&")
                // With fewer than three parts the banner stays visible but keeps its previous
                // text.
                if (progress.size > 2) {
//                    根据ID找到对应的条目
                    val cata = ScriptureCatalogDb.getInstance().queryBy(progress[2])
                    requireView().findViewById<TextView>(R.id.tv_history_title).text = cata.title
                    requireView().findViewById<TextView>(R.id.tv_history_content).text =
                        cata.translate_title + "(" + cata.count + ")"
                }

            } else {
//                没记录
                requireView().findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
            }
        }
    }

    override fun initView() {
        requireView().findViewById<EasyRecyclerView>(R.id.erc).layoutManager =
            LinearLayoutManager(rxActivity)
        requireView().findViewById<EasyRecyclerView>(R.id.erc).adapter = adapter
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Negative positions return without opening anything.
                if (position < 0) return
                val intent = Bundle()
                intent.putString("title", adapter.getItem(position).title)
                intent.putString("clId", adapter.getItem(position).display_id)
                intent.putStringArrayList("ltID", ltId)
                // A list tap sends -1, while the history banner sends the stored position.
                intent.putInt("ph", -1)
                openActivity(ScriptureDetailActivity::class.java, intent)
                logEvent(com.base.library.R.string.click_Quran_chapter)
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_history).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Bundle()
                val progressString = user.scriptureProgressP
                val progress = progressString.split("&")
                // Uses the same three-part check as the banner rendering, so a malformed string
                // does nothing.
                if (progress.size <= 2) return
                intent.putString("title", progress[0])
                intent.putString("clId", progress[2])
                intent.putStringArrayList("ltID", ltId)
                // parseInt throws NumberFormatException if the middle part is not an integer.
                intent.putInt("ph", Integer.parseInt(progress[1]))
                openActivity(ScriptureDetailActivity::class.java, intent)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivity(SearchActivity::class.java)
            }
        })
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
