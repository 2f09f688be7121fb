package com.nordatro.helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

/**
 * Convert from px to dp
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Convert from dp to px
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Check if string contains every word of another string, ignoring case
 */
fun String?.containsSubstring(substring: String?): Boolean {
    if (this == null && substring == null) return false

    // A null or blank substring gives no words, so the count check passes (0 == 0) and returns
    // true.
    val list = substring?.lowercase()?.split(" ")?.filter { it.isNotEmpty() } ?: emptyList()
    return list.count { this?.contains(it, true) ?: false } == list.size
}

/**
 * Get an [Activity] from [Context]
 */
val Context?.activity: Activity?
    get() {
        when (this) {
            is ContextWrapper -> return if (this is Activity) {
                this
            } else {
                // Unwraps wrappers recursively until an Activity or a non-wrapper context is
                // reached.
                this.baseContext.activity
            }
            else -> return null
        }
    }

/**
 * Format time value
 */
val Long.formatTime: String
    get() {
        // Hours are dropped: 3,725,000 ms is 3725 s, shown as "02:05".
        val seconds = this / 1000L
        return "%02d:%02d".format(seconds % 3600 / 60, seconds % 60)
    }

/**
 * Open a url from String value
 */
fun String.openUrl(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(this)))
}
