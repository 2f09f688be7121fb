/*
 * Holds one topic's fields, read by Gson from snake_case JSON keys, and turns them into a view
 * model for course navigation.
 */
package com.nordatro.model.course_details

import com.google.gson.annotations.SerializedName
import com.nordatro.views.viewmodels.CourseNavigationItemViewModel

data class Topic(
    @SerializedName("topic_id") val id: Int,
    @SerializedName("lesson_id") val lessonId: Int,
    @SerializedName("course_id") val courseId: Int,
    @SerializedName("topic_author") val author: String?,
    @SerializedName("topic_vimeo_id") val vimeoId: String?,
    @SerializedName("topic_creation_date") val date: String?,
    @SerializedName("topic_title") val title: String?,
    @SerializedName("topic_name") val name: String?,
    val favorited: Boolean = false,
    @SerializedName("topic_pdf_link") val pdfLink: String?,
    @SerializedName("topic_completed") var topicCompleted: Int?,
    @SerializedName("jam_tracks") val jamTracks: List<JamTrack>?
){
    fun getCourseNavigationItemViewModel(): CourseNavigationItemViewModel {
        // Completion arrives as a nullable Int, and only exactly 1 counts as done. So 1 gives
        // true, while 0, 2 or null give false.
        return CourseNavigationItemViewModel(id, title, topicCompleted == 1, favorited)
    }

}
