/*
 * Kotlinx-serializable category with an optional slug and name, both defaulting to null.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val slug: String? = null,
    val name: String? = null
)
