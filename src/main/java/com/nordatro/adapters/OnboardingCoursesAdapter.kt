/*
 * Turns a fixed list of onboarding courses into RecyclerView rows. getItemViewType returns a
 * layout id for each position, and onCreateViewHolder inflates the matching holder from that id.
 * onBindViewHolder then fills the holder and sets its tap handler.
 */
package com.nordatro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.model.onboarding.OnboardingCourse
import com.nordatro.views.onboarding.OnboardingCourseItemView
import com.nordatro.views.onboarding.OnboardingCourseLargeItemView

/**
 * Shows onboarding courses in two row styles picked per item by isLarge. With a null callback
 * the rows still bind but taps do nothing.
 */
class OnboardingCoursesAdapter (
    private val items: List<OnboardingCourse>,
    private val callback: OnboardingCoursesAdapterCallback? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnboardingCoursesAdapterCallback {
        fun didPressItem(item: OnboardingCourse)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the large layout id selects the large holder; every other view type gets the
        // standard row.
        if (viewType == R.layout.view_onboarding_course_large_item) {
            return OnboardingCourseLargeItemView(LayoutInflater.from(viewGroup.context).inflate(
                R.layout.view_onboarding_course_large_item, viewGroup, false))
        }

        return OnboardingCourseItemView(LayoutInflater.from(viewGroup.context).inflate(
            R.layout.view_onboarding_course_item, viewGroup, false))
    }

    override fun onBindViewHolder(view: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The holder's class decides which setItem runs, not isLarge. The two agree only because
        // getItemViewType picked the layout from isLarge.
        if (view is OnboardingCourseLargeItemView) {
            view.setItem(item)
        } else if (view is OnboardingCourseItemView) {
            view.setItem(item)
        }

        // A new listener is set on every bind because holders are recycled. It captures item, so a
        // tap reports the course bound last, not one the holder showed earlier.
        view.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback?.didPressItem(item)
            }
        })
    }

    // The layout id doubles as the view type
    override fun getItemViewType(position: Int): Int {
        // For example, a course with isLarge true yields the large layout id, which
        // onCreateViewHolder then matches.
        if (items[position].isLarge) {
            return R.layout.view_onboarding_course_large_item
        }
        return R.layout.view_onboarding_course_item
    }

    override fun getItemCount() = items.size
}
