/*
 * Declares an adapter for SectionViewModel sections that passes its list and listener to
 * BaseAdapter unchanged.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

class VIPAdapter(val list: List<SectionViewModel> = listOf(),
                 listener: VIPAdapterListener? = null
)
    : BaseAdapter(list, listener) {

    /**
     * Gives empty bodies to nine BaseAdapterListener callbacks, including subscription choice and
     * settings changes. An implementer writes only those it reacts to, and the rest are no-ops.
     */
    interface VIPAdapterListener : BaseAdapterListener {
        override fun expandCourseBook(expand: Boolean) {}
        override fun onCourseNavigationItemPressed(id: Int) {}
        override fun onCourseNavigationPressed() {}
        override fun onMarkWatched(watched: Boolean) {}
        override fun onSelectedSubscription(type: SubscriptionType) {}
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}
        override fun onTopicActionPressed(action: TopicAction) {}
        override fun onVideoFinished() {}
        override fun onVideoStarted(timer: Timer?) {}
    }
}
