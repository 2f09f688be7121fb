package com.nordatro

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README start, left out of the default test run: TestApp starts the server stand-in and points
 * the app at it; this launches SplashActivity and prints each screen the route reaches with its
 * visible texts, until no new screen is started.
 */
@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    @Test
    fun start() {
        var intent: Intent? = Intent(app, SplashActivity::class.java)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            val decor = screen.window.decorView
            idle(3000)
            waitFor { decor.layOut(2400); decor.all().filterIsInstance<RecyclerView>().all { it.adapter?.itemCount != 0 } }
            println("\n[${screen.javaClass.simpleName}]")
            decor.all().filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach { println("  " + (it as TextView).text) }
            intent = shadowOf(screen).nextStartedActivity
        }
        println("\nNo further screen is started.")
    }
}
