package com.nordatro.model

import com.google.gson.annotations.SerializedName

/**
 * Authentication response model.
 */
data class AuthResponse (
    val success: Int,
    val user: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("redirect_to") val redirectTo: String?,
    @SerializedName("user_id") val userId: Int?
)
