/*
 * Navigation entry model in which id, title, watched and favorited all stay mutable.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class CourseNavigationItemViewModel(var id: Int, var title: String?, var watched: Boolean = false, var favorited: Boolean = false) : BaseViewModel(R.layout.view_course_navigation_item)
