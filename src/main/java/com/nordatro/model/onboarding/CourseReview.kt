/*
 * Review summary read from snake_case keys by Gson: rating count, review count and average rating,
 * each nullable.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName

class CourseReview (
    @SerializedName("rating_count") val ratingCount: Int?,
    @SerializedName("review_count") val reviewCount: Int?,
    @SerializedName("average_rating") val averageRating: Float?,
)
