/*
 * Gives every app test a server process and a clean app state. The companion starts a python3
 * script once per JVM and reads the port the script reports on its first output line. The check
 * codes the script writes land in a temp file that codeFor reads. Before each test, emptyInstall
 * nulls singleton fields, clears the shared value map, points the HTTP layer at the server and
 * grants fine location. Tests then use waitFor to drive the main looper until a condition holds.
 */
package com.jalderix.muslim

import android.Manifest
import android.os.Looper
import com.base.library.retrofit_rx.RxRetrofitApp
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.jalderix.muslim.db.clock.ClockDb
import com.jalderix.muslim.db.kaabas.KaabasDb
import com.jalderix.muslim.db.scripture.ScriptureCatalogDb
import com.jalderix.muslim.db.scripture.ScriptureDb
import com.jalderix.muslim.db.scripture.ScriptureRecordDb
import com.jalderix.muslim.db.wallpaper.WallpaperDb
import com.base.library.retrofit_rx.downlaod.HttpDownManager
import com.base.library.retrofit_rx.utils.CookieDbUtil
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * Base of the app's tests: the stand-in server from stubs/ runs once per JVM on a free port and the
 * app is pointed at it; each test starts from an empty install (the singletons that hold the last
 * test's databases are dropped), with the location permission granted.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val port: Int by lazy {
            // The script is found from either the module or the repository root, whichever is the
            // working directory; first throws NoSuchElementException if neither path exists.
            val script = listOf("../stubs/server/server.py", "stubs/server/server.py").map(::File).first { it.exists() }
            // Port 0 lets the script pick a free port, and reading codes.path here creates the
            // temp file before the server writes to it.
            val process = ProcessBuilder("python3", script.path, "--port", "0", "--codes-file", codes.path)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // The hook destroys the server when the JVM exits, since nothing else stops it.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            // This blocks until the first stdout line arrives; for example "listening on 54321"
            // gives 54321. A line without that text or a number makes toInt throw, and every test
            // that reads port fails.
            BufferedReader(InputStreamReader(process.inputStream)).readLine().substringAfter("listening on ").trim().toInt()
        }
        val codes: File by lazy { File.createTempFile("codes", ".txt").apply { deleteOnExit() } }
        val server get() = "http://127.0.0.1:$port/"

        /** The check code the server last "mailed" to email. */
        fun codeFor(email: String) = codes.readLines().last { it.startsWith("$email ") }.substringAfter(' ')
    }

    @Before
    fun emptyInstall() {
        // Each listed class's static fields of its own type are set to null, so the previous
        // test's instances are not handed back.
        listOf(KaabasDb::class.java, ScriptureCatalogDb::class.java, ScriptureRecordDb::class.java, ScriptureDb::class.java,
            ClockDb::class.java, WallpaperDb::class.java, HttpDownManager::class.java, CookieDbUtil::class.java,
            ShareDataDb::class.java).forEach { c ->
            c.declaredFields.filter { it.type == c }.forEach { it.isAccessible = true; it.set(null, null) }
        }
        // Clearing the static values map drops everything the previous test put into ShareSparse,
        // such as the user under key "1".
        ShareSparse::class.java.getDeclaredField("values").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        RxRetrofitApp.setBaseUrl(server)
        RxRetrofitApp.setGeocodeUrl(null)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Runs the main looper until done() holds, giving background threads time (10 s at most). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // The deadline is wall-clock time, because background threads keep running while this loop
        // sleeps.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Posts to the main looper only run when it is idled here, so callbacks that
            // background work posts back are handled before done() is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The deadline is checked after done(), so a condition that holds on the last pass
            // still returns.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // The 20 ms sleep gives background threads time to work between passes.
            Thread.sleep(20)
        }
    }

    /**
     * This is the user held under key "1"; the cast throws if nothing or another type is stored
     * there.
     */
    val user get() = ShareSparse.getValueBy("1") as User
}
