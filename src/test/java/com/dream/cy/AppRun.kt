package com.dream.cy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dream.cy.view.WelcomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.Server
import java.util.concurrent.TimeUnit

/**
 * Runs the app as Android does, under Robolectric, against the stand-in server: the server on 127.0.0.1
 * and the setting pointing the app at it; MyApp comes from the manifest.
 */
object AppRun {
    /** One server for the JVM: HttpUrls reads the setting once. Each run starts it from its seed again. */
    val server: Server by lazy {
        Server.start(0).also { System.setProperty("cy.server", it.url()) }
    }

    /** Opens the launcher and lets its countdown hand over to the main screen, then waits for the feed. */
    fun launch(): Activity {
        server.reset()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        return open(shadowOf(welcome).nextStartedActivity)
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

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
