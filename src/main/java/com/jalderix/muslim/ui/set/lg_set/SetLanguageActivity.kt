/*
 * Shows the available transliteration and translation languages and switches the user's choice,
 * downloading scripture text first when that combination is not yet stored. initData requests the
 * language list; onNext builds a TransliterationHeader from the phonetic languages and fills
 * LgAdapter with the translation languages. A click goes to the item listener or to
 * onPhoneticLangSelected, which either saves at once or opens a ConfirmDialog. The dialog's answer
 * arrives in onResult, which downloads through QuranApi and stores the result before calling
 * saveSelection.
 */
package com.jalderix.muslim.ui.set.lg_set

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.base.library.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.base.ui.base.activity.BaseActivity
import com.pelnotia.time.muslim.R
import com.jalderix.muslim.request.LanguagesApi
import com.jalderix.muslim.request.QuranApi
import com.jalderix.muslim.bean.resulte.Book
import com.jalderix.muslim.bean.resulte.MuslimLg
import com.jalderix.muslim.callback.PhoneticLangCallback
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.ui.dialog.ConfirmDialog
import com.jalderix.muslim.ui.dialog.ConfirmListener
import kotlinx.android.synthetic.main.activity_set_lg.*
import rx.Subscriber

class SetLanguageActivity : BaseActivity(), HttpOnNextListener, PhoneticLangCallback, ConfirmListener {
    private val user: User by lazy {
        ShareSparse.getValueBy("1") as User
    }
    private val lgAdapter: LgAdapter by lazy {
        LgAdapter(this, user)
    }
    private val httpManager: HttpManager by lazy {
        HttpManager(this, this)
    }
    private val api: QuranApi by lazy {
        QuranApi(false, user.getLocalLg())
    }
    private val lgApi: LanguagesApi by lazy {
        LanguagesApi()
    }
    private lateinit var transleHead: TransliterationHeader

    override fun initLayout() {
        setContentView(R.layout.activity_set_lg)
        super.initLayout()
    }

    override fun initData() {
        api.mp3 = user.getMp3()
        httpManager.doHttpDeal(lgApi)
    }

    override fun initView() {
        tv_back.setText(getString(com.base.library.R.string.quran_Translations))
        tv_back.setOnClickListener {
            finish()
        }
        erc.setLayoutManager(LinearLayoutManager(this))
        erc.setAdapter(lgAdapter)
        lgAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A negative position is dropped before getItem is called.
                if (position < 0) {
                    return
                }
                val translationLang = lgAdapter.getItem(position)
                // downloaded scriptures are keyed by mp3|transliteration|translation
                val query = user.getMp3() + "|" + user.getTransliteration() + "|" + translationLang.lang_code
                // The key uses the current mp3 and transliteration with the clicked translation
                // code; for example "a", "b" and "c" give "a|b|c". A count above zero means that
                // combination is already stored, so only the choice is saved.
                if (ScriptureDb.getInstance().queryCountBy(query) > 0) {
                    saveSelection(translationLang)
                } else {
                    // The clicked bean is handed to the dialog and comes back as the selection in
                    // onResult.
                    ConfirmDialog(this@SetLanguageActivity, null, getString(com.base.library.R.string.down_sp), translationLang, this@SetLanguageActivity).show()
                }
            }
        })
    }

    override fun onPhoneticLangSelected(phoneticLangBean: MuslimLg.PhoneticLangBean) {
        // Same key layout, but the clicked phonetic code replaces the transliteration in the
        // middle slot and the current translation is kept.
        val query = user.getMp3() + "|" + phoneticLangBean.lang_code + "|" + user.getTranslate()
        if (ScriptureDb.getInstance().queryCountBy(query) > 0) {
            saveSelection(phoneticLangBean)
        } else {
            ConfirmDialog(this@SetLanguageActivity, null, getString(com.base.library.R.string.down_sp), phoneticLangBean, this).show()
        }
    }

    override fun onNext(resulte: String, method: String) {
        // Only the language list is handled here; the QuranApi download is consumed by the Rx
        // chain in onResult.
        if (method == lgApi.getMethod()) {
            val muslimLg = JSONObject.parseObject<MuslimLg>(resulte, MuslimLg::class.java)
            // transleHead is first assigned here, so header rows and their clicks only exist after
            // this response.
            transleHead = TransliterationHeader(user, muslimLg.phonetic_lang, this)
            lgAdapter.addHeader(transleHead)
            lgAdapter.addAll(muslimLg.translation_lang)
        }
    }

    /**
     * The selection is kept in api.data so the subscriber can save it once the download succeeds.
     * Only the chosen part changes; the other part keeps the user's current value.
     */
    override fun onResult(code: Int, selection: Any?) {
        api.data = selection
        if (selection is MuslimLg.PhoneticLangBean) {
            api.transliteration = selection.lang_code
            api.translate = user.getTranslate()
        }
        if (selection is MuslimLg.TranslationLangBean) {
            api.transliteration = user.getTransliteration()
            api.translate = selection.lang_code
        }
        // Parsing and saving run on the io scheduler, then the result moves to the main thread for
        // the loading indicator and toasts.
        httpManager.doHttpDeal(api)
                .observeOn(rx.schedulers.Schedulers.io())
                .map { result ->
                    // save the downloaded suras and their ayas
                    val book = JSONObject.parseObject<Book>(result, Book::class.java)
                    // Each sura is saved to the catalog and its ayas to ScriptureDb, which the
                    // count checks in the click handlers later query.
                    for (each in book.suras) {
                        ScriptureCatalogDb.getInstance().save(each)
                        ScriptureDb.getInstance().save(each.ayas)
                    }
                    true
                }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Boolean>() {
                    override fun onStart() {
                        super.onStart()
                        showLoading(false, null)
                    }

                    override fun onNext(result: Boolean?) {
                        // The choice is saved only after the text is stored, so a failed download
                        // leaves the previous settings unchanged.
                        saveSelection(api.data)
                        showToast(com.base.library.R.string.load_sp_suc)
                    }

                    override fun onError(e: Throwable?) {
                        hideLoading()
                        showToast(com.base.library.R.string.http_failed)
                    }

                    override fun onCompleted() {
                        hideLoading()
                    }
                })
    }

    override fun onError(e: ApiException, method: String) {
        showToast(e.displayMessage)
    }

    /**
     * Phonetic beans only come from header clicks, which exist only after onNext assigned
     * transleHead.
     */
    private fun saveSelection(selection: Any?) {
        if (selection is MuslimLg.PhoneticLangBean) {
            user.setTransliteration(selection.lang_code)
            transleHead.updateChoices()
        }
        if (selection is MuslimLg.TranslationLangBean) {
            user.setTranslate(selection.lang_code)
            user.setTranslateMsg(selection.display_name + "(" + selection.author + ")")
            lgAdapter.notifyDataSetChanged()
        }
        // The user is persisted after either branch has changed it.
        ShareDataDb.getInstance().savrOrUpdate(user)
        user.setRefresh(5)
    }

}
