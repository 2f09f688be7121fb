/*
 * Shows the user's courses as a list with a search row, two filter popups, an optional subscribe
 * row and a footer. viewLoaded must run before loadItems, since loadItems reads the lateinit
 * adapter. Courses are fetched once into courses, and setupItems turns them into three sections
 * for the adapter. Search text, filter picks and the favorite toggle come back through the adapter
 * listener. Each of these rewrites only coursesSection's rows and then notifies the adapter. Taps
 * on a course, a lesson or the resume action open LessonDetailsActivity with extras.
 */
package com.nordatro.fragments

import android.os.Bundle
import com.nordatro.R
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.adapters.YourCoursesAdapter
import com.nordatro.enums.TabItem
import com.nordatro.helpers.ViewingSettings
import com.nordatro.helpers.containsSubstring
import com.nordatro.model.Course
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.EmptyViewModel
import com.nordatro.views.viewmodels.FilterType
import com.nordatro.views.viewmodels.FilterViewModel
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.LessonsViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SearchViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.views.viewmodels.SubscribeViewModel
import kotlinx.android.synthetic.main.fragment_your_courses.*

class YourCoursesFragment : BaseFragment(), YourCoursesAdapter.YourCoursesAdapterListener {

    // MARK: - Instance properties
    private lateinit var adapter: YourCoursesAdapter

    // Data Source
    private var courses = listOf<Course>()

    // View Models
    private val coursesSection = SectionViewModel()
    // Both stay null until setupItems runs, so filterCourses and onFavoritePressed change nothing
    // on them before the first load.
    private var filterViewModel: FilterViewModel? = null
    private var searchViewModel: SearchViewModel? = null
    // The text last typed in the search row, so that picking a filter keeps the search.
    private var searchQuery: String? = null

    override fun viewLoaded() {
        super.viewLoaded()
        // The adapter starts empty, so the first loadItems sees zero items and fetches.
        adapter = YourCoursesAdapter(emptyList(), this)
        recyclerView.adapter = adapter
        // With no animator, the notify calls below redraw rows without change animations.
        recyclerView.itemAnimator = null
    }

    override fun loadItems() {
        super.loadItems()

        // Once sections are set, later loads skip the network. clearItems empties the adapter, so
        // the next loadItems fetches again.
        if (adapter.items.size != 0) {
            return
        }

        showLoader()

        // The callback replaces courses and rebuilds every section, which also resets the filter
        // and search rows to their defaults.
        PostsAPIManager.getCourses {
            courses = it
            setupItems()
            hideLoader()
        }
    }

    override fun clearItems() {
        super.clearItems()
        adapter.updateItems(listOf())
    }

    private fun setupItems(){

        val searchSection = SectionViewModel()
        val footerSection = SectionViewModel()

        // Search items
        val filterLeftPopUp: MutableList<PopupWindowItemViewModel> = mutableListOf()
        filterLeftPopUp.add(PopupWindowItemViewModel(FilterType.default))
        filterLeftPopUp.add(PopupWindowItemViewModel(FilterType.completedCourse))
        filterLeftPopUp.add(PopupWindowItemViewModel(FilterType.started))
        filterLeftPopUp.add(PopupWindowItemViewModel(FilterType.notStarted))

        val filterRightPopUp: MutableList<PopupWindowItemViewModel> = mutableListOf()
        filterRightPopUp.add(PopupWindowItemViewModel(FilterType.default))
        filterRightPopUp.add(PopupWindowItemViewModel(FilterType.az))
        filterRightPopUp.add(PopupWindowItemViewModel(FilterType.za))
        filterRightPopUp.add(PopupWindowItemViewModel(FilterType.completionDesc))
        filterRightPopUp.add(PopupWindowItemViewModel(FilterType.completionAsc))

        // The first entry of each list, default, starts out selected, so no filter or sort
        // applies at first.
        filterViewModel = FilterViewModel(filterLeftPopUp
                                , filterRightPopUp
                                , filterLeftPopUp.firstOrNull()
                                , filterRightPopUp.firstOrNull())

        searchViewModel = SearchViewModel("Search Courses...", true, true, false, false, "Resume Last Lesson", R.drawable.ic_play_small)

        val searchItems = mutableListOf<BaseViewModel>(searchViewModel!!, filterViewModel!!)

        val currentUser = CurrentUser.user
        // The subscribe row appears only when the flag is true; a null user counts as false.
        if (currentUser?.showCoreMembership == true) {
            searchItems.add(SubscribeViewModel())
        }

        searchSection.dataSource = searchItems

        // YourCourses items
        val coursesList = courses.map { it.viewModel }
        // coursesSection is a field reused across rebuilds, so other methods can swap its rows
        // without touching the search or footer sections.
        coursesSection.dataSource = coursesList

        // Footer item
        footerSection.dataSource = listOf(FooterViewModel())

        // Section order is search, courses, footer.
        adapter.updateItems(listOf(searchSection, coursesSection, footerSection))
    }

    override fun onSearchTextChanged(text: String?) {
        // Kept so that selectedFilter can reapply the same query.
        searchQuery = text
        filterCourses(text)
    }

    fun filterCourses(query: String? = null) {
        // The rows become all courses that match, so favorites mode is left and the star shows it.
        searchViewModel?.isFavorite = false
        // A course with a null title never matches, because null == true is false. The rows are
        // view models, so the later filters read progress and title from them.
        var mappedCourses = courses.filter { it.courseTitle?.containsSubstring(query) == true }.map { it.viewModel }

        // Apply filters
        filterViewModel?.selectedLeftItem?.type?.let {
            when(it) {
                FilterType.completedCourse -> {
                    // Completed
                    mappedCourses = mappedCourses.filter {
                        // A progress of 100 counts as completed.
                        it.progress == 100
                    }
                }
                FilterType.started -> {
                    mappedCourses = mappedCourses.filter {
                        // Started means any progress other than 0 and 100. For example, 40 is
                        // kept, while 0 and 100 are dropped.
                        if (it.progress == 0) {
                            false
                        } else
                            it.progress != 100
                    }
                }
                FilterType.notStarted -> {
                    mappedCourses = mappedCourses.filter {
                        it.progress == 0
                    }
                }
                else -> {
                }
            }
        }

        // Sorting runs after the left filter, so it orders only the courses that survive. default
        // keeps the order of courses.
        filterViewModel?.selectedRightItem?.type?.let {
            when(it) {
                FilterType.az -> {
                    // sortedBy is stable, so equal titles keep their earlier order; the same holds
                    // for the progress sorts.
                    mappedCourses = mappedCourses.sortedBy { it.title }
                }
                FilterType.za -> {
                    mappedCourses = mappedCourses.sortedByDescending { it.title }
                }
                FilterType.completionAsc -> {
                    mappedCourses = mappedCourses.sortedBy { it.progress }
                }
                FilterType.completionDesc -> {
                    mappedCourses = mappedCourses.sortedByDescending { it.progress }
                }
                else -> {
                }
            }
        }

        coursesSection.dataSource = mappedCourses
        // When nothing matches, a single EmptyViewModel row takes the place of the courses.
        if (mappedCourses.count() == 0) {
            coursesSection.dataSource = listOf(EmptyViewModel())
        }

        // Marks rows 0 up to the current itemCount as changed, so the visible rows rebind to the
        // new data.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    // MARK -  YourCoursesAdapterListener
    override fun onFavoritePressed() {
        // A null state counts as false, so the first press turns favorites on.
        searchViewModel?.isFavorite = !(searchViewModel?.isFavorite ?: false)

        if (searchViewModel?.isFavorite == true) {
            // Favorites come from PostsAPIManager's lists, not from courses, and ignore the search
            // query and filters.
            val favCourses = PostsAPIManager.favoriteCourses.map { it.viewModel }
            val favTopics = PostsAPIManager.favoriteTopics.map { it.lessonItemViewModel }

            val items = mutableListOf<BaseViewModel>()
            items.addAll(favCourses)
            // Favorite topics are grouped under one "Latest" row after the favorite courses. That
            // row is added even when the list is empty.
            items.add(LessonsViewModel("Latest", favTopics))

            coursesSection.dataSource = items
        } else {
            // Reload with all courses
            val coursesList = courses.map { it.viewModel }
            // Turning favorites off shows every course unfiltered, though the filter row keeps its
            // selection and the search row keeps its text.
            coursesSection.dataSource = coursesList
        }

        adapter.notifyDataSetChanged()
    }

    override fun onCoursePressed(id: Int) {
        showLessonDetails(id)
    }

    override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {
        if (isLeft)
            filterViewModel?.selectedLeftItem = item
        else
            filterViewModel?.selectedRightItem = item

        // The stored query is reapplied with the new selection. notifyDataSetChanged then also
        // redraws the filter row, so it shows the pick.
        filterCourses(searchQuery)
        adapter.notifyDataSetChanged()
    }

    override fun onActionPressed() {
        // Opens the stored course with resume set, and does nothing when no course id is stored.
        // activity!! throws if the fragment is detached.
        ViewingSettings.getCourseId(this.activity!!)?.let {
            showLessonDetails(it, true)
        }
    }

    fun showLessonDetails(id: Int, resume: Boolean = false, topicName: String? = null) {
        val bundle = Bundle()
        bundle.putInt("course_id", id)
        topicName?.let { bundle.putString("lesson_name", it) }
        bundle.putBoolean("resume", resume)
        // The tab is passed as its ordinal, so the receiver depends on TabItem's declaration
        // order.
        bundle.putInt("type", TabItem.YOUR_CORSES.ordinal)
        showActivityWithExtras(LessonDetailsActivity::class.java, bundle)
    }

    override fun onLessonPressed(item: LessonItemViewModel) {
        // Lesson taps always resume and pass the topic name as "lesson_name".
        this.showLessonDetails(item.id, true, item.topicName)
    }

    override val layoutResource: Int get() {
        return R.layout.fragment_your_courses
    }
}
