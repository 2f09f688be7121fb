/*
 * Row model for a pdf, where expand is mutable and starts false.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class CourseBookViewModel(val pdf: String, var expand: Boolean = false) : BaseViewModel(R.layout.view_course_book)
