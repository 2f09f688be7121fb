/*
 * Response envelope whose fields all default to null when absent; latest posts are keyed by
 * integer.
 */
package com.nordatro.model.posts

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

class PostsResponse(
        val success: Int? = null,
        @SerializedName("latest_posts") val latestPosts: HashMap<Int, Post>?,
        val posts: ArrayList<Post>?
)
