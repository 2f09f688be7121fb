/*
 * Immutable course card model where only id is required, progress defaults to 0 and isFavorite to
 * false.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class CourseViewModel(val id: Int, val title: String? = null, val byline: String? = null, val image: String? = null,
                      val progress: Int? = 0, val isFavorite: Boolean = false, val description: String? = null) : BaseViewModel(R.layout.view_course)
