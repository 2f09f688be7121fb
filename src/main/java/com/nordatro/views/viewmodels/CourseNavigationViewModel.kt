/*
 * Groups section models into one navigation row, and expanded starts false.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class CourseNavigationViewModel(val dataSource: List<SectionViewModel>, var expanded: Boolean = false) : BaseViewModel(R.layout.view_course_navigation)
