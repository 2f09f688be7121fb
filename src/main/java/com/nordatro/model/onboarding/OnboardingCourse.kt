/*
 * Course record read through Gson, where @SerializedName maps snake_case JSON keys such as
 * feature_image onto camelCase properties.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName

class OnboardingCourse(
    val id: Int?,
    @SerializedName("external_url")
    val externalUrl: String?,
    val slug: String?,
    val title: String?,
    @SerializedName("feature_image")
    val image: String?,
    @SerializedName("short_description")
    val shortDescription: String?,
    val instructor: String?,
    @SerializedName("created_on")
    val createdOn: String?,
    val categories: CourseCategoryResponse?,
    val reviews: CourseReview?,
    @SerializedName("total_sold")
    val totalSold: Int?,
    var isLarge: Boolean = false
)
