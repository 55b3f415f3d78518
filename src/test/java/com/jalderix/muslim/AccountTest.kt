/*
 * Drives the login, sign-up and password-reset screens under Robolectric with AppTest's helpers,
 * checking buttons, the countdown, screen launches, toasts and stored user data. codeForm covers
 * the two-visit code flow, opened checks which screen an action launched, logIn reports whether a
 * login succeeded, and photoModel reads what Glide was asked to load. Replies arrive
 * asynchronously, so every check on them waits through waitFor.
 */
package com.jalderix.muslim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.base.library.util.DateUtils
import com.bumptech.glide.request.GenericRequest
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import com.jalderix.muslim.ui.set.login.LoginActivity
import com.jalderix.muslim.ui.set.login.ModifyUserActivity
import com.jalderix.muslim.ui.set.login.SignUpActivity
import com.jalderix.muslim.ui.set.login.ResetPasswordActivity
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Account screens: sign-up with the logged code and its countdown, login, password reset, profile photo. */
class AccountTest : AppTest() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Asks for a code (the countdown starts), then sends the form with code and password on a later visit. */
    private fun codeForm(screen: Class<out Activity>, email: String, code: (String) -> String, password: String): Activity {
        // The first visit only asks for the code; the first countdown tick shows 90', which proves
        // that the send-code reply arrived.
        val asked = Robolectric.buildActivity(screen).setup().get().apply { type(R.id.etv_email, email) }
        val getCode = asked.findViewById<View>(R.id.tv_get_code).apply { performClick() }
        assertFalse(getCode.isEnabled)
        waitFor("countdown") { asked.findViewById<TextView>(R.id.tv_time).text.toString() == "90'" }
        assertEquals(View.INVISIBLE, getCode.visibility)
        asked.finish()
        // A second instance sends the form; the code function turns the real code into the one
        // typed, so a test can type a wrong one.
        return Robolectric.buildActivity(screen).setup().get().apply {
            type(R.id.etv_email, email)
            type(R.id.etv_code, code(codeFor(email)))
            type(R.id.etv_psd, password)
            findViewById<View>(R.id.tv_sign_up).performClick()
        }
    }

    private fun opened(screen: Activity, next: Class<out Activity> = LoginActivity::class.java): Intent {
        // peekNextStartedActivity only looks, so the wait does not consume the launch that the
        // next line takes and checks.
        waitFor("next screen") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity.also { assertEquals(next.name, it.component!!.className) }
    }

    private fun logIn(email: String, password: String, screen: Activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()): Boolean {
        screen.type(R.id.etv_email, email)
        screen.type(R.id.etv_psd, password)
        // Counting toasts first lets the wait end on a new error toast; LoginActivity finishes
        // only on success, so isFinishing is the result.
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.tv_login).performClick()
        waitFor("login reply") { screen.isFinishing || ShadowToast.shownToastCount() > toasts }
        return screen.isFinishing
    }

    private fun photoModel(view: ImageView): Any? {
        waitFor("photo") { view.drawable != null }
        // Glide keeps its request in the view's tag, and the private model field holds the URL or
        // resource that the request loads.
        return GenericRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(view.tag)
    }

    /** From the settings tab's account row: login, its links, sign-up, the login's head photo, the log-out row. */
    @Test
    fun accountRowSignUpAndLogIn() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // Set to today, in the yyyy-MM-dd form that UserUpdater parses.
        user.tody = DateUtils.getCurrentDate("yyyy-MM-dd")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.btn_set).performClick()
        val account = main.get().findViewById<View>(R.id.tv_account).apply { performClick() }
        // The login screen is built from the intent that the account row started.
        val login = Robolectric.buildActivity(LoginActivity::class.java, opened(main.get())).setup().get()
        login.findViewById<View>(R.id.tv_sign_up).performClick()
        opened(login, SignUpActivity::class.java)
        login.findViewById<View>(R.id.tv_forget).performClick()
        opened(login, ResetPasswordActivity::class.java)

        // Sign-up ends by opening LoginActivity with loginSuc true.
        assertTrue(opened(codeForm(SignUpActivity::class.java, "ann@example.org", { it }, "secret1")).getBooleanExtra("loginSuc", false))
        // MainActivity is paused during the login and resumed after it, so the check on tv_exit
        // follows a resume that comes after the login.
        main.pause()
        assertTrue(logIn("ann@example.org", "secret1", login))
        main.resume()
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.tv_exit).visibility)
        val stored = ShareDataDb.getInstance().queryBy("1") as User
        assertTrue(stored.isLogin)
        assertTrue(stored.headUrl, stored.headUrl.startsWith("${server}files/"))

        // Once logged in, the same row opens ModifyUserActivity instead of the login screen.
        account.performClick()
        val profile = Robolectric.buildActivity(ModifyUserActivity::class.java, opened(main.get(), ModifyUserActivity::class.java)).setup().get()
        assertEquals(stored.headUrl, photoModel(profile.findViewById(R.id.iv_user)))
    }

    @Test
    fun passwordResetRefusesAWrongCode() {
        // Stores a fresh logged-out User under key "1" before the sign-up.
        ShareSparse.putValue("1", User(), true)
        opened(codeForm(SignUpActivity::class.java, "bob@example.org", { it }, "old-pass"))
        // Reversing keeps the length and the extra 9 adds one character, so the typed code always
        // differs from the real one.
        val reset = codeForm(ResetPasswordActivity::class.java, "bob@example.org", { it.reversed() + "9" }, "new-pass")
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Wrong or expired check code" }
        // The refused screen stays open and accepts the right code on the same form.
        reset.type(R.id.etv_code, codeFor("bob@example.org"))
        reset.findViewById<View>(R.id.tv_sign_up).performClick()
        opened(reset)
        // The old password must now fail, with the server's message.
        assertFalse(logIn("bob@example.org", "old-pass"))
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast())
        assertTrue(logIn("bob@example.org", "new-pass"))
    }

    /** A code request that fails gives the button back, on the sign-up and the reset screen. */
    @Test
    fun aFailedCodeRequestLetsTheUserAskAgain() {
        ShareSparse.putValue("1", User(), true)
        // ServerSocket(0) picks a free port and use closes it at once, so nothing listens there
        // and each code request fails.
        RxRetrofitApp.setBaseUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        for (screen in listOf(SignUpActivity::class.java, ResetPasswordActivity::class.java)) {
            val form = Robolectric.buildActivity(screen).setup().get().apply { type(R.id.etv_email, "cy@example.org") }
            val getCode = form.findViewById<View>(R.id.tv_get_code).apply { performClick() }
            assertFalse(getCode.isEnabled)
            waitFor("button back") { getCode.isEnabled }
        }
    }

    /** Logged out, the default photo shows. */
    @Test
    fun loggedOutProfileShowsTheDefaultPhoto() {
        ShareSparse.putValue("1", User(), true)
        val view = Robolectric.buildActivity(ModifyUserActivity::class.java).setup().get().findViewById<ImageView>(R.id.iv_user)
        assertEquals(com.base.library.R.mipmap.user_default_photo, photoModel(view))
    }
}
