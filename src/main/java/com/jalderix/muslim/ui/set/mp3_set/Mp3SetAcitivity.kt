/*
 * Shows the recitation languages that can be chosen and records the one the user picks, first
 * downloading and storing its scripture if needed. initData requests the language list, and the
 * HttpManager callback onNext fills the adapter. A tapped item is saved at once if the scripture
 * database already holds rows for its book key. Otherwise a ConfirmDialog opens, and its onResult
 * downloads the book, stores every sura on an IO thread and then saves the selection on the main
 * thread. The adapter receives this same User instance and marks the entry whose lang_code equals
 * user.mp3.
 */
package com.jalderix.muslim.ui.set.mp3_set

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.base.ui.base.activity.BaseActivity
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.request.LanguagesApi
import com.jalderix.muslim.request.QuranApi
import com.jalderix.muslim.bean.resulte.Book
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.bean.resulte.MuslimLg.Mp3LangBean
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.ui.dialog.ConfirmDialog
import com.jalderix.muslim.ui.dialog.ConfirmListener
import kotlinx.android.synthetic.main.activity_set_mp3.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class Mp3SetAcitivity : BaseActivity(), HttpOnNextListener, ConfirmListener {
    private val user: User by lazy { ShareSparse.getValueBy("1") as User }
    private val mp3Adapter by lazy { Mp3LangAdapter(this, user) }
    private val api by lazy { QuranApi(false, user.localLg) }
    private val lgApi by lazy { LanguagesApi() }
    /**
     * This activity is the listener, so responses arrive in onNext and onError together with the
     * request's method name.
     */
    private val httpManager by lazy { HttpManager(this, this) }

    override fun initLayout() {
        setContentView(R.layout.activity_set_mp3)
        super.initLayout()
    }

    override fun initData() {
        api.translate = user.translate
        api.transliteration = user.transliteration
        // Only the language list is requested here, and its result is handled in onNext. The
        // translate and transliteration fields set above must be in place before onResult sends
        // api.
        httpManager.doHttpDeal(lgApi)
    }

    override fun initListener() {
        tv_back.text = getString(com.base.library.R.string.Recitation)
        tv_back.setOnClickListener { finish() }
        erc.layoutManager = LinearLayoutManager(this)
        erc.adapter = mp3Adapter
        mp3Adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val lang = mp3Adapter.getItem(position)
                //判断是否入库
                val BookID = "${lang.lang_code}|${user.transliteration}|${user.translate}"
                if (ScriptureDb.getInstance().queryCountBy(BookID) > 0)
                    saveSelectedLang(lang)
                else ConfirmDialog(this@Mp3SetAcitivity, null, getString(com.base.library.R.string.down_sp), lang, this@Mp3SetAcitivity).show()
            }
        })
    }

    //点击确定
    override fun onResult(position: Int, data: Any?) {
        // The bean is kept on api so that onNext can save it after the download. The cast below
        // throws if the dialog passes back anything other than an Mp3LangBean.
        api.data = data
        api.mp3 = (data as Mp3LangBean).lang_code
        httpManager.doHttpDeal(api)
                .observeOn(Schedulers.io())
                .map { json ->
                    val book = JSONObject.parseObject(json, Book::class.java)
                    // Each sura's catalog entry is saved before its ayas. This runs inside map on
                    // the IO scheduler, off the main thread.
                    book.suras.forEach {
                        ScriptureCatalogDb.getInstance().save(it)
                        ScriptureDb.getInstance().save(it.ayas)
                    }
                    true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Boolean>() {
                    override fun onStart() {
                        super.onStart()
                        showLoading(false, null)
                    }

                    override fun onCompleted() {
                        hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        hideLoading()
                        showToast(com.base.library.R.string.http_failed)
                    }

                    // This runs only after the map has stored every sura. If parsing or saving
                    // fails, onError shows a toast and the previous selection stays.
                    override fun onNext(t: Boolean?) {
                        saveSelectedLang(api.data)
                        showToast(com.base.library.R.string.load_sp_suc)
                    }

                })
    }

    override fun onNext(resulte: String, method: String) {
        // Results whose method differs from lgApi.method are ignored here.
        if (method == lgApi.method) {
            val lg = JSONObject.parseObject(resulte, MuslimLg::class.java)
            mp3Adapter.addAll(lg.mp3_lang)
        }
    }

    override fun onError(e: ApiException, method: String) {
        showToast(e.displayMessage)
    }

    //更新用户配置
    private fun saveSelectedLang(data: Any?) {
        // Data that is not an Mp3LangBean leaves the user unchanged.
        if (data is Mp3LangBean) {
            user.mp3 = data.lang_code
            user.mp3Msg = "${data.display_name}(${data.author})"
            ShareDataDb.getInstance().savrOrUpdate(user)
            // The shared User now has the new mp3, so the redraw moves the choice mark to the new
            // entry.
            mp3Adapter.notifyDataSetChanged()
            user.refresh = 5
        }
    }
}
