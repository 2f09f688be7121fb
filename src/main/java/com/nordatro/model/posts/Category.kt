package com.nordatro.model.posts

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * A post's category. Every field defaults to null, so kotlinx.serialization accepts JSON that
 * omits any key.
 */
@Serializable
data class Category(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("term_id") val categoryId: Int? = null
) : java.io.Serializable
