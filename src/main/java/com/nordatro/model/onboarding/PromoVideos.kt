/*
 * Serializable holder for up to three optional promo videos, each mapped by Gson from a snake_case
 * key.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class PromoVideos (
    @SerializedName("video_one")
    val videoOne: Video? = null,
    @SerializedName("video_two")
    val videoTwo: Video? = null,
    @SerializedName("video_three")
    val videoThree: Video? = null
)
