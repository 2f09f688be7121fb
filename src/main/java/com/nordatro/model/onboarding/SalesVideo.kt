/*
 * Serializable holder for a sales video's optional identifier, null when absent.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class SalesVideo(
    val id: String? = null,
)
