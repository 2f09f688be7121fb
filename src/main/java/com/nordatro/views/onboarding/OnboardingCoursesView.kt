/*
 * A section row that hosts a nested RecyclerView and fills it with a list of onboarding courses.
 */
package com.nordatro.views.onboarding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.nordatro.R
import com.nordatro.adapters.OnboardingCoursesAdapter
import com.nordatro.model.onboarding.OnboardingCourse

class OnboardingCoursesView(itemView: View) : SectionedViewHolder(itemView) {

    fun setItems(items: List<OnboardingCourse>, callback: OnboardingCoursesAdapter.OnboardingCoursesAdapterCallback? = null) {
        // Each call builds a new adapter that replaces the old one, and the callback may stay
        // null.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = OnboardingCoursesAdapter(items, callback)
    }
}
