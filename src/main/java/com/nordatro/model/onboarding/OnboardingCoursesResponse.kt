/*
 * Gson-mapped course response whose allCourses getter turns the list or single course into what
 * gets shown.
 */
package com.nordatro.model.onboarding

import com.google.gson.annotations.SerializedName

class OnboardingCoursesResponse(
    val success: Int? = null,
    @SerializedName("items")
    val courses: List<OnboardingCourse>?,
    @SerializedName("item")
    val course: OnboardingCourse?,
    var title: String? = null
) {
    /**
     * Recomputed and reshuffled on each read; only a null courses list falls back to the single
     * course, which is flagged large.
     */
    val allCourses get() = courses?.filter {
        // Drops any course with a masterclass category slug or the exact title Play Songs.
        it.categories?.category?.firstOrNull { it.slug == "masterclass" } == null
                && it.title != "Play Songs"
    }?.shuffled() ?: course?.also { it.isLarge = true }?.let { listOf(it) } ?: listOf()
}
