/*
 * Searches the scripture catalog as the user types and opens the chosen entry in
 * ScriptureDetailActivity. Text changes are debounced and then queried on an IO thread with the
 * user's localLg value. The results replace the list on the main thread.
 */
package com.jalderix.muslim.ui.scripture.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.base.ui.base.activity.BaseActivity
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.util.EmptyUtil
import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.jakewharton.rxbinding.widget.RxTextView
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureCatalog
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.ui.scripture.adapter.ScriptureCatalogAdapter
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailActivity
import kotlinx.android.synthetic.main.activity_search_sc_cl.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchActivity : BaseActivity() {
    private val adapter by lazy {
        ScriptureCatalogAdapter(this)
    }
    private val user by lazy {
        ShareSparse.getValueBy("1") as User
    }

    override fun initLayout() {
        setContentView(R.layout.activity_search_sc_cl)
        super.initLayout()
    }

    override fun initData() {}

    override fun initView() {
        erc.setLayoutManager(LinearLayoutManager(this))
        erc.adapter = adapter
        // Each tap reads title and display_id from the tapped row and starts the detail screen
        // with them, together with a fixed ph of -1.
        adapter.setOnItemClickListener(RecyclerArrayAdapter.OnItemClickListener { position ->
            val bundle = Bundle().apply {
                putString("title", adapter.getItem(position).title)
                putString("clId", adapter.getItem(position).display_id)
                putInt("ph", -1)
            }
            openActivity(ScriptureDetailActivity::class.java, bundle)
        })
        // query the catalog off the main thread as the search text settles
        RxTextView.textChanges(etv_search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map {
                    // Blank text skips the database and yields an empty list, so clearing the
                    // field empties the results.
                    if (!EmptyUtil.isEmpty(it.toString()))
                        ScriptureCatalogDb.getInstance().queryAll(it.toString(), user.localLg)
                    else emptyList<ScriptureCatalog>()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Every emission replaces the whole list, and no results shows the empty view.
                    // This also happens at start, because textChanges emits the initial empty
                    // text.
                    adapter.clear()
                    if (EmptyUtil.isEmpty(it)) {
                        erc.showEmpty()
                    } else {
                        adapter.addAll(it)
                    }
                }
        // Cancel only closes the screen and saves no search state.
        tv_cancel.setOnClickListener({ finish() })
    }
}
