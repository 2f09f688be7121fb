package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

/**
 * Product metadata from the onboarding recommendations.
 * All fields are optional.
 */
@Serializable
data class RecommendedProduct(
    val id: String? = null,
    val thumbnail: String? = null,
    val title: String? = null,
    val instructor: String? = null,
    val slug: String? = null,
)
