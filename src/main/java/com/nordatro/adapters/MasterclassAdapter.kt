/*
 * Shows sections through BaseAdapter and adds nothing beyond the listener type it accepts.
 * MasterclassAdapterListener gives empty bodies to the BaseAdapterListener callbacks it names.
 * This lets a screen override only the masterclass events it handles, such as course navigation,
 * video start and finish, topic actions, favorites and watched marks.
 */
package com.nordatro.adapters

import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import java.util.Timer
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

class MasterclassAdapter(val list: List<SectionViewModel> = emptyList(), listener: MasterclassAdapterListener? = null) :
    BaseAdapter(list, listener) {

    /**
     * Every member has an empty body, so an implementer needs no override for any member listed
     * here.
     */
    interface MasterclassAdapterListener : BaseAdapterListener {
        override fun onCourseNavigationPressed() {}

        override fun expandCourseBook(expand: Boolean) {}

        override fun onCourseNavigationItemPressed(id: Int) {}

        override fun onVideoStarted(timer: Timer?) {}

        override fun onVideoFinished() {}

        override fun onTopicActionPressed(action: TopicAction) {}

        override fun onFavoritePressed() {}

        override fun onMarkWatched(watched: Boolean) {}

        override fun onActionPressed() {}

        override fun onLessonPressed(item: LessonItemViewModel) {}

        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}

        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {}

        override fun onSearchTextChanged(text: String?) {}

        override fun onSelectedSubscription(type: SubscriptionType) {}
    }
}
