/*
 * Specialises BaseAdapter for lists that report only lesson presses. Its listener interface gives
 * every other BaseAdapterListener callback an empty default body, so an implementer need supply
 * only onLessonPressed. All binding, counting and header behaviour is inherited unchanged.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

/**
 * list holds the constructor's list and is not changed by updateItems, which replaces only the
 * base adapter's items.
 */
class FooterAdapter(val list: List<SectionViewModel>, listener: FooterAdapterListener? = null): BaseAdapter(list, listener) {

    //region Init

    interface FooterAdapterListener: BaseAdapterListener {
        override fun onCourseNavigationPressed() {
        }
        override fun onCourseNavigationItemPressed(id: Int) {
        }
        override fun onActionPressed() {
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
}
