/*
 * Holds one live lesson parsed by Gson, mapping snake_case JSON keys onto properties and exposing
 * the fields a view model needs.
 */
package com.nordatro.model

import com.google.gson.annotations.SerializedName
import com.nordatro.views.viewmodels.LiveLessonViewModel

data class LiveLesson(
    @SerializedName("youtube_id")
    val youtubeId: String?,
    val date: String? = null,
    @SerializedName("about_title")
    val aboutTitle: String?,
    @SerializedName("about_content")
    val aboutContent: String?,
    @SerializedName("question_title")
    val questionTitle: String?,
    @SerializedName("question_content")
    val questionContent: String?

) {
    /**
     * Builds a new view model on every read from five of the fields; date is not passed.
     */
    val viewModel: LiveLessonViewModel
        get() = LiveLessonViewModel(
            youtubeId,
            aboutTitle,
            aboutContent,
            questionTitle,
            questionContent
        )
}
