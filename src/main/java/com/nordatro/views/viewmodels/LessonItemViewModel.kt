/*
 * Data for one lesson row bound to view_lesson_item. Only id is required, and the other fields
 * default to null or false.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class LessonItemViewModel(
    val id: Int,
    val title: String? = null,
    val watched: Boolean = false,
    val artist: String? = null,
    val vimeoId: String? = null,
    val isFavorite: Boolean = false,
    val topicName: String? = null
) : BaseViewModel(R.layout.view_lesson_item)
