/*
 * Shows the masterclass tab as one list of five sections: a search row, the fetched courses, two
 * fixed text blocks with headers, and a footer. viewLoaded creates an empty adapter, loadItems
 * fetches the courses once and fills the adapter through setupItems, and clearItems empties it so
 * the next loadItems fetches again. Tapping a course either opens JoinActivity for the max tier or
 * opens LessonDetailsActivity with the course id and the masterclass tab ordinal.
 */
package com.nordatro.fragments

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.activities.JoinActivity
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.adapters.MasterclassAdapter
import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TabItem
import com.nordatro.model.Course
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.SearchViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.views.viewmodels.TextContentViewModel

class MasterclassFragment : BaseFragment(), MasterclassAdapter.MasterclassAdapterListener {
    /**
     * Assigned in viewLoaded, so calling loadItems or clearItems before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MasterclassAdapter
    /**
     * Holds the last list returned by the API; setupItems reads it to build the courses section.
     */
    private var courses: List<Course> = emptyList()

    override val layoutResource: Int
        get() {
            return R.layout.fragment_masterclass
        }

    override fun viewLoaded() {
        super.viewLoaded()
        adapter = MasterclassAdapter(emptyList(), this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A null animator turns off add, remove and change animations when updateItems swaps the
        // whole list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
    }

    override fun loadItems() {
        super.loadItems()
        // Load-once guard: once setupItems has filled the adapter, repeat calls return at once
        // with no request; after clearItems the list is empty again, so the fetch runs again.
        if (adapter.items.isNotEmpty()) {
            return
        }
        showLoader()
        // The callback stores the courses, rebuilds every section and then hides the loader;
        // hideLoader is called only here, so the loader stays up until this callback fires.
        PostsAPIManager.getMasterclass {
            courses = it
            setupItems()
            hideLoader()
        }
    }

    override fun clearItems() {
        super.clearItems()
        adapter.updateItems(emptyList())
    }

    private fun setupItems() {

        val searchSection =
            SectionViewModel()
                .apply {
                    dataSource = listOf(
                        SearchViewModel(
                            "",
                            true,
                            false,
                            true
                        )
                    )
                }

        val coursesSection =
            SectionViewModel()
                .apply {
                    // Each course supplies its own view model; an empty course list gives an empty
                    // section while the other four still appear.
                    dataSource = courses.map { it.viewModel }
                }

        val liveLessonsSection =
            SectionViewModel()
                .apply {
                    header = HeaderViewModel(
                        "ABOUT LIVE LESSONS",
                        19,
                        true
                    )

                    dataSource = listOf(
                        TextContentViewModel(
                            "Live Lessons will be here, on this page, in the screen above.\n" +
                                    "\n" +
                                    "Alex will host Live Lessons every month for NordaTro VIP Club Members. They are usually held on the last Monday of each month. The exact date and time will appear on the screen above when we have confirmed and set the time from Alex. (Alex’s got a busy schedule, so the times vary.)\n" +
                                    "\n" +
                                    "You’ll also receive email reminders with the date, time and link. If you aren’t getting email reminders, re-enter your email below, just in case we have an old email you don’t use anymore."
                        )
                    )
                }

        val questionsSection =
            SectionViewModel()
                .apply {
                    header = HeaderViewModel(
                        "GET YOUR QUESTIONS ANSWERED!",
                        19,
                        true
                    )

                    dataSource = listOf(
                        TextContentViewModel(
                            "Why do we ask you to send questions in advance? Because that’s the best way to make sure your question gets answered.\n" +
                                    "\n" +
                                    "Alex does his best to answer every question asked in the chat during each live session, but your question may get lost in the chat (or Alex may need more time to answer it properly) so it’s always a good idea to send Alex your question ahead of time. Thanks!"
                        )
                    )
                }

        val footerSection = SectionViewModel()
            .apply {
                dataSource = listOf(
                    FooterViewModel()
                )
            }

        // Replaces everything the adapter held with these five freshly built sections, in this
        // order.
        adapter.updateItems(
            listOf(
                searchSection,
                coursesSection,
                liveLessonsSection,
                questionsSection,
                footerSection
            )
        )
    }

    /**
     * With no current user both comparisons are false, so the tap goes straight to lesson details;
     * JoinActivity opens only for a loaded user who has neither max nor allAccessPass, receiving
     * the max tier's ordinal as "type".
     */
    override fun onCoursePressed(id: Int) {

        // Masterclass courses need a Max membership or an all-access pass
        if (CurrentUser.user?.isMax() == false && CurrentUser.user?.allAccessPass == false) {
            showActivityWithExtra(JoinActivity::class.java, "type", SubscriptionType.max.ordinal)
        } else {
            // Here "type" carries the MASTERCLASS tab ordinal, while the join branch uses the same
            // key for a SubscriptionType ordinal.
            val extras = Bundle().apply {
                putInt("course_id", id)
                putInt("type", TabItem.MASTERCLASS.ordinal)
            }
            showActivityWithExtras(LessonDetailsActivity::class.java, extras)
        }
    }
}
