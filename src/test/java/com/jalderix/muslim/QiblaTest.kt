/*
 * Tests the qibla compass, its skin choice, the map of the direction to the Kaaba, and setting a
 * place by map tap or by name. storeUser places the user at London with the bearing from
 * AngleCalculator and the first compass images. Tests then build screens and read what the views,
 * the map and the shared user show. pointerAngle recovers the pointer's final rotation from its
 * RotateAnimation, and mapIn waits for the GoogleMap, which arrives asynchronously. One test swaps
 * RxJava's computation scheduler to control a delay.
 */
package com.jalderix.muslim

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.base.library.easyrecyclerview.EasyRecyclerView
import com.base.library.util.DateUtils
import com.base.share_data.ShareSparse
import com.base.share_data.share_msg.ShareDataDb
import com.base.share_data.user.User
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jalderix.muslim.ui.MainActivity
import com.jalderix.muslim.ui.WelcomeActivity
import com.jalderix.muslim.ui.location.LocationFragment
import com.jalderix.muslim.ui.location.map.LocationMapActivity
import com.jalderix.muslim.ui.location.skin.KaabaSkinActivity
import com.jalderix.muslim.ui.worship.location.SetLocationActivity
import com.jalderix.muslim.utils.angle.AngleCalculator
import com.pelnotia.time.muslim.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

class QiblaTest : AppTest() {

    /**
     * These are the coordinates the location gives for London, and the tests compare stored places
     * against them.
     */
    private val london = LatLng(51.5074, -0.1278)

    /** A user at London as a location fix leaves it; city as given. */
    private fun storeUser(city: String?) = ShareSparse.putValue("1", User().apply {
        id = "1"; tody = DateUtils.getCurrentDate("yyyy-MM-dd"); localLg = "en_US"; this.city = city
        // newAngle is computed here, so the compass has a bearing without waiting for a location.
        lat = london.latitude; lng = london.longitude; newAngle = AngleCalculator.calculateAngle(lat, lng)
        kaabasSkin = "file:///android_asset/compass/compass_bg_1.png"; kaabasPoint = "file:///android_asset/compass/compass_pointer_1.png"
    }, true)

    private fun mapIn(activity: android.support.v4.app.FragmentActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.fl_localtion) as SupportMapFragment).getMapAsync { map = it }
        waitFor("map") { map != null }
        return map!!
    }

    /**
     * The default tolerance of 1e-9 degrees means equal for stored doubles, while the tap test
     * passes 0.5.
     */
    private fun near(expected: LatLng, actual: LatLng, degrees: Double = 1e-9) =
        assertTrue("$actual", Math.abs(expected.latitude - actual.latitude) < degrees && Math.abs(expected.longitude - actual.longitude) < degrees)

    /** The angle the pointer's rotation ends at, once its image is in. */
    private fun pointerAngle(pointer: ImageView): Double {
        waitFor("pointer image") { pointer.drawable != null }
        // The rotation is applied as a view animation, not as the view's rotation property, so the
        // angle is read from the animation.
        val turn = pointer.animation
        assertTrue("$turn", turn is RotateAnimation)
        val t = Transformation()
        // initialize gives the animation sizes for its pivot; the angle read below does not depend
        // on them.
        turn.initialize(100, 100, 100, 100)
        // The first call starts the animation now, and the second, a second later, is expected to
        // be past its end, so t holds the final matrix.
        turn.getTransformation(SystemClock.uptimeMillis(), t)
        turn.getTransformation(SystemClock.uptimeMillis() + 1000, t)
        val m = FloatArray(9).also { t.matrix.getValues(it) }
        // A rotation matrix holds cos at index 0 and sin at index 3, so atan2 gives the angle.
        // Adding 360 and taking % 360 maps, for example, −90 to 270.
        return (Math.toDegrees(Math.atan2(m[3].toDouble(), m[0].toDouble())) + 360) % 360
    }

    @Test
    fun compassPointsAtTheStoredBearingAndLooksUpAMissingCity() {
        // With no city stored, the screen must look one up for London's coordinates.
        storeUser(null)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.btn_scripture).performClick()
        // The looked-up name is shown and also persisted, as the ShareDataDb read confirms.
        waitFor("city") { main.findViewById<TextView>(R.id.tv_lcoal_position).text == "London" }
        assertEquals("London", (ShareDataDb.getInstance().queryBy("1") as User).city)
        val pointer = main.findViewById<ImageView>(R.id.iv_compress_point)
        assertEquals(user.newAngle, pointerAngle(pointer), 0.01)

        // The compass listens to its sensor only while it shows.
        val sensors = shadowOf(main.getSystemService(SensorManager::class.java))
        // The compass is the LocationFragment itself, registered as the sensor listener.
        val compass = main.supportFragmentManager.fragments.single { it is LocationFragment } as SensorEventListener
        // The listener follows the activity's pause and resume and also the tab switch, so it is
        // registered only while the compass tab shows.
        assertTrue(sensors.hasListener(compass))
        controller.pause()
        assertFalse(sensors.hasListener(compass))
        controller.resume()
        assertTrue(sensors.hasListener(compass))
        main.findViewById<View>(R.id.btn_workship).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sensors.hasListener(compass))
        main.findViewById<View>(R.id.btn_scripture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sensors.hasListener(compass))

        // Back from a skin change: the new pointer image comes after the 100 ms delay that turns it.
        val delay = TestScheduler()
        // Swapping the computation scheduler lets the 100 ms delay run at a chosen moment, and
        // reset in finally restores it for other tests.
        RxJavaHooks.setOnComputationScheduler { delay }
        try {
            user.kaabasPoint = "file:///android_asset/compass/compass_pointer_2.png"
            // refresh 4 is the value a skin change leaves, as confirmedSkinIsApplied shows, and
            // resume reacts to it.
            user.refresh = 4
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idle()
            // Advancing the test clock runs the delayed work that sets the new pointer and turns
            // it.
            delay.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            assertEquals(user.newAngle, pointerAngle(pointer), 0.01)
        } finally {
            RxJavaHooks.reset()
        }
    }

    @Test
    fun confirmedSkinIsApplied() {
        storeUser("London")
        val skins = Robolectric.buildActivity(KaabaSkinActivity::class.java).setup().get()
        val recycler = skins.findViewById<EasyRecyclerView>(R.id.erc).getChildAt(0) as RecyclerView
        assertEquals(3, recycler.adapter!!.itemCount)
        // A cancelled pick leaves the user as is; the next pick is the one confirmed.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel leaves refresh at 0, the value a freshly stored user has.
        assertEquals(0, user.refresh)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertEquals("file:///android_asset/compass/compass_bg_2.png", user.kaabasSkin)
        assertEquals("file:///android_asset/compass/compass_pointer_2.png", user.kaabasPoint)
        // Confirm sets refresh to 4, persists the skin and finishes the screen.
        assertEquals(4, user.refresh)
        assertEquals(user.kaabasSkin, (ShareDataDb.getInstance().queryBy("1") as User).kaabasSkin)
        assertTrue(skins.isFinishing)
    }

    @Test
    fun qiblaMapDrawsCityKaabaAndLineAndRecentres() {
        storeUser("London")
        val activity = Robolectric.buildActivity(LocationMapActivity::class.java).setup().get()
        val map = mapIn(activity)
        // Once the map is ready it holds two markers: the city and the Kaaba.
        waitFor("markers") { map.markers.size == 2 }
        val kaaba = LatLng(AngleCalculator.KAABA_LAT, AngleCalculator.KAABA_LNG)
        assertEquals(listOf(london to "London", kaaba to "Kaaba"), map.markers.map { it.position to it.title })
        // The line is a two-point polygon from the city to the Kaaba.
        assertEquals(listOf(london, kaaba), map.polygons.single().points)
        assertEquals(london, map.cameraPosition.target)

        // Moving the camera away makes the recentre button show, and its click brings the camera
        // back to the city.
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0)))
        // The recentre button is the first child of the map fragment's view.
        val button = (activity.supportFragmentManager.findFragmentById(R.id.fl_localtion)!!.view as ViewGroup).getChildAt(0) as Button
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(london, map.cameraPosition.target)
    }

    @Test
    fun locationIsSetByMapTapAndByCityName() {
        storeUser(null)
        val activity = Robolectric.buildActivity(SetLocationActivity::class.java).setup().get()
        val map = mapIn(activity)
        val mapView = activity.supportFragmentManager.findFragmentById(R.id.fl_localtion)!!.view!!
        // The stand-in shows 120 degrees of longitude across its width, centred on (0, 0).
        val perDegree = mapView.width / 120f
        // With the same scale for both axes, a 1200 px wide view has 10 px per degree. London then
        // sits about 1.3 px left of centre and about 515 px above it.
        val x = mapView.width / 2f + london.longitude.toFloat() * perDegree
        val y = mapView.height / 2f - london.latitude.toFloat() * perDegree
        // A down followed by an up at the same point makes a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        near(london, map.markers.single().position, 0.5)
        // The tapped point is looked up and named London, and user.lat and user.lng follow within
        // half a degree.
        waitFor("tapped city") { activity.findViewById<TextView>(R.id.tv_back).text == "London" }
        near(london, LatLng(user.lat, user.lng), 0.5)

        activity.findViewById<View>(R.id.tv_determinal).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // OK with no name typed keeps the dialog open and toasts that the city was not found.
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("City not found", ShadowToast.getTextOfLatestToast())

        // A typed name is looked up; the dialog closes and the user moves to the place the server
        // names.
        dialog.findViewById<EditText>(R.id.etv_city).setText("New York")
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(dialog.isShowing)
        waitFor("typed city") { user.city == "New York, United States" }
        val newYork = LatLng(40.7128, -74.006)
        near(newYork, LatLng(user.lat, user.lng))
        // The place change leaves refresh at 3.
        assertEquals(3, user.refresh)
        assertEquals("New York, United States", activity.findViewById<TextView>(R.id.tv_back).text)
        near(newYork, map.markers.single().position)
    }

    @Test
    fun leavingSetLocationWithNoPlaceFinishesTheMainScreen() {
        storeUser(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val set = Robolectric.buildActivity(SetLocationActivity::class.java).setup().get()
        // Back with no place set asks to leave, and OK starts the intent whose target is checked
        // below.
        set.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        val exit = shadowOf(set).nextStartedActivity
        // The system hands the intent to the running main screen, not to a new one; no guide stays under it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, set.packageManager.getActivityInfo(exit.component!!, 0).launchMode)
        assertTrue(set.packageManager.getActivityInfo(ComponentName(set, WelcomeActivity::class.java), 0).flags and ActivityInfo.FLAG_NO_HISTORY != 0)
        // Delivering the intent to the existing main controller must finish that activity.
        main.newIntent(exit)
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun qiblaBearingFromKnownPlaces() {
        // Bearings are in degrees clockwise from north, checked to within half a degree: London
        // about 119, New York about 58.5, Sydney about 277.5.
        assertEquals(119.0, AngleCalculator.calculateAngle(51.5074, -0.1278), 0.5)
        assertEquals(58.5, AngleCalculator.calculateAngle(40.7128, -74.006), 0.5)
        assertEquals(277.5, AngleCalculator.calculateAngle(-33.8688, 151.2093), 0.5)
    }
}
