/*
 * Serializable holder for an optional image, title and content, each defaulting to null.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class First(
    val image: String? = null,
    val title: String? = null,
    val content: String? = null,
)
