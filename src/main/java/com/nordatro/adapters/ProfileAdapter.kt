/*
 * Declares an adapter over SectionViewModel sections that hands its list and listener to
 * BaseAdapter unchanged and adds nothing else.
 */
package com.nordatro.adapters

import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

class ProfileAdapter(val list: List<SectionViewModel> = listOf(),
                     listener: ProfileAdapterListener? = null
)
    : BaseAdapter(list, listener) {

    /**
     * Gives empty defaults to these BaseAdapterListener callbacks, covering filter selection,
     * search text and lesson taps among others. An implementer overrides only those it needs, and
     * the rest become no-ops.
     */
    interface ProfileAdapterListener : BaseAdapterListener {
        override fun expandCourseBook(expand: Boolean) {}
        override fun onCourseNavigationItemPressed(id: Int) {}
        override fun onCourseNavigationPressed() {}
        override fun onCoursePressed(id: Int) {}
        override fun onFavoritePressed() {}
        override fun onLessonPressed(item: LessonItemViewModel) {}
        override fun onMarkWatched(watched: Boolean) {}
        override fun onSearchTextChanged(text: String?) {}
        override fun onTopicActionPressed(action: TopicAction) {}
        override fun onVideoFinished() {}
        override fun onVideoStarted(timer: Timer?) {}
        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {}
    }
}
