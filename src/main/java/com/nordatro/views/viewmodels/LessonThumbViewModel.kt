/*
 * Data for a lesson thumbnail: a required id with an optional title and image string.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class LessonThumbViewModel(
        val id: Int,
        val title: String? = null,
        val image: String? = null
) : BaseViewModel(R.layout.view_lesson_thumb)
