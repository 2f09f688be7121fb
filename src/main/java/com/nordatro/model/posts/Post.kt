/*
 * Holds one lesson post read from JSON and can be passed around as a java.io.Serializable. Derived
 * values are recomputed on every read: the title getter strips HTML from the raw title, and each
 * view-model getter builds a new model from these fields, with 0 standing in when postId is null.
 */
package com.nordatro.model.posts

import android.text.Html
import com.google.gson.annotations.SerializedName
import com.nordatro.helpers.containsSubstring
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.LessonThumbViewModel
import kotlinx.serialization.Serializable

@Serializable
data class Post(
    @SerializedName("post_id") var postId: Int? = null,
    @SerializedName("title") private val rawTitle: String?,
    @SerializedName("featured_image") val featuredImage: String?,
    @SerializedName("download_tab") val downloadTab: String?,
    @SerializedName("vimeo_id") val vimeoId: String?,
    @SerializedName("jamtrack_links") val jamtrackLinks: List<String>?,
    val category: Category?,
    val watched: Boolean,
    val artist: List<String>?,
    val style: List<String>?
) : java.io.Serializable {
    // Title with the HTML markup stripped
    val title: String get() = Html.fromHtml(rawTitle).toString()
    /**
     * Uses only the first listed artist; null when the list is null or empty.
     */
    val mainArtist get() = artist?.firstOrNull()
    val mainStyle get() = style?.firstOrNull()

    fun isFavorite(): Boolean {
        // A null category gives false, since null never equals the slug.
        return category?.slug == "favorites"
    }

    val lessonItemViewModel: LessonItemViewModel get() {
        return LessonItemViewModel(
            postId ?: 0,
            title,
            watched,
            mainArtist,
            vimeoId,
            isFavorite()
        )
    }

    val lessonThumbViewModel: LessonThumbViewModel get() {
        return LessonThumbViewModel(
            id = postId ?: 0,
            title = title,
            image = featuredImage
        )
    }

    fun contains(text: String?): Boolean {
        // A null query matches every post; otherwise the query is checked against the raw title,
        // HTML tags included.
        return text?.containsSubstring(rawTitle) ?: true
    }
}
