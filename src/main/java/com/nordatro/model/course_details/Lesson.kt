/*
 * Gson-mapped lesson with completion counts and topics, which it turns into one expandable
 * navigation section: a header built from the title plus one item per topic.
 */
package com.nordatro.model.course_details

import com.google.gson.annotations.SerializedName
import com.nordatro.R
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.SectionViewModel

data class Lesson(
    @SerializedName("lesson_id")
    val id: Int,
    @SerializedName("course_id")
    val courseId: Int,
    @SerializedName("lesson_author")
    val author: String?,
    @SerializedName("lesson_content")
    val content: String?,
    @SerializedName("lesson_date")
    val date: String?,
    @SerializedName("lesson_title")
    val title: String?,
    @SerializedName("lesson_name")
    val name: String?,
    @SerializedName("lesson_excerpt")
    val excerpt: String?,
    @SerializedName("completion_rate")
    val completionRate: CompletionRate?,
    val topics: List<Topic>?
) {
    /**
     * Builds a fresh section on each call; isExpanded only sets the header's starting expanded
     * state and defaults to collapsed.
     */
    fun courseNavigationSectionViewModel(isExpanded: Boolean = false): SectionViewModel {
        val section = SectionViewModel()
        // The header shows the lesson title at size 17 with padding and a visible arrow, and uses
        // grayAAA as its deselected text color.
        section.header = HeaderViewModel(
            title = title,
            textSize = 17,
            addPadding = true,
            canExpand = true,
            expanded = isExpanded,
            hideArrow = false,
            deselectedTextColor = R.color.grayAAA
        )
        // Null topics give an empty list, so the data source is never null; items keep the order
        // of topics.
        section.dataSource = topics?.map { it.getCourseNavigationItemViewModel() } ?: listOf()
        return section
    }
}
