/*
 * Declares an adapter for SectionViewModel sections that forwards its list and listener to
 * BaseAdapter and adds no code of its own.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

class ToolboxAdapter(val list: List<SectionViewModel> = listOf(),
                     listener: ToolboxAdapterListener? = null
)
    : BaseAdapter(list, listener) {

    /**
     * Supplies empty defaults for fourteen BaseAdapterListener callbacks, the widest set among
     * these adapters, including subscription, settings, search and filter events. An implementer
     * overrides only the callbacks it handles, and the others do nothing when called.
     */
    interface ToolboxAdapterListener : BaseAdapterListener {
        override fun expandCourseBook(expand: Boolean) {}
        override fun onActionPressed() {}
        override fun onCourseNavigationItemPressed(id: Int) {}
        override fun onCourseNavigationPressed() {}
        override fun onCoursePressed(id: Int) {}
        override fun onFavoritePressed() {}
        override fun onMarkWatched(watched: Boolean) {}
        override fun onSearchTextChanged(text: String?) {}
        override fun onSelectedSubscription(type: SubscriptionType) {}
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}
        override fun onTopicActionPressed(action: TopicAction) {}
        override fun onVideoFinished() {}
        override fun onVideoStarted(timer: Timer?) {}
        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {}
    }
}
