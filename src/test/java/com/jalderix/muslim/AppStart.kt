/*
 * Runs one start of the app from an empty install through its real screens and prints what each
 * shows. The welcome activity is built, its guide button is clicked and a network location is
 * simulated, then the run waits until the shared user has a city. The notification button's click
 * starts an intent, and that intent builds MainActivity. MainActivity gets the same location, and
 * the run waits until a prayer name appears. After each step report walks the view tree, and at
 * the end save tries to draw the main window into a PNG.
 */
package com.jalderix.muslim

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import com.pelnotia.time.muslim.R
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the host's part only. It starts the app on an empty install the way
 * a person would (launcher activity, location granted and reported at -Dlat/-Dlng, default Mecca),
 * follows the welcome screen to MainActivity and prints what each screen shows. Not part of
 * `mvn test` (its name matches no test pattern); run with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // findViewById returns null until the guide's view exists, so the click waits for it
        // before firing.
        waitFor("the guide") { welcome.findViewById<View>(R.id.tv_open_position) != null }
        welcome.findViewById<View>(R.id.tv_open_position).performClick()
        report(welcome)
        reportLocation(welcome)
        waitFor("the city") { user.city != null }
        welcome.findViewById<View>(R.id.tv_open_noti).performClick()
        // The intent the welcome screen started is taken from its shadow and handed to
        // MainActivity, so the main screen opens as the real hand-off would open it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        // A second location is sent, so any location request MainActivity opens gets an answer
        // too.
        reportLocation(main)
        waitFor("the prayer times") { main.findViewById<TextView>(R.id.tv_pray_name)?.text?.isNotEmpty() == true }
        report(main)
        // The wallpaper may never load; runCatching swallows the timeout's AssertionError so the
        // screenshot is still attempted.
        runCatching { waitFor("the wallpaper") { main.findViewById<android.widget.ImageView>(R.id.iv_home_pray).drawable != null } }
        save(main, File("target/main-screen.png"))
    }

    private fun reportLocation(activity: Activity) {
        val manager = shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The network provider is enabled before the location is simulated, so the app sees the
        // provider that delivers it as on.
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = System.getProperty("lat", "21.4225").toDouble()
            longitude = System.getProperty("lng", "39.8262").toDouble()
            // The location is stamped with the current time so it reads as fresh.
            time = System.currentTimeMillis()
        })
    }

    private fun report(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}")
        fun walk(v: View) {
            // Only shown TextViews with non-blank text print, with line breaks flattened so each
            // text stays on one output line.
            if (v is TextView && v.isShown && v.text.isNotBlank()) println("  " + v.text.toString().replace('\n', ' '))
            // The walk is depth-first in child order, so the printed lines follow the layout's
            // order.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
    }

    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        try {
            // coerceAtLeast(1) keeps createBitmap from failing when the decor view was never laid
            // out and has zero width or height.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("=== saved ${file.absolutePath}")
        } catch (e: Throwable) {
            println("=== no PNG: Robolectric does not render here ($e)")
        }
    }
}
