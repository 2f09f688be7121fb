/*
 * Declares an adapter for SectionViewModel sections. Unlike the others here, list has no default,
 * so a caller must pass one, and both arguments go to BaseAdapter unchanged.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

class YourCoursesAdapter(val list : List<SectionViewModel>, listener: YourCoursesAdapterListener? = null)
    : BaseAdapter(list, listener) {

    /**
     * Provides empty bodies for ten BaseAdapterListener callbacks, filter selection among them, so
     * an implementer overrides only what it handles.
     */
    interface YourCoursesAdapterListener : BaseAdapterListener {
        override fun expandCourseBook(expand: Boolean) {}
        override fun onCourseNavigationItemPressed(id: Int) {}
        override fun onCourseNavigationPressed() {}
        override fun onMarkWatched(watched: Boolean) {}
        override fun onSelectedSubscription(type: SubscriptionType) {}
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}
        override fun onTopicActionPressed(action: TopicAction) {}
        override fun onVideoFinished() {}
        override fun onVideoStarted(timer: Timer?) {}
        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {}
    }
}
