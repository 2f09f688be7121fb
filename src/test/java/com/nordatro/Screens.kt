package com.nordatro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.activities.JoinActivity
import com.nordatro.enums.SubscriptionType
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Builds and shows screen [cls] with the Int, Boolean or String [extras] in its intent. */
fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T =
    Robolectric.buildActivity(cls, Intent(app, cls).apply {
        extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else if (v is Boolean) putExtra(k, v) else putExtra(k, v as String) }
    }).setup().get()

/** Waits for the next screen the app starts. */
fun next(): Intent {
    var intent: Intent? = null
    waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    return intent!!
}

/** The next screen the app starts (waited for, or taken as it is now if not [wait]), checked to be [cls]. */
fun started(cls: Class<*>, wait: Boolean = true): Intent =
    (if (wait) next() else shadowOf(app).nextStartedActivity).also { assertEquals(cls.name, it.component!!.className) }

fun <T : Activity> follow(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()

fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Measures and lays this view out 1080 px wide and [height] px tall. */
fun View.layOut(height: Int) {
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
}

/** Lays the screen out tall enough for every row to be bound, and returns [root] (the screen by default). */
fun Activity.laid(root: View = findViewById(android.R.id.content)): View {
    repeat(2) { findViewById<View>(android.R.id.content).layOut(40000) }
    return root
}

/** This view and every view under it, parents before their children. */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The item views of the shown rows bound by holder class [H], nested lists included, top to bottom. */
inline fun <reified H : RecyclerView.ViewHolder> View.rows(): List<View> = all().filterIsInstance<RecyclerView>()
    .flatMap { rv -> (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) } }
    .filterIsInstance<H>().map { it.itemView }.filter { it.isShown }
    .sortedWith(compareBy({ it.place()[1] }, { it.place()[0] }))

fun View.place(): IntArray = IntArray(2).also { getLocationInWindow(it) }

/** The shown titles of the rows bound by [H]. */
inline fun <reified H : RecyclerView.ViewHolder> View.titles(): List<String> =
    rows<H>().map { it.findViewById<TextView>(R.id.titleTxt) }.filter { it.isShown }.map { it.text.toString() }

fun View.text(id: Int = R.id.titleTxt): String = findViewById<TextView>(id).text.toString()

/** The texts of the views with id [id] on the laid-out screen. */
fun Activity.texts(id: Int) = laid().all().filter { it.id == id }.map { (it as TextView).text.toString() }

/** Clicks the first view with id [id] on the laid-out screen. */
fun Activity.tap(id: Int) = laid().all().first { it.id == id }.performClick()

/** Clicks the nearest view around the shown text [text] that has id [id] (or, without one, a click listener). */
fun View.tap(text: String, id: Int? = null) {
    click(all().first { it is TextView && it.isShown && it.text.toString() == text }, id)
}

private fun click(view: View, id: Int? = null) {
    var v = view
    while (if (id == null) !v.hasOnClickListeners() else v.findViewById<View>(id) == null) v = v.parent as View
    (if (id == null) v else v.findViewById(id)).performClick()
}

/** Opens the filter pop-up of [button] (a side of the filter row) and picks [text] in it. */
fun View.pick(button: Int, text: String) {
    findViewById<View>(button).performClick()
    val popup = shadowOf(app).latestPopupWindow.contentView
    popup.layOut(4000)
    click(popup.all().first { it is TextView && it.text.toString() == text })
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/** Waits until this video view is given a video to play, and returns its path. */
fun VideoView.waitForVideoPath(): String {
    val video = shadowOf(this)
    waitFor { video.videoPath != null }
    return video.videoPath
}

/**
 * Buys [type] on the join screen [screen] (by default one opened for [type], as a Profile card opens it) after test code made billing paid,
 * once the screen's video has come.
 */
fun buy(type: SubscriptionType, screen: JoinActivity = open(JoinActivity::class.java, "type" to type.ordinal)) {
    screen.findViewById<VideoView>(R.id.videoView).waitForVideoPath()
    payNextPurchase(type)
    screen.findViewById<View>(R.id.subscribeBtn).performClick()
    waitFor { screen.isFinishing }
}
