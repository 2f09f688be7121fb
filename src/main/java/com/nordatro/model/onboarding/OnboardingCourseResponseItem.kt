/*
 * Holds one course entry from an onboarding response as an immutable data class, with its nested
 * parts kept in their own types.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingCourseResponseItem(
    val id: Long? = null,
    val title: String? = null,
    @SerializedName("created_on")
    val createdOn: String? = null,
    val instructor: String? = null,
    val categories: List<Category>? = null,
    @SerializedName("header_image")
    val headerImage: String? = null,
    @SerializedName("sales_video")
    val salesVideo: SalesVideo? = null,
    @SerializedName("thumbnail_url")
    val thumbnailURL: String? = null,
    val excerpt: String? = null,
    val slug: String? = null,
    @SerializedName("main_bullet_points")
    val mainBulletPoints: MainBulletPoints? = null,
    @SerializedName("promo_videos")
    val promoVideos: PromoVideos? = null,
    @SerializedName("what_you_will_learn")
    val whatYouWillLearn: WhatYouWillLearn? = null,
    @SerializedName("recommended_products")
    val recommendedProducts: List<RecommendedProduct>? = null,
    val reviews: Reviews? = null
)
