package com.dream.cy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dream.cy.view.LoginActivity
import com.dream.cy.view.WelcomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.Server
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Runs the app as Android does, under Robolectric, against the stand-in server: the server on 127.0.0.1
 * and the setting pointing the app at it (AppTestRunner); MyApp comes from the manifest.
 */
object AppRun {
    /** The server AppTestRunner started; each launch starts it from its seed again. */
    val server: Server get() = Server.current()

    /** Opens the launcher and lets its countdown hand over to the main screen, then waits for the feed. */
    fun launch(): Activity {
        server.reset()
        // The device's part: the user grants location, and GPS has a fix near the seed's stores.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.6571; longitude = 104.08; accuracy = 5f; time = System.currentTimeMillis()
        })
        // Its clock reads midday (a time zone that makes it so), when the stores still have hours left today.
        val utcMinute = System.currentTimeMillis() / 60000 % (24 * 60)
        TimeZone.setDefault(SimpleTimeZone(((12 * 60 - utcMinute) * 60000).toInt(), "midday"))
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        return open(shadowOf(welcome).nextStartedActivity)
    }

    /** Logs in through the login screen (a seed user by default), as a person would. */
    fun login(phone: String = "13800000001", password: String = "123456") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.editUserName).setText(phone)
        login.findViewById<EditText>(R.id.editPasswd).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        settle()
    }

    /** Starts the activity an intent names, as the system would, and lets its first replies arrive. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Lets the main looper and the server's replies run until the app is quiet. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The texts a person sees on the screen, in order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * Taps the middle of the shown text [text] in [root]'s window as a finger would: the window hands the
     * touch to whatever lies there, so only a control that holds the text, with a size, gets the click.
     */
    fun tap(root: View, text: String) {
        val label = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString().trim() == text }
            ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        tap(label)
    }

    /** Touches the middle of [v] the same way; an image has to draw something for a person to see it there. */
    fun tap(v: View) {
        if (!v.isShown || v.width == 0 || v.height == 0) throw AssertionError("$v is laid out ${v.width} x ${v.height}")
        if (v is ImageView && v.drawable == null && v.background == null) throw AssertionError("$v draws nothing")
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true) // scrolled to, as a person would
        ShadowLooper.idleMainLooper()
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        val x = xy[0] + v.width / 2f
        val y = xy[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        settle(300)
    }

    /** [v] and every view under it, in order. */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
