/*
 * Exercises HttpManager against the local server and against a port where nothing listens. judge
 * is first called directly on reply bodies. Real requests then go through doHttpDeal with a
 * listener that records each reply or error as one line tagged with the method name. The second
 * test fills the reply cache through a live request and checks it by cache key. It then switches
 * the base URL away and gets the cached copy served. Last, it shows that a request taken for
 * subscription gives its body to the subscriber, not to the listener.
 */
package com.jalderix.muslim

import android.os.Looper
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.library.retrofit_rx.exception.ApiException
import com.base.library.retrofit_rx.http.HttpManager
import com.base.library.retrofit_rx.listener.HttpOnNextListener
import com.base.library.retrofit_rx.utils.CookieDbUtil
import com.base.library.retrofit_rx.utils.CookieResulte
import com.jalderix.muslim.request.LanguagesApi
import com.jalderix.muslim.request.QuranApi
import com.jalderix.muslim.request.SendCheckCodeApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** HttpManager: the envelope judge, its error paths, the reply cache and leaving the subscription to the caller. */
class HttpRulesTest : AppTest() {

    /**
     * onNext is recorded as "method reply" and onError as "method ! message", so both kinds of
     * result compare in one list in arrival order.
     */
    private class Replies : HttpOnNextListener {
        val got = mutableListOf<String>()
        override fun onNext(resulte: String, method: String) { got += "$method $resulte" }
        override fun onError(e: ApiException, method: String) { got += "$method ! ${e.displayMessage}" }
    }

    /**
     * Port 1 on the loopback has nothing listening, so every request sent there fails to connect.
     */
    private val deadServer = "http://127.0.0.1:1/"
    private val failed get() = RuntimeEnvironment.getApplication().getString(com.base.library.R.string.http_failed)

    @Test
    fun judgeAndErrors() {
        // A code of 0 yields the data field as text; with no data field, judge returns the empty
        // string.
        assertEquals("{\"a\":1}", HttpManager.judge("{\"code\":0,\"msg\":\"ok\",\"data\":{\"a\":1}}"))
        assertEquals("", HttpManager.judge("{\"code\":0,\"msg\":\"ok\"}"))
        // A non-zero code surfaces its msg, while a body that is not JSON or has no code gets the
        // generic http_failed text.
        for (body in listOf("{\"code\":3,\"msg\":\"Nope\"}" to "Nope", "<html>" to failed, "{\"status\":\"OK\"}" to failed)) {
            try { HttpManager.judge(body.first); fail(body.first) } catch (e: ApiException) { assertEquals(body.second, e.displayMessage) }
        }
        val replies = Replies()
        HttpManager(replies, null).doHttpDeal(SendCheckCodeApi("nobody"))
        // The server refuses the malformed address, so its message reaches the listener as an
        // error.
        waitFor("refusal") { replies.got.size == 1 }
        // Switching the base URL between requests makes the next one fail to connect, and the
        // listener then gets http_failed.
        RxRetrofitApp.setBaseUrl(deadServer)
        HttpManager(replies, null).doHttpDeal(SendCheckCodeApi("ann@example.org"))
        waitFor("network failure") { replies.got.size == 2 }
        assertEquals(listOf("SendCheckCodeApi ! Please enter a valid e-mail", "SendCheckCodeApi ! $failed"), replies.got)
    }

    @Test
    fun cacheAndNoSub() {
        val replies = Replies()
        HttpManager(replies, null).doHttpDeal(LanguagesApi())
        waitFor("languages") { replies.got.size == 1 }
        // The recorded line starts with the method name languages, so removing that prefix leaves
        // the reply body.
        val languages = replies.got[0].removePrefix("languages ")
        assertEquals(languages, CookieDbUtil.getInstance().queryStoredBy(LanguagesApi().cacheUrl)!!.resulte)

        // without network the stored copy is served
        RxRetrofitApp.setBaseUrl(deadServer)
        // The entry is rewritten under the same cache key, so the offline request below finds it.
        CookieDbUtil.getInstance().saveCookie(CookieResulte(LanguagesApi().cacheUrl, languages, 0))
        HttpManager(replies, null).doHttpDeal(LanguagesApi())
        waitFor("cached languages") { replies.got.size == 2 }
        assertEquals("languages $languages", replies.got[1])

        // a no-sub request runs only when the caller subscribes, and its reply is not handed to the listener
        RxRetrofitApp.setBaseUrl(server)
        var book: String? = null
        HttpManager(replies, null).doHttpDeal(QuranApi(true, "en_US")).subscribe { book = it }
        waitFor("book") { book != null }
        // The sleep and idle give a stray listener callback time to arrive, so the count check
        // would catch one.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, replies.got.size)
        // The subscriber receives the raw book JSON, which opens with its suras array.
        assertTrue(book!!.startsWith("{\"suras\":[{"))
    }
}
