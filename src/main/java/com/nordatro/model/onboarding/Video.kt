/*
 * Holds an optional title, image and id for one video.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Video(
    val title: String? = null,
    val image: String? = null,
    @SerializedName("video_id")
    val videoID: String? = null
)
