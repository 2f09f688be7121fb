/*
 * Gson maps four snake_case JSON counts onto these properties, describing how many lessons and
 * topics are completed or still open.
 */
package com.nordatro.model.course_details

import com.google.gson.annotations.SerializedName

data class CompletionRate(
    @SerializedName("lesson_completed")
    val lessonsCompleted: Int,
    @SerializedName("number_of_topics")
    val numberOfTopics: Int,
    @SerializedName("number_of_completed_topics")
    val numberOfCompletedTopics: Int,
    @SerializedName("number_of_uncompleted_topics")
    val numberOfUncompletedTopics: Int
)
