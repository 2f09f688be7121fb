package com.nordatro.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.activities.JoinActivity
import com.nordatro.enums.SubscriptionType
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.payNextPurchase
import com.nordatro.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Lays the screen out tall enough for every row, and returns [root] (the screen by default). */
fun Activity.laid(root: View = findViewById(android.R.id.content)): View {
    val content = findViewById<View>(android.R.id.content)
    content.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40000, MeasureSpec.EXACTLY))
    content.layout(0, 0, 1080, 40000)
    return root
}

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
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    popup.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
    popup.layout(0, 0, 1080, 4000)
    click(popup.all().first { it is TextView && it.text.toString() == text })
}

/** Sends a user action as the lesson screen does and waits for the server's answer. */
fun act(action: String, topicId: Int? = null, courseId: Int? = null, postId: Int? = null, wp: Boolean = false) {
    var done = false
    PostsAPIManager.userActionForPost(action, topicId, courseId, postId, wp) { done = true }
    waitFor { done }
}

/** Buys [type] on the join screen ([intent] as a screen started it) with a paid billing flow. */
fun join(type: SubscriptionType, intent: Intent = Intent(RuntimeEnvironment.getApplication(), JoinActivity::class.java).putExtra("type", type.ordinal)) {
    val screen = Robolectric.buildActivity(JoinActivity::class.java, intent).setup().get()
    payNextPurchase(type)
    screen.findViewById<View>(R.id.subscribeBtn).performClick()
    waitFor { screen.isFinishing }
}
