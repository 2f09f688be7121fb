/*
 * Shows song lessons: it loads the song posts once, then lists a search and filter row, the
 * lessons grouped by category, and a footer, and rebuilds the grouping whenever the search text or
 * a filter choice changes. Posts come from PostsAPIManager.getSongs. setupItems builds the filter
 * choices and sections, filterLessons narrows and sorts the posts, and presentLessons turns them
 * into per-category groups inside the shared lessonsSection. The posts, lessonsSection,
 * filterViewModel and searchQuery fields carry state between these calls. Tapping a lesson sends
 * the matching post as JSON to LessonDetailsActivity.
 */
package com.nordatro.fragments

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.adapters.PlaySongsAdapter
import com.nordatro.enums.TabItem
import com.nordatro.helpers.containsSubstring
import com.nordatro.model.posts.Category
import com.nordatro.model.posts.Post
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
import kotlinx.android.synthetic.main.fragment_play_songs.*
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaySongsFragment : BaseFragment(), PlaySongsAdapter.PlaySongsAdapterListener {

    private lateinit var adapter: PlaySongsAdapter

    /**
     * The full fetched list; every filter pass starts again from it, so narrowing never compounds.
     */
    private var posts = listOf<Post>()
    /**
     * One instance stays in the adapter; presentLessons swaps its dataSource in place, so later
     * filtering only needs a notify call, not updateItems.
     */
    private val lessonsSection = SectionViewModel()
    private var filterViewModel: FilterViewModel? = null
    // The text last typed in the search row, so that picking a filter keeps the search.
    private var searchQuery: String? = null

    /**
     * Distinct by equality and sorted by name, skipping posts with no category; categories B, A, B
     * give [A, B].
     */
    private val categories: List<Category>
        get() {
            val arr = arrayListOf<Category>()
            posts.forEach { post ->
                post.category?.let {
                    if (!arr.contains(it)) arr.add(it)
                }
            }

            return arr.sortedBy { it.name }
        }

    override val layoutResource: Int
        get() = R.layout.fragment_play_songs

    override fun viewLoaded() {
        super.viewLoaded()

        adapter = PlaySongsAdapter(listOf(), this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
    }

    override fun clearItems() {
        super.clearItems()

        adapter.updateItems(listOf())
    }

    override fun loadItems() {
        super.loadItems()
        // Items already present mean posts were loaded, so nothing is fetched; clearItems empties
        // the adapter so the next call fetches again.
        if (adapter.items.size != 0) return

        showLoader()

        PostsAPIManager.getSongs {
            // Must be set before setupItems, which reads posts through categories and
            // filterLessons.
            posts = it

            setupItems()
            hideLoader()
        }
    }

    fun setupItems() {
        // Filter
        val leftItems = arrayListOf<PopupWindowItemViewModel>()
        // Categories follow this item in name order; filterLessons skips the category test
        // whenever the selected left item's id is null.
        leftItems.add(PopupWindowItemViewModel(type = FilterType.allLessons))

        leftItems.addAll(categories.map {
            PopupWindowItemViewModel(
                type = FilterType.custom,
                id = it.categoryId,
                title = it.name
            )
        })

        val rightItems = arrayListOf<PopupWindowItemViewModel>()
        rightItems.add(
            PopupWindowItemViewModel(
                type = FilterType.titleAsc
            )
        )
        rightItems.add(
            PopupWindowItemViewModel(
                type = FilterType.artist
            )
        )
        rightItems.add(
            PopupWindowItemViewModel(
                type = FilterType.style
            )
        )
        rightItems.add(
            PopupWindowItemViewModel(
                type = FilterType.completed
            )
        )

        // The first entries start selected: the all-lessons item on the left and title-ascending
        // on the right.
        filterViewModel = FilterViewModel(
            leftItems = leftItems,
            rightItems = rightItems,
            selectedLeftItem = leftItems.firstOrNull(),
            selectedRightItem = rightItems.firstOrNull()
        )

        val filterSection = SectionViewModel()
        filterSection.dataSource = listOf<BaseViewModel>(
            SearchViewModel(
                hint = "Search song lesson...",
                hideFavorite = true
            ),
            filterViewModel!!
        )

        presentLessons(posts)
        // Applies the default selections before the sections reach the adapter.
        filterLessons()

        val footerSection = SectionViewModel()
        footerSection.dataSource = listOf(FooterViewModel())

        adapter.updateItems(listOf(filterSection, lessonsSection, footerSection))
    }

    /**
     * Sections appear in the order their category first occurs in the given list. Grouping
     * compares names ignoring case but deduplicates exactly, so the names Rock and rock each get a
     * section holding the posts of both.
     */
    fun presentLessons(posts: List<Post>) {
        val categoryNames = arrayListOf<String>()

        val lessons = arrayListOf<LessonsViewModel>()
        posts.forEach { post ->
            val categoryName = post.category?.name
            if (categoryName != null && !categoryNames.contains(categoryName)) {
                categoryNames.add(categoryName)
                val sectionLessons =
                    posts.filter { it.category?.name?.equals(categoryName, true) == true }
                lessons.add(
                    LessonsViewModel(
                        title = categoryName,
                        lessons = sectionLessons.map { it.lessonItemViewModel }
                    )
                )
            }
        }

        lessonsSection.dataSource = lessons
    }

    override fun onFavoritePressed() {
    }

    override fun onSearchTextChanged(text: String?) {
        // Kept so that selectedFilter can reapply the same text.
        searchQuery = text
        filterLessons(text)
    }

    override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {
        if (isLeft) {
            filterViewModel?.selectedLeftItem = item
        } else {
            filterViewModel?.selectedRightItem = item
        }

        filterLessons(searchQuery)

        // A full refresh also redraws the filter row, so it shows the new selection.
        adapter.notifyDataSetChanged()
    }

    /**
     * Text match on title or main artist comes first, then the category id, then the sort from the
     * right-hand choice; the result replaces lessonsSection's contents.
     */
    fun filterLessons(query: String? = null) {
        var updatedPosts = posts.filter {
            it.title.containsSubstring(query)
                    || it.mainArtist?.containsSubstring(query) == true
        }

        val categoryId = filterViewModel?.selectedLeftItem?.id
        if (categoryId != null) {
            updatedPosts = updatedPosts.filter {
                it.category?.categoryId == categoryId
            }
        }

        val rightFilterItem = filterViewModel?.selectedRightItem
        when (rightFilterItem?.type) {
            FilterType.titleAsc -> {
                updatedPosts = updatedPosts.sortedBy { it.title }
            }

            FilterType.artist -> {
                // sortedBy places posts with a null artist first.
                updatedPosts = updatedPosts.sortedBy { it.mainArtist }
            }

            FilterType.style -> {
                updatedPosts = updatedPosts.sortedBy { it.mainStyle }
            }

            FilterType.completed -> {
                // false sorts before true, so watched posts come first; the sort is stable, so
                // each group keeps its filtered order.
                updatedPosts = updatedPosts.sortedBy{ !it.watched }
            }

            else -> {
            }
        }

        presentLessons(updatedPosts)

        // A placeholder row stands in when nothing matches.
        if (lessonsSection.dataSource.size == 0) {
            lessonsSection.dataSource = listOf(EmptyViewModel())
        }

        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun onLessonPressed(item: LessonItemViewModel) {
        // Looked up in the unfiltered list by id, so the match does not depend on the current
        // filter.
        val selectedPost = posts.firstOrNull { it.postId == item.id }
        val jsonPost = Json.encodeToString(selectedPost)
        val bundle = Bundle().apply {
            putString("post", jsonPost)
            // The tab's ordinal tells the details screen which tab opened it.
            putInt("type", TabItem.PLAY_SONGS.ordinal)
        }

        showActivityWithExtras(LessonDetailsActivity::class.java, bundle)
    }
}
