/*
 * Plain category holding a nullable slug and name, with no serialization annotations.
 */
package com.nordatro.model.onboarding

class CourseCategory(
    val slug: String?,
    val name: String?
)
