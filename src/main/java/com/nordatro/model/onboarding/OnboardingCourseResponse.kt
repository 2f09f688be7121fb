/*
 * Serializable wrapper holding a success code and one optional course item.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingCourseResponse(
    val success: Long? = null,
    val item: OnboardingCourseResponseItem? = null
)
