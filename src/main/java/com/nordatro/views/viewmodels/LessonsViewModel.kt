/*
 * An optional title and a list of lesson rows, empty by default, for view_lessons.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class LessonsViewModel(
        val title: String? = null,
        val lessons: List<LessonItemViewModel> = emptyList()
) : BaseViewModel(R.layout.view_lessons)
