/*
 * Shows toolbox posts grouped into sections by category name, with a footer section last, and
 * opens a lesson details screen when an item is tapped. viewLoaded attaches an empty adapter to
 * the recycler view. loadItems then fetches posts once, stores them in posts and builds the
 * sections. clearItems empties the adapter so that the next loadItems fetches again. The stored
 * posts list feeds both section building and the tap handler, which finds the tapped post by id.
 */
package com.nordatro.fragments

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.adapters.ToolboxAdapter
import com.nordatro.enums.TabItem
import com.nordatro.model.posts.Post
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ToolboxFragment : BaseFragment(), ToolboxAdapter.ToolboxAdapterListener  {

    private var posts: List<Post> = emptyList()
    lateinit var adapter: ToolboxAdapter

    override val layoutResource: Int get() {
        return R.layout.fragment_toolbox
    }

    override fun viewLoaded() {
        super.viewLoaded()
        // The adapter must be assigned here before loadItems or clearItems run, because both read
        // this lateinit field.
        adapter = ToolboxAdapter(listOf(), this)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
    }

    override fun loadItems() {
        super.loadItems()

        // Any non-empty adapter skips the fetch, even one holding only the footer section; after
        // clearItems the size is zero, so the next call fetches again.
        if(adapter.items.size != 0) return

        showLoader()

        PostsAPIManager.getToolbox { posts ->
            this.posts = posts
            setupItems()
            hideLoader()
        }
    }

    override fun clearItems() {
        super.clearItems()
        adapter.updateItems(listOf())
    }

    // One section per category, in order of first appearance, followed by a footer section
    private fun setupItems() {
        val viewModels = ArrayList<SectionViewModel>()
        val categories = ArrayList<String>()

        this.posts.forEach { post ->
            run {
                // Posts without a category name appear in no section.
                if(post.category?.name == null) return@run
                if(categories.contains(post.category!!.name!!)) return@run
                categories.add(post.category!!.name!!)

                // Matching ignores case while the categories check does not, so posts named "Tips"
                // then "tips" give two sections, each holding both posts.
                val posts = this.posts.filter { it.category?.name.equals(post.category!!.name!!, true) }
                val lessonViewModels = posts.map { it.lessonThumbViewModel }

                val sectionModel = SectionViewModel().apply {
                    dataSource = lessonViewModels
                    header = HeaderViewModel(post.category!!.name!!)
                }

                viewModels.add(sectionModel)
            }
        }

        val footerModel = SectionViewModel().apply {
            dataSource = listOf(FooterViewModel())
        }
        viewModels.add(footerModel)

        adapter.updateItems(viewModels)
    }

    override fun onLessonPressed(item: LessonItemViewModel) {
        // firstOrNull yields null when no id matches, and that nullable value is still encoded.
        val post = this.posts.firstOrNull { it.postId == item.id }
        val encodedPost = Json.encodeToString(post)
        showActivityWithExtras(
            LessonDetailsActivity::class.java,
            Bundle().apply {
                putString("post", encodedPost)
                // This passes the enum ordinal, so the receiver must read it in TabItem
                // declaration order.
                putInt("type", TabItem.TOOLBOX.ordinal)
            }
        )
    }
}
