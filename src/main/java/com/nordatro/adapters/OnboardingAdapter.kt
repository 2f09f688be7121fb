/*
 * Lays out onboarding courses as one section per response. Each section has a header showing the
 * response's title and a single row whose OnboardingCoursesView lists all of that response's
 * courses. The adapter passes itself to each row as its callback, so a course tap arrives in
 * didPressItem and is forwarded to the outer OnboardingAdapterCallback. updateItems swaps the
 * responses and redraws everything.
 */
package com.nordatro.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.nordatro.R
import com.nordatro.model.onboarding.OnboardingCourse
import com.nordatro.model.onboarding.OnboardingCoursesResponse
import com.nordatro.views.HeaderView
import com.nordatro.views.onboarding.OnboardingCoursesView
import com.nordatro.views.viewmodels.HeaderViewModel

class OnboardingAdapter(
    var items: List<OnboardingCoursesResponse>,
    val callback: OnboardingAdapterCallback? = null
) :
    SectionedRecyclerViewAdapter<SectionedViewHolder>(), OnboardingCoursesAdapter.OnboardingCoursesAdapterCallback {
    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every section is rebound, not
     * only the ones that changed.
     */
    fun updateItems(items: List<OnboardingCoursesResponse>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return items.size
    }

    /**
     * Each section has exactly one row, and that row holds all of the section's courses, however
     * many there are.
     */
    override fun getItemCount(section: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SectionedViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        // Only VIEW_TYPE_ITEM gets the courses layout; every other view type gets a HeaderView,
        // which the cast in onBindHeaderViewHolder relies on.
        when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = layoutInflater.inflate(R.layout.view_onboarding_courses, viewGroup, false)
                return OnboardingCoursesView(view)
            }

            else -> {
                val view = layoutInflater.inflate(R.layout.view_header, viewGroup, false)
                return HeaderView(view)
            }
        }
    }

    /**
     * A null title shows as empty text. The header text size is fixed at 22.
     */
    override fun onBindHeaderViewHolder(holder: SectionedViewHolder, section: Int, expanded: Boolean) {
        (holder as HeaderView).setItem(HeaderViewModel(title = items[section].title ?: "", textSize = 22))
    }

    override fun onBindViewHolder(holder: SectionedViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        if (holder is OnboardingCoursesView) {
            // Fill data on OnboardingCoursesView
            holder.setItems(items[section].allCourses, this)
        }
    }

    override fun didPressItem(item: OnboardingCourse) {
        // With no callback set, the tap is dropped.
        callback?.didPressCourse(item)
    }

    /**
     * Footers are left unbound.
     */
    override fun onBindFooterViewHolder(holder: SectionedViewHolder, section: Int) {}

    interface OnboardingAdapterCallback {
        fun didPressCourse(course: OnboardingCourse)
    }
}
