/*
 * Holds one review as nullable strings that default to null, so a record still decodes when any of
 * its fields is missing.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Only Gson uses the author_email name on authorEmail; kotlinx serialization ignores that
 * annotation and expects the key authorEmail.
 */
@Serializable
data class Review(
    val id: String? = null,
    val author: String? = null,
    val avatar: String? = null,
    @SerializedName("author_email")
    val authorEmail: String? = null,
    val date: String? = null,
    val content: String? = null,
    val rating: String? = null,
    val approved: String? = null,
    var image: String? = null
)
