package com.jalderix.muslim

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.bumptech.glide.request.GenericRequest
import com.jalderix.muslim.ui.set.login.LoginActivity
import com.jalderix.muslim.ui.set.login.ModifyUserActivity
import com.jalderix.muslim.ui.set.login.SignUpActivity
import com.jalderix.muslim.ui.set.login.SignUpActivity2
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 19: sign-up with the logged code and its countdown, login, password reset, profile photo. */
class AccountTest : AppTest() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Asks for a code (the countdown starts), then sends the form with code and password. */
    private fun codeForm(screen: Class<out Activity>, email: String, code: (String) -> String, password: String): Activity {
        val asked = Robolectric.buildActivity(screen).setup().get().apply { type(R.id.etv_email, email) }
        val getCode = asked.findViewById<View>(R.id.tv_get_code).apply { performClick() }
        assertFalse(getCode.isEnabled)
        waitFor("countdown") { asked.findViewById<TextView>(R.id.tv_time).text.toString() == "90'" }
        assertEquals(View.INVISIBLE, getCode.visibility)
        return asked.apply {
            type(R.id.etv_code, code(codeFor(email)))
            type(R.id.etv_psd, password)
            findViewById<View>(R.id.tv_sign_up).performClick()
        }
    }

    private fun opened(screen: Activity): Intent {
        waitFor("next screen") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity.also { assertEquals(LoginActivity::class.java.name, it.component!!.className) }
    }

    private fun logIn(email: String, password: String): Boolean {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.type(R.id.etv_email, email)
        screen.type(R.id.etv_psd, password)
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.tv_login).performClick()
        waitFor("login reply") { screen.isFinishing || ShadowToast.shownToastCount() > toasts }
        return screen.isFinishing
    }

    @Test
    fun signUpWithTheLoggedCodeThenLogIn() {
        ShareSparse.putValue("1", User(), true)
        assertTrue(opened(codeForm(SignUpActivity::class.java, "ann@example.org", { it }, "secret1")).getBooleanExtra("loginSuc", false))
        assertTrue(logIn("ann@example.org", "secret1"))
        assertTrue(user.isLogin)
        assertTrue((ShareDataDb.getInstance().queryBy("1") as User).isLogin)
    }

    @Test
    fun passwordResetRefusesAWrongCode() {
        ShareSparse.putValue("1", User(), true)
        opened(codeForm(SignUpActivity::class.java, "bob@example.org", { it }, "old-pass"))
        val reset = codeForm(SignUpActivity2::class.java, "bob@example.org", { it.reversed() + "9" }, "new-pass")
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Wrong or expired check code" }
        reset.type(R.id.etv_code, codeFor("bob@example.org"))
        reset.findViewById<View>(R.id.tv_sign_up).performClick()
        opened(reset)
        assertFalse(logIn("bob@example.org", "old-pass"))
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast())
        assertTrue(logIn("bob@example.org", "new-pass"))
    }

    /** Logged in, the head photo comes from its URL; logged out, the default photo shows. */
    @Test
    fun profilePhoto() {
        val photo = "${server}files/alafasy.png"
        ShareSparse.putValue("1", User().apply { isLogin = true; headUrl = photo }, true)
        for (model in listOf<Any>(photo, com.base.library.R.mipmap.user_default_photo)) {
            val view = Robolectric.buildActivity(ModifyUserActivity::class.java).setup().get().findViewById<ImageView>(R.id.iv_user)
            waitFor("photo") { view.drawable != null }
            assertEquals(model, GenericRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(view.tag))
            user.isLogin = false
        }
    }
}
