/*
 * Shows the current user's favorite scriptures in a ScriptureDetailFragment. After a 100 ms delay,
 * the user's favorite records are read on an IO thread. Each record is resolved to its scripture
 * in the user's lgAll setting, and the list keeps the records' order. That list is handed to the
 * fragment on the main thread. The fragment is added before the query starts, so updateData has a
 * target when the results arrive.
 */
package com.jalderix.muslim.ui.set.favorite_sp

import com.base.share_data.ShareSparse
import com.base.share_data.user.User
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.ui.scripture.details.ScriptureDetailFragment
import kotlinx.android.synthetic.main.activity_fv_sp.*

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FavoriteScriptureActivity : BaseActivity() {
    private val scriptureDetailFragment by lazy { ScriptureDetailFragment() }
    /**
     * The user is read lazily from ShareSparse under key "1" and cast to User. The cast throws if
     * the stored value is null or of another type.
     */
    private val user by lazy { ShareSparse.getValueBy("1") as User }
    override fun initLayout() {
        setContentView(R.layout.activity_fv_sp)
        super.initLayout()
    }

    override fun initView() {
        tv_back.text = getString(com.base.library.R.string.Favorites)
        tv_back.setOnClickListener { finish() }
        addFragment(R.id.fl_fv, scriptureDetailFragment)

        // The emitted extras bundle is not used; it only starts the chain. Each favorite record maps
        // to one scripture looked up by its quran value and user.lgAll, keeping record order.
        Observable.just(extras)
            .delay(100, TimeUnit.MILLISECONDS)
            .map {val scriptures = ScriptureRecordDb.getInstance().queryFvAll(user.id).map { ScriptureDb.getInstance().queryBy(it.quran, user.lgAll) }
                scriptures
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { scriptureDetailFragment.updateData(it) }

    }

    override fun initData() {
    }

}
