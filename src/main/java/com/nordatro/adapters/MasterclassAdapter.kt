package com.nordatro.adapters

import com.nordatro.enums.TopicAction
import java.util.Timer
import com.nordatro.views.viewmodels.SectionViewModel

class MasterclassAdapter(val list: List<SectionViewModel> = emptyList(), listener: MasterclassAdapterListener? = null) :
    BaseAdapter(list, listener) {

    /**
     * Every callback has an empty default, so implementers override only the events they handle.
     */
    interface MasterclassAdapterListener : BaseAdapterListener {
        fun onCourseNavigationPressed() {}

        fun expandCourseBook(expand: Boolean) {}

        fun onCourseNavigationItemPressed(id: Int) {}

        fun onVideoStarted(timer: Timer?) {}

        fun onVideoFinished() {}

        fun onTopicActionPressed(action: TopicAction) {}

        fun onFavoritePressed() {}

        fun onMarkWatched(watched: Boolean) {}
    }
}
