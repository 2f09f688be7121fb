/*
 * Shows the VIP tab as a list of sections: a search-and-filter row, lesson groups, and for VIP
 * users a live lesson and a fixed set of bonus courses, followed by a footer. loadItems fetches
 * the posts and then the live lesson, and only then calls setupItems, which builds the filter
 * menus and all sections and hands them to the adapter. Search text, filter picks and the
 * favorites toggle all rebuild only lessonsSection from the stored latestPosts and posts, then
 * redraw the rows. Taps on lessons and courses open the details screen, passing the post or course
 * id and the VIP tab ordinal in the extras.
 */
package com.nordatro.fragments

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.activities.JoinActivity
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.adapters.VIPAdapter
import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TabItem
import com.nordatro.helpers.containsSubstring
import com.nordatro.model.LiveLesson
import com.nordatro.model.posts.Category
import com.nordatro.model.posts.Post
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.views.viewmodels.CourseViewModel
import com.nordatro.views.viewmodels.EmptyViewModel
import com.nordatro.views.viewmodels.FilterType
import com.nordatro.views.viewmodels.FilterViewModel
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.LessonsViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SearchViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import kotlinx.android.synthetic.main.fragment_vip.*
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class VIPFragment : BaseFragment(), VIPAdapter.VIPAdapterListener {
    /**
     * Read once when the fragment is built, and false when there is no current user; it sets the
     * last argument of the search row in setupItems.
     */
    private val showCoreMembership = CurrentUser.user?.showCoreMembership ?: false

    private lateinit var adapter: VIPAdapter
    private var searchViewModel: SearchViewModel? = null
    private var filterViewModel: FilterViewModel? = null
    // The text last typed in the search row, so that picking a filter keeps the search.
    private var searchQuery: String? = null

    private val lessonsSection = SectionViewModel()
    private val liveLessonSection = SectionViewModel()
    var liveLesson: LiveLesson? = null
    var latestPosts : List<Post> = listOf()
    var posts : List<Post> = listOf()

    override val layoutResource: Int get() = R.layout.fragment_vip

    override fun viewLoaded() {
        super.viewLoaded()
        adapter = VIPAdapter(listOf(), this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
    }

    override fun loadItems() {
        // An adapter that already has sections means the data is loaded, so nothing is fetched
        // again until clearItems empties it.
        if (adapter.items.isNotEmpty()) return

        showLoader()
        PostsAPIManager.getVIPCourses { latestPostsResult, postsResult ->
            latestPosts = latestPostsResult
            posts = postsResult
            // The live lesson request is nested inside the course callback so that setupItems runs
            // only after both latestPosts and posts and liveLesson are set.
            PostsAPIManager.getLiveLessonDetails {
                liveLesson = it
                setupItems()
                hideLoader()
            }
        }
    }

    override fun clearItems() {
        super.clearItems()
        // Emptying the adapter is what lets the next loadItems fetch again.
        adapter.updateItems(listOf())
    }

    internal fun setupItems() {
        val coursePopupItems = mutableListOf<PopupWindowItemViewModel>()
        coursePopupItems.add(PopupWindowItemViewModel(FilterType.allLessons))

        // Categories follow the "all lessons" entry, already sorted by name, so that entry stays
        // first and is the default left choice below.
        val customItems = getCategories().map {
            PopupWindowItemViewModel(FilterType.custom, it.categoryId, it.name)
        }
        coursePopupItems.addAll(customItems)

        val typePopupItems = ArrayList<PopupWindowItemViewModel>()
        typePopupItems.add(PopupWindowItemViewModel(FilterType.titleAsc))
        typePopupItems.add(PopupWindowItemViewModel(FilterType.completed))
        // The first item of each menu starts selected: all lessons on the left and title sort on
        // the right.
        filterViewModel = FilterViewModel(coursePopupItems, typePopupItems,
            coursePopupItems.firstOrNull(), typePopupItems.firstOrNull())

        val searchFilterSection = SectionViewModel()
        val searchViewModel = SearchViewModel("Search Lesson...", true,
            true, false, !showCoreMembership)
        this.searchViewModel = searchViewModel
        searchFilterSection.dataSource = listOf(searchViewModel, filterViewModel!!)

        // Builds the groups and then applies the default filters, so the first screen already
        // shows the title sort.
        presentLessons(latestPosts, posts)
        filterLessons()

        val sections = mutableListOf(searchFilterSection, lessonsSection)

        // The live lesson and the bonuses are added only when vip is exactly true. Section order
        // ends up as search row, lessons, live lesson, bonuses, footer, which onActionPressed
        // relies on.
        if (CurrentUser.user?.vip == true) {
            liveLesson?.let {
                liveLessonSection.dataSource = listOf(it.viewModel)
                sections.add(liveLessonSection)
            }

            // Fixed list of bonus courses
            val bonusesSection = SectionViewModel()
            bonusesSection.header = HeaderViewModel("Bonuses",
                textSize = 28
            )
            bonusesSection.dataSource = listOf(
                CourseViewModel(22538, "Solofire", "with Sam Carter", "https://media.example/wp-content/uploads/2015/10/Solofire.jpg", null, false, "Learn to play lead from the ground up and how to improvise mind-melting solos on demand"),
                CourseViewModel(60104, "Chords Made Easy", "with Sam Carter", "https://media.example/wp-content/uploads/2017/03/Chords-Made-Easy_thumbnail.jpg", null, false, "Chords Made Easy is for guitar players who want to learn chords and play more songs"),
                CourseViewModel(205625, "36 Rock Licks", "with Sam Carter", "https://media.example/wp-content/uploads/2018/05/36-Rock-Licks.jpg", null, false, "36 Rock Licks you can use to create killer solos from scratch... even on-the-fly")
            )
            sections.add(bonusesSection)
        }

        val footerSection = SectionViewModel()
        footerSection.dataSource = listOf(FooterViewModel())

        sections.add(footerSection)
        adapter.updateItems(sections)
    }

    private fun presentLessons(latestPosts: List<Post>, lessons: List<Post>) {
        val viewModels = mutableListOf<LessonsViewModel>()

        if (latestPosts.isNotEmpty()) {

            // The "Latest" group is left out when the list is empty, so an empty result gives no
            // header.
            viewModels.add(LessonsViewModel("Latest", latestPosts.map { item -> item.lessonItemViewModel }))
        }

        val createdSections = ArrayList<String>()
        lessons.forEach {
            // Posts with no category are skipped, so they show only through the "Latest" group.
            val sectionTitle = it.category?.name ?: return@forEach

            // One group per category name, in order of first appearance. For example, categories
            // A, B, A give group A with two lessons and then group B with one.
            if (createdSections.contains(sectionTitle)) return@forEach
            createdSections.add(sectionTitle)

            val sectionLessons = lessons.filter {
                // The name match ignores case, so the group can also take posts whose category
                // names differ only in case.
                it.category?.name?.equals(sectionTitle, true) == true }

            viewModels.add(LessonsViewModel(sectionTitle, sectionLessons.map { item -> item.lessonItemViewModel }))
        }
        lessonsSection.dataSource = viewModels
    }

    override fun onSearchTextChanged(text: String?) {
        searchQuery = text
        filterLessons(text)
    }

    private fun getCategories(): List<Category> {
        val categories = ArrayList<Category>()

        latestPosts.forEach {
            val category = it.category
            // Duplicates are dropped using Category equality, and categories from both lists are
            // merged into one menu.
            if (category != null && !categories.contains(category)) {
                categories.add(category)
            }
        }

        posts.forEach {
            val category = it.category
            if (category != null && !categories.contains(category)) {
                categories.add(category)
            }
        }

        return categories.sortedBy { it.name }
    }

    fun filterLessons(searchText: String? = null) {
        // The rows become all lessons that match, so favorites mode is left and the star shows it.
        searchViewModel?.isFavorite = false
        // Both lists are filtered the same way, so the "Latest" group also shrinks to what matches
        // the search.
        var lessons = this.latestPosts.filter {
            it.title.containsSubstring(searchText)
        }
        var posts = this.posts.filter {
            it.title.containsSubstring(searchText)
        }

        val selectedCategoryId = filterViewModel?.selectedLeftItem?.id
        // When the selected left item has no id, no category filter applies.
        if (selectedCategoryId != null) {
            lessons = lessons.filter { it.category?.categoryId == selectedCategoryId }
            posts = posts.filter { it.category?.categoryId == selectedCategoryId }
        }

        when (filterViewModel?.selectedRightItem?.type) {
            FilterType.titleAsc -> {
                lessons = lessons.sortedBy { it.title }
                posts = posts.sortedBy { it.title }
            }
            FilterType.completed -> {
                // Sorting on !watched puts watched lessons (key false) first. sortedBy is stable,
                // so the order within each half stays as before.
                lessons = lessons.sortedBy { !it.watched }
                posts = posts.sortedBy { !it.watched }
            }
            else -> {
            }
        }

        presentLessons(lessons, posts)

        // When nothing matches, an empty-state row replaces the groups.
        if (lessonsSection.dataSource.size == 0) {
            lessonsSection.dataSource = listOf(EmptyViewModel())
        }

        // N.B: We aren't adding or removing items so we need to notify manually
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {
        if (isLeft) {
            filterViewModel?.selectedLeftItem = item
        } else {
            filterViewModel?.selectedRightItem = item
        }

        // The stored query is reapplied, so a new filter pick keeps the current search.
        filterLessons(searchQuery)
        adapter.notifyDataSetChanged()
    }

    override fun onFavoritePressed() {
        searchViewModel?.let { search ->
            search.isFavorite = !search.isFavorite
        }

        // Favorites mode uses only posts whose category slug is "favorites", ignores latestPosts
        // and the active search and filters, and shows them as one group.
        if (searchViewModel?.isFavorite == true) {
            val lessons = this.posts.filter {
                it.category?.slug == "favorites"
            }.map {
                it.lessonItemViewModel
            }
            lessonsSection.dataSource = listOf(LessonsViewModel("Favorites", lessons))
            adapter.notifyDataSetChanged()
        }
        else {
            // Turning favorites off rebuilds the normal sections and reapplies the current
            // filters and search.
            presentLessons(latestPosts, posts)
            filterLessons(searchQuery)
        }
    }

    override fun onCoursePressed(courseId: Int) {
        val bundle = Bundle()
        bundle.putInt("course_id", courseId)
        bundle.putInt("type", TabItem.VIP.ordinal)
        showActivityWithExtras(LessonDetailsActivity::class.java, bundle)
    }

    override fun onLessonPressed(item: LessonItemViewModel) {
        val currentUser = CurrentUser.user
        val canEnrollToLiveLessons = currentUser?.isPlus() == true || currentUser?.isMax() == true
        // Only a user whose vip flag is false and who is neither Plus nor Max is sent to the join
        // screen. With no user, vip is null, this check does not stop it, and the details screen
        // opens.
        if (currentUser?.vip == false && !canEnrollToLiveLessons) {
            showActivityWithExtra(JoinActivity::class.java, "type", SubscriptionType.plus.ordinal)
            return
        }

        // latestPosts is searched first, then posts. The lookup can return null, which is why the
        // post is encoded as a nullable type.
        val postById = latestPosts.firstOrNull { it.postId == item.id } ?: posts.firstOrNull { it.postId == item.id }

        val bundle = Bundle()
        val encodedPost = Json.encodeToString<Post?>(postById)
        bundle.putString("post", encodedPost)
        bundle.putInt("type", TabItem.VIP.ordinal)
        showActivityWithExtras(LessonDetailsActivity::class.java, bundle)
    }

    override fun onActionPressed() {

        // If the live lesson section is not in the adapter, indexOf gives -1, which becomes 0, and
        // the scroll goes to position 1.
        val liveLessonIndex = adapter.items.indexOf(liveLessonSection).coerceAtLeast(0)
        // Adds the item count plus one header row for each section before the live lesson, then
        // adds 1. For example, a search row with 2 items and a lessons section with 3 groups give
        // (2+1)+(3+1)+1 = 8.
        var position = 1 + (0 until adapter.items.size)
            .fold(0) { currentValue, index ->
                if (index < liveLessonIndex) {
                    // Accumulate items count + 1 (section header)
                    currentValue + adapter.items[index].dataSource.count() + 1
                }
                else {
                    currentValue
                }
            }

        recyclerView.scrollToPosition(position)
    }
}
