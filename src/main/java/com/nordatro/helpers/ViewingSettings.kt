/*
 * Keeps the last viewed course and topic ids as two ints in a private SharedPreferences file,
 * written asynchronously through apply(). The getters read -1 as an absent key and return null for
 * it, so a stored id of -1 also comes back as null.
 */
package com.nordatro.helpers

import android.content.Context
import android.content.SharedPreferences

/**
 * Manager object to access to viewing settings.
 */
object ViewingSettings {
    fun setLastLesson(context: Context, courseId: Int?, topicId: Int?) {
        // Both ids must be given; if either is null nothing is written, and any earlier pair stays
        // in place.
        if (courseId == null || topicId == null) return

        val editor = context.getViewingSettingsPreferences().edit()
        editor.putInt("course_id", courseId)
        editor.putInt("topic_id", topicId)
        editor.apply()
    }

    fun getCourseId(context: Context): Int? {
        val courseId = context.getViewingSettingsPreferences().getInt("course_id", -1)
        return courseId.takeIf { it != -1 }
    }

    fun getTopicId(context: Context): Int? {
        val topicId = context.getViewingSettingsPreferences().getInt("topic_id", -1)
        return topicId.takeIf { it != -1 }
    }

    fun removeLastLesson(context: Context) {
        val editor = context.getViewingSettingsPreferences().edit()
        // Removing both keys makes both getters return null again.
        editor.remove("course_id")
        editor.remove("topic_id")
        editor.apply()
    }

    private fun Context.getViewingSettingsPreferences(): SharedPreferences {
        return getSharedPreferences("ViewingSettings", Context.MODE_PRIVATE)
    }
}
