package com.nordatro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README start, left out of the default test run: TestApp starts the server stand-in and points
 * the app at it; this launches SplashActivity and prints each screen the route reaches with its
 * visible texts, until no new screen is started.
 */
@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    @Test
    fun start() {
        var intent: Intent? = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            val decor = screen.window.decorView
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            waitFor { layOut(decor); views(decor).filterIsInstance<RecyclerView>().all { it.adapter?.itemCount != 0 } }
            println("\n[${screen.javaClass.simpleName}]")
            views(decor).filter { it is TextView && it.isShown && it.text.isNotBlank() }.forEach { println("  " + (it as TextView).text) }
            intent = shadowOf(screen).nextStartedActivity
        }
        println("\nNo further screen is started.")
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 2400)
    }
}
