package com.nordatro.views.viewmodels

import com.nordatro.R

enum class FilterType {
    // Default
    default,

    // status
    completedCourse,
    started,
    notStarted,

    // title
    az,
    za,

    // completion rate
    completionDesc,
    completionAsc,

    // defaults
    titleAsc,
    allLessons,

    // Instructors
    artist,

    // styles
    style,

    completed,

    // custom
    custom;

    /**
     * completionDesc and completionAsc share one title and differ only by icon. custom has an
     * empty title.
     */
    val title: String get() {
        return when(this) {
            default -> "Default"
            completedCourse -> "100% Completed"
            started -> "Started"
            notStarted -> "Not Started"
            az -> "A - Z"
            za -> "Z - A"
            completionDesc,
            completionAsc -> "Completion rate"
            titleAsc -> "Title"
            allLessons -> "All Lessons"
            artist -> "Artist"
            style -> "Style"
            completed -> "Completed"
            custom -> ""
        }
    }

    /**
     * Only the two completion-rate orders have an icon, and every other value returns null.
     */
    val icon: Int? get() {
        return when(this) {
            completionAsc -> R.drawable.ic_completion_rate_asc
            completionDesc -> R.drawable.ic_completion_rate_desc
            else -> null
        }
    }
}
