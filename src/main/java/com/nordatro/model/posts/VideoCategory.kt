package com.nordatro.model.posts

/**
 * The posts of one category, as PostsAPIManager.getPosts groups them. A missing name gives an
 * empty title.
 */
class VideoCategory(val categoryId: Int?, name: String?, postCategory: ArrayList<Post>) {
    val title: String = name ?: ""
    val posts: ArrayList<Post> = postCategory
}
