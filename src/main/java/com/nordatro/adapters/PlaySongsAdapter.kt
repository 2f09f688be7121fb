/*
 * Declares an adapter for SectionViewModel sections that passes its list and listener straight to
 * BaseAdapter and adds no behavior of its own.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

class PlaySongsAdapter(val list: List<SectionViewModel> = listOf(),
                       listener: PlaySongsAdapterListener? = null
)
    : BaseAdapter(list, listener) {

    /**
     * Gives empty bodies to these BaseAdapterListener callbacks, so an implementer overrides only
     * the ones it handles and the rest do nothing.
     */
    interface PlaySongsAdapterListener : BaseAdapterListener {
        override fun expandCourseBook(expand: Boolean) {}
        override fun onActionPressed() {}
        override fun onCourseNavigationItemPressed(id: Int) {}
        override fun onCourseNavigationPressed() {}
        override fun onCoursePressed(id: Int) {}
        override fun onMarkWatched(watched: Boolean) {}
        override fun onSelectedSubscription(type: SubscriptionType) {}
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}
        override fun onTopicActionPressed(action: TopicAction) {}
        override fun onVideoFinished() {}
        override fun onVideoStarted(timer: Timer?) {}
    }
}
