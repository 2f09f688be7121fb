/*
 * Wraps a list of course categories; the list itself may be null.
 */
package com.nordatro.model.onboarding

import java.util.ArrayList

class CourseCategoryResponse(
    val category: ArrayList<CourseCategory>?
)
