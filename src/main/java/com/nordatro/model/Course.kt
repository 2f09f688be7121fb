/*
 * Gson fills Course from API JSON through the SerializedName keys, with course and lesson fields
 * held in one class. The class then turns itself into view models for list rows and filters itself
 * against search text.
 */
package com.nordatro.model

import com.google.gson.annotations.SerializedName
import com.nordatro.helpers.containsSubstring
import com.nordatro.views.viewmodels.CourseViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel

/**
 * Course and lesson data model.
 */
data class Course (
    val id: Int,
    @SerializedName("course_id") val courseId: Int?,
    @SerializedName("course_image") val image: String?,
    @SerializedName("course_author") val author: String?,
    @SerializedName("course_content") val content: String?,
    @SerializedName("course_date") val date: String?,
    @SerializedName("course_title") val courseTitle: String?,
    @SerializedName("course_name") val name: String?,
    @SerializedName("course_excerpt") val excerpt: String?,
    @SerializedName("course_parent") val parent: Int?,
    val progress: Int?,
    @SerializedName("lesson_id") val lessonId: Int?,
    @SerializedName("lesson_title") val lessonTitle: String?,
    @SerializedName("lesson_name") val lessonName: String?,
    @SerializedName("topic_name") val topicName: String?,
    val title: String?,
    var favorite: Boolean = false
) {
    /**
     * A new model is built on each read. A null author gives a null byline, a null progress
     * becomes 0, and favorite is passed as its current mutable value.
     */
    val viewModel
        get() = CourseViewModel(
            id, courseTitle, author?.let { "by $it" }, image, progress ?: 0, favorite
        )

    /**
     * A missing courseId falls back to 0.
     */
    val lessonItemViewModel
        get() = LessonItemViewModel(
            courseId ?: 0, title, false, courseTitle, null, true, topicName
        )

    /**
     * True when every space-separated word of text occurs in author or in courseTitle, ignoring
     * case; a null author or title matches no non-blank text.
     */
    fun contains(text: String?): Boolean {
        // A null text skips filtering and matches every course. A blank text splits into no words,
        // so it also matches every course, even one whose author and title are null.
        text?.let {
            return author.containsSubstring(text) || courseTitle.containsSubstring(text)
        }

        return true
    }
}
