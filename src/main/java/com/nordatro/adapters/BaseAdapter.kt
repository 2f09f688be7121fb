/*
 * Turns a list of SectionViewModel sections into a sectioned RecyclerView list. Each section gives
 * a header row plus its dataSource rows, and each row's layout resource id serves as its view
 * type, which onCreateViewHolder inflates and wraps in the matching view class. Binding runs a
 * subclass hook, then hands the row its view model and the optional listener. A header whose model
 * can expand works as an accordion: clicking it collapses every other section, and a collapsed
 * section shows one empty placeholder row instead of its rows. Counts, view types, binding and
 * clicks all read the shared items list, which updateItems replaces.
 */
package com.nordatro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.nordatro.R
import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TopicAction
import com.nordatro.views.ActionView
import com.nordatro.views.AudioView
import com.nordatro.views.BaseItemView
import com.nordatro.views.CourseBookView
import com.nordatro.views.CourseNavigationItemView
import com.nordatro.views.CourseNavigationView
import com.nordatro.views.CourseView
import com.nordatro.views.EmptyView
import com.nordatro.views.FilterView
import com.nordatro.views.FooterItemView
import com.nordatro.views.FooterView
import com.nordatro.views.HeaderView
import com.nordatro.views.LessonItemView
import com.nordatro.views.LessonThumbView
import com.nordatro.views.LessonsView
import com.nordatro.views.LiveLessonView
import com.nordatro.views.MarkWatchedView
import com.nordatro.views.ProfileInfoView
import com.nordatro.views.SearchView
import com.nordatro.views.SettingsView
import com.nordatro.views.SubscribeView
import com.nordatro.views.SubscriptionView
import com.nordatro.views.TextContentView
import com.nordatro.views.TopicActionView
import com.nordatro.views.VideoView
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseNavigationItemViewModel
import com.nordatro.views.viewmodels.FooterItemViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import java.util.Timer

/**
 * Section-based adapter; each SectionViewModel supplies an optional header and a dataSource of
 * BaseViewModel rows.
 */
open class BaseAdapter(var items: List<SectionViewModel>, val listener: BaseAdapterListener? = null): SectionedRecyclerViewAdapter<BaseItemView>() {

    //region Init

    interface BaseAdapterListener {
        /**
         * Passed with each row's view model to setItem, so row views report presses and changes
         * through this one object; header rows are bound without it.
         */
        fun onCourseNavigationPressed()
        fun onCourseNavigationItemPressed(id: Int)
        fun onActionPressed()
        fun onLessonPressed(item: LessonItemViewModel)
        fun onVideoStarted(timer: Timer?)
        fun onVideoFinished()
        fun onSettingsChanged(isAutoplay: Boolean, value: Boolean)
        fun onFavoritePressed()
        fun onTopicActionPressed(action: TopicAction)
        fun onMarkWatched(watched: Boolean)
        fun expandCourseBook(expand: Boolean)
        fun onCoursePressed(id: Int)
        fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean)
        fun onSearchTextChanged(text: String?)
        fun onSelectedSubscription(type: SubscriptionType)
    }

    init {
        // Headers stay visible for sections with no rows, so an expandable section with an empty
        // dataSource still has a header that can be clicked.
        shouldShowHeadersForEmptySections(true)
    }

    //endregion

    //region Internal Methods

    open fun onBindViewHolder(holder: BaseItemView?, section: Int, relativePosition: Int) {
        // Override if needed.
    }

    /**
     * Subclasses customise rows through the three-argument hook, whose work happens before setItem
     * runs on the same holder.
     */
    override fun onBindViewHolder(holder: BaseItemView?, section: Int, relativePosition: Int, absolutePosition: Int) {
        // The subclass hook runs before the item is set on the holder. The placeholder row of a
        // collapsed section that has no items gets no item.
        onBindViewHolder(holder, section, relativePosition)
        items[section].dataSource.getOrNull(relativePosition)?.let { holder?.setItem(it, listener) }
    }

    /**
     * Footers get no binding here; subclasses can override it.
     */
    override fun onBindFooterViewHolder(holder: BaseItemView?, section: Int) {
        // Override if needed.
    }

    /**
     * Row count for a section, not counting its header. Example: an expandable section with 5 rows
     * counts 5 when expanded and 1 (the placeholder) when collapsed, and it still counts 1 when
     * collapsed with 0 rows. A section with no header, or with a header that can't expand, counts
     * its dataSource size.
     */
    override fun getItemCount(section: Int): Int {
        val headerItem = items[section].header
        return when {
            headerItem != null && headerItem.canExpand -> {
                if (headerItem.expanded) items[section].dataSource.size else 1
            }
            else -> items[section].dataSource.size
        }
    }

    /**
     * One section per SectionViewModel, empty ones included.
     */
    override fun getSectionCount(): Int {
        return items.size
    }

    /**
     * Must agree with getItemCount. The single collapsed row maps to view_empty without reading
     * dataSource, which may be empty. Otherwise relativePosition indexes dataSource directly, and
     * the row's layout id becomes the view type.
     */
    override fun getItemViewType(section: Int, relativePosition: Int, absolutePosition: Int): Int {
        val headerItem = items[section].header
        return when {
            headerItem != null && headerItem.canExpand && !headerItem.expanded -> R.layout.view_empty // Header Collapse
            else -> items[section].dataSource[relativePosition].layout // Normal
        }
    }

    /**
     * viewType is either the library's header constant or a layout id from getItemViewType. That
     * id is inflated, then picks the view class. An id outside the list still inflates its layout
     * but is wrapped in EmptyView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemView {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when {
            viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER -> HeaderView(inflater.inflate(R.layout.view_header, parent,false))
            else -> {
                val view = inflater.inflate(viewType, parent, false)
                when(viewType) {
                    R.layout.view_action -> ActionView(view)
                    R.layout.view_audio -> AudioView(view)
                    R.layout.view_course -> CourseView(view)
                    R.layout.view_course_book -> CourseBookView(view)
                    R.layout.view_course_navigation -> CourseNavigationView(view)
                    R.layout.view_course_navigation_item -> CourseNavigationItemView(view)
                    R.layout.view_empty -> EmptyView(view)
                    R.layout.view_filter -> FilterView(view)
                    R.layout.view_footer -> FooterView(view)
                    R.layout.view_footer_item -> FooterItemView(view)
                    R.layout.view_lesson_item -> LessonItemView(view)
                    R.layout.view_lesson_thumb -> LessonThumbView(view)
                    R.layout.view_lessons -> LessonsView(view)
                    R.layout.view_live_lesson -> LiveLessonView(view)
                    R.layout.view_mark_watched -> MarkWatchedView(view)
                    R.layout.view_profile_info -> ProfileInfoView(view)
                    R.layout.view_search -> SearchView(view)
                    R.layout.view_settings -> SettingsView(view)
                    R.layout.view_subscribe -> SubscribeView(view)
                    R.layout.view_subscription -> SubscriptionView(view)
                    R.layout.view_text_content -> TextContentView(view)
                    R.layout.view_topic_action -> TopicActionView(view)
                    R.layout.view_video -> VideoView(view)
                    else -> EmptyView(view)
                }
            }
        }
    }

    override fun onBindHeaderViewHolder(holder: BaseItemView?, section: Int, expanded: Boolean) {
        // Only a HeaderView is filled in; any other holder in a header slot has its whole view
        // hidden.
        if (holder != null && holder is HeaderView) {
            // Add item to holder view.
            val headerItem = items[section].header
            if (headerItem != null) {
                holder.setItem(headerItem)
                // Listen to event click.
                holder.itemView.setOnClickListener {
                    if (headerItem.canExpand) {
                        // The clicked state, and each section's header position, row count and
                        // state, are read before all are closed, so a second click collapses.
                        val expand = !headerItem.expanded
                        val before = items.indices.map { Triple(getSectionHeaderIndex(it), getItemCount(it), items[it].header?.expanded) }
                        // Expand click (close all others).
                        items.forEach { it.header?.expanded = false }
                        items[section].header?.expanded = expand
                        // Sections holding nested-list items refresh the whole list; others
                        // replace the header and rows of each section whose state changed, from
                        // the last one up so that the positions above stay valid.
                        if (isNestedRecyclerView(section)) {
                            // Only the clicked section is checked, and the full refresh also
                            // covers every other section that was closed.
                            notifyDataSetChanged()
                        } else {
                            // Example: section 2 is expanded, with its header at index 6 and 3
                            // rows, and section 0 (header at 0, collapsed, 1 placeholder) is
                            // clicked. Index 6 loses 4 items and gains 2 (header plus
                            // placeholder), then index 0 loses 2 and gains its header plus section
                            // 0's rows. A section without a header compares null with null and is
                            // skipped.
                            for (i in items.indices.reversed()) {
                                val (headerIndex, count, expanded) = before[i]
                                if (items[i].header?.expanded == expanded) continue
                                notifyItemRangeRemoved(headerIndex, count + 1)
                                notifyItemRangeInserted(headerIndex, getItemCount(i) + 1)
                            }
                        }
                    }
                }
            }
            else {
                // The header row stays in the list but shows neither title nor arrow.
                holder.itemView.findViewById<TextView>(R.id.titleTxt).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.arrowImg).visibility = View.GONE
            }
        }
        else {
            holder?.itemView?.visibility = View.GONE
        }
    }

    /**
     * True when at least one row of the section is a CourseNavigationItemViewModel or
     * FooterItemViewModel; a section with no rows gives false.
     */
    fun isNestedRecyclerView(section: Int) =
            items[section].dataSource.firstOrNull { it is CourseNavigationItemViewModel || it is FooterItemViewModel } != null

    //endregion

    //region Methods

    fun updateItems(items: List<SectionViewModel>) {
        // Every count, view type and binding reads items, so the whole list is refreshed and
        // rebound from the new sections.
        this.items = items
        notifyDataSetChanged()
    }

    //endregion
}
