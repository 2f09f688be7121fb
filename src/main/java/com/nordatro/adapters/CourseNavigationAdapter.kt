/*
 * Specialises BaseAdapter for lists that report only course navigation item presses. Its listener
 * interface gives every other BaseAdapterListener callback an empty default body, so an
 * implementer need supply only onCourseNavigationItemPressed. Sections, counts, view types and
 * header expansion all come unchanged from BaseAdapter.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.BaseItemView
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

/**
 * list keeps the list given at construction, while updateItems replaces only the base adapter's
 * items, so the two can differ afterwards.
 */
class CourseNavigationAdapter(val list: List<SectionViewModel>, listener: CourseNavigationAdapterListener? = null): BaseAdapter(list, listener) {

    //region Init

    interface CourseNavigationAdapterListener: BaseAdapterListener {
        override fun onCourseNavigationPressed() {
        }
        override fun onActionPressed() {
        }
        override fun onLessonPressed(item: LessonItemViewModel) {
        }
        override fun onVideoStarted(timer: Timer?) {
        }
        override fun onVideoFinished() {
        }
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {
        }
        override fun onFavoritePressed() {
        }
        override fun onTopicActionPressed(action: TopicAction) {
        }
        override fun onMarkWatched(watched: Boolean) {
        }
        override fun expandCourseBook(expand: Boolean) {
        }
        override fun onCoursePressed(id: Int) {
        }
        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {
        }
        override fun onSearchTextChanged(text: String?) {
        }
        override fun onSelectedSubscription(type: SubscriptionType) {
        }
    }

    //endregion

    //region Variables

    private val timer = Timer()

    //endregion

    //region Internal Methods

    override fun onBindViewHolder(holder: BaseItemView?, section: Int, relativePosition: Int) {
        // Only forwards to the base hook, so rows are bound exactly as in BaseAdapter.
        super.onBindViewHolder(holder, section, relativePosition)
    }

    //endregion
}
