/*
 * Serializable set of three optional bullet strings; absent fields decode as null.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class MainBulletPoints(
    val first: String ? = null,
    val second: String ? = null,
    val last: String ? = null,
)
