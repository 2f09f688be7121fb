/*
 * Deserialized batch of reviews with rating totals; the reviews getter stamps each review with a
 * cycling image name on every access and returns the list, or an empty list when items is null.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Reviews(
    val items: List<Review>? = null, // Array of Reviews
    @SerializedName("rating_count")
    val ratingCount: Long? = null,
    @SerializedName("review_count")
    val reviewCount: Long? = null,
    @SerializedName("average_rating")
    val averageRating: String? = null
){
    val reviews: List<Review> get() {
        var count = 1
        items?.forEach { review ->
            if (count >= 51) count = 1
            review.image = "guitar_$count"
            count += 1
        }
        return items ?: listOf()
    }
}
