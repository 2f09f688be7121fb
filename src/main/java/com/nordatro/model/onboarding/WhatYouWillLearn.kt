/*
 * Pairs two optional First values, each null when absent.
 */
package com.nordatro.model.onboarding

import kotlinx.serialization.Serializable

@Serializable
data class WhatYouWillLearn(
    val first: First? = null,
    val second: First? = null
)
