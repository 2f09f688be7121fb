/*
 * Checks the five tabs of MainActivity against the stub server. Each test signs up, sometimes buys
 * a tier or records user actions first, and then starts Main through start, which waits for Your
 * Courses before it taps a tab. Pages are read through page, which finds a tab's fragment by type.
 * Rows are then checked by their titles, and the intents started by taps are read for their course
 * id, post id, type and resume extras. For gated content, joinFrom makes the purchase on the join
 * screen the gate started and brings Main back, so the same page can be checked again.
 */
package com.nordatro.fragments

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.nordatro.R
import com.nordatro.act
import com.nordatro.activities.JoinActivity
import com.nordatro.activities.LessonDetailsActivity
import com.nordatro.activities.MainActivity
import com.nordatro.buy
import com.nordatro.clearPurchases
import com.nordatro.enums.SubscriptionType
import com.nordatro.helpers.ViewingSettings
import com.nordatro.idle
import com.nordatro.laid
import com.nordatro.model.posts.Post
import com.nordatro.pick
import com.nordatro.rows
import com.nordatro.signUp
import com.nordatro.started
import com.nordatro.tap
import com.nordatro.text
import com.nordatro.titles
import com.nordatro.views.CourseView
import com.nordatro.views.HeaderView
import com.nordatro.views.LessonItemView
import com.nordatro.views.LessonThumbView
import com.nordatro.views.LessonsView
import com.nordatro.views.LiveLessonView
import com.nordatro.views.VideoView
import com.nordatro.waitFor
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @After
    fun clear() = clearPurchases()

    /** Opens Main, waits for Your Courses, which it loads first, and taps [tab]. */
    private fun start(tab: Int? = null): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { c ->
            idle(500)
            // Your Courses fills only after the server answers; the requested tab is tapped only
            // after that.
            waitFor { c.get().page<YourCoursesFragment>().titles<CourseView>().isNotEmpty() }
            tab?.let { id -> c.get().findViewById<View>(id).performClick() }
        }

    /**
     * Returns the view of the first attached fragment of type F, passed through laid; first throws
     * if no such fragment is attached.
     */
    private inline fun <reified F : BaseFragment> MainActivity.page(): View =
        laid(supportFragmentManager.fragments.first { it is F }.requireView())

    /**
     * The lists pass the post as JSON in the "post" extra; this reads back its id.
     */
    private fun Intent.post(): Int? = Json.decodeFromString<Post>(getStringExtra("post")!!).postId

    /** Leaves Main for the join screen [gate] started, buys [type] there and comes back. */
    private fun ActivityController<MainActivity>.joinFrom(gate: Intent, type: SubscriptionType) {
        // Main is paused while the join screen built from [gate] makes the purchase, and resumed
        // afterwards; idle then gives it time to reload.
        pause()
        buy(type, Robolectric.buildActivity(JoinActivity::class.java, gate).setup().get())
        resume()
        idle(500)
    }

    @Test
    fun yourCoursesAreSearchedFilteredAndSorted() {
        signUp()
        // With core bought, Your Courses lists four courses.
        buy(SubscriptionType.core)
        // One topic of course 1101 done makes it Started; all four listed topics of 60104 done
        // make it 100% Completed, as the filters below expect.
        act("mark_process_completed", courseId = 1101, postId = 1121)
        listOf(60111, 60112, 60121, 60122).forEach { act("mark_process_completed", courseId = 60104, postId = it) }
        val main = start().get()
        fun courses() = main.page<YourCoursesFragment>().titles<CourseView>()
        // Default order, before any search, filter or sort.
        assertEquals(listOf("First Steps on Guitar", "Solofire", "Chords Made Easy", "36 Rock Licks"), courses())

        val search = main.page<YourCoursesFragment>().findViewById<EditText>(R.id.searchTxt)
        // Search words match in any order: "made chords" finds "Chords Made Easy".
        search.setText("made chords")
        assertEquals(listOf("Chords Made Easy"), courses())
        main.page<YourCoursesFragment>().pick(R.id.rightFilterBtn, "Z - A")
        assertEquals(listOf("Chords Made Easy"), courses())
        // Changing the sort must not add a second text watcher to the search field.
        assertEquals(1, shadowOf(search).watchers.size)
        main.page<YourCoursesFragment>().pick(R.id.rightFilterBtn, "Default")
        search.setText("")

        // Each filter shows only the courses at that completion state; the two with no progress
        // count as Not Started.
        for ((filter, shown) in listOf("100% Completed" to listOf("Chords Made Easy"), "Started" to listOf("First Steps on Guitar"),
                "Not Started" to listOf("Solofire", "36 Rock Licks"))) {
            main.page<YourCoursesFragment>().pick(R.id.leftFilterBtn, filter)
            assertEquals(shown, courses())
        }
        main.page<YourCoursesFragment>().pick(R.id.leftFilterBtn, "Default")
        // Completion rate puts 100% first, then the started course; the two at zero keep their
        // default order.
        for ((sort, shown) in listOf("A - Z" to listOf("36 Rock Licks", "Chords Made Easy", "First Steps on Guitar", "Solofire"),
                "Z - A" to listOf("Solofire", "First Steps on Guitar", "Chords Made Easy", "36 Rock Licks"),
                "Completion rate" to listOf("Chords Made Easy", "First Steps on Guitar", "Solofire", "36 Rock Licks"))) {
            main.page<YourCoursesFragment>().pick(R.id.rightFilterBtn, sort)
            // The sort name is the assertion message, so a failure names the sort that failed.
            assertEquals(sort, shown, courses())
        }
    }

    @Test
    fun yourCoursesStarShowsFavouriteCoursesAndTopicsThatOpenTheTopic() {
        signUp()
        // Favouriting topic 22542 gives the star view a topic, listed under Latest, and a course.
        act("favorite_topic", topicId = 22542)
        val main = start().get()
        // Without a tier, only "First Steps on Guitar" is listed.
        waitFor { main.page<YourCoursesFragment>().titles<CourseView>() == listOf("First Steps on Guitar") }

        main.page<YourCoursesFragment>().findViewById<View>(R.id.favoriteBtn).performClick()
        val page = main.page<YourCoursesFragment>()
        assertEquals(listOf("Solofire"), page.titles<CourseView>())
        assertEquals(listOf("Latest"), page.titles<LessonsView>())
        assertEquals(listOf("Bends and Vibrato"), page.titles<LessonItemView>())
        // A favourite topic opens its course (22538) with resume on and the topic's slug as
        // lesson_name.
        page.tap("Bends and Vibrato", R.id.lessonBtn)
        val topic = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(22538, topic.getIntExtra("course_id", -1))
        assertEquals("bends-and-vibrato", topic.getStringExtra("lesson_name"))
        assertTrue(topic.getBooleanExtra("resume", false))

        // A second tap leaves favourites and shows the full list again, with no topic groups.
        main.page<YourCoursesFragment>().findViewById<View>(R.id.favoriteBtn).performClick()
        assertEquals(listOf("First Steps on Guitar"), main.page<YourCoursesFragment>().titles<CourseView>())
        assertEquals(emptyList<String>(), main.page<YourCoursesFragment>().titles<LessonsView>())

        main.page<YourCoursesFragment>().findViewById<View>(R.id.favoriteBtn).performClick()
        main.page<YourCoursesFragment>().findViewById<EditText>(R.id.searchTxt).setText("first")
        assertEquals(listOf("First Steps on Guitar"), main.page<YourCoursesFragment>().titles<CourseView>())
        main.page<YourCoursesFragment>().findViewById<View>(R.id.favoriteBtn).performClick()
        assertEquals(listOf("Solofire"), main.page<YourCoursesFragment>().titles<CourseView>())
    }

    @Test
    fun yourCoursesOpenACourseAndResumeTheLastLessonViewed() {
        signUp()
        val main = start().get()
        // Nothing has been viewed yet, so the resume button starts nothing.
        main.page<YourCoursesFragment>().findViewById<View>(R.id.actionBtn).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        // Tapping a course opens its first lesson with resume off.
        main.page<YourCoursesFragment>().tap("First Steps on Guitar", R.id.container)
        val course = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(1101, course.getIntExtra("course_id", -1))
        assertEquals(0, course.getIntExtra("type", -1))
        assertEquals(false, course.getBooleanExtra("resume", true))
        // Running the lesson from that intent stores 1101 as the last course viewed, which the
        // resume button then uses.
        val lesson = Robolectric.buildActivity(LessonDetailsActivity::class.java, course).setup().get()
        waitFor { lesson.laid().rows<VideoView>().isNotEmpty() }
        assertEquals(1101, ViewingSettings.getCourseId(main))

        main.page<YourCoursesFragment>().findViewById<View>(R.id.actionBtn).performClick()
        val resume = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(1101, resume.getIntExtra("course_id", -1))
        assertTrue(resume.getBooleanExtra("resume", false))
    }

    @Test
    fun vipLessonsAskANonMemberToJoinPlusThenOpenWithTheLiveLessonAndBonuses() {
        signUp()
        val controller = start(R.id.vipBtn)
        val main = controller.get()
        waitFor { main.page<VIPFragment>().titles<LessonItemView>().isNotEmpty() }
        // A non-member sees no live-lesson row, and tapping a lesson opens join for the plus tier.
        assertTrue(main.page<VIPFragment>().rows<LiveLessonView>().isEmpty())
        main.page<VIPFragment>().tap("Alternate Picking Drills", R.id.lessonBtn)
        val gate = started(JoinActivity::class.java, wait = false)
        assertEquals(SubscriptionType.plus.ordinal, gate.getIntExtra("type", -1))

        // After joining plus, the live-lesson row and a Bonuses section appear, and the same
        // lesson opens as post 3001.
        controller.joinFrom(gate, SubscriptionType.plus)
        waitFor { main.page<VIPFragment>().rows<LiveLessonView>().isNotEmpty() }
        val page = main.page<VIPFragment>()
        assertEquals("About Live Lessons", page.rows<LiveLessonView>().single().text(R.id.aboutTitleTxt))
        assertTrue(page.titles<HeaderView>().contains("Bonuses"))
        assertEquals(listOf("Solofire", "Chords Made Easy", "36 Rock Licks"), page.titles<CourseView>())
        page.tap("Alternate Picking Drills", R.id.lessonBtn)
        val lesson = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(3001, lesson.post())
        assertEquals(1, lesson.getIntExtra("type", -1))
        page.tap("Chords Made Easy", R.id.container)
        val bonus = started(LessonDetailsActivity::class.java, wait = false)
        // Bonus courses open by course id, with type 1 as VIP lessons have.
        assertEquals(60104, bonus.getIntExtra("course_id", -1))
        assertEquals(1, bonus.getIntExtra("type", -1))
    }

    @Test
    fun vipLessonsAreFilteredByCategorySortedAndStarred() {
        signUp()
        // Post 3004 is marked watched before the tab loads, which the Completed sort below depends
        // on.
        act("add_to_watched", postId = 3004, isWpUser = true)
        val main = start(R.id.vipBtn).get()
        fun groups() = main.page<VIPFragment>().titles<LessonsView>()
        waitFor { groups().isNotEmpty() }
        // Default groups: Latest, then the categories, with Favorites among them.
        assertEquals(listOf("Latest", "Technique", "Favorites", "Theory"), groups())

        main.page<VIPFragment>().pick(R.id.leftFilterBtn, "Theory")
        // A category filter keeps Latest plus that category only.
        assertEquals(listOf("Latest", "Theory"), groups())
        assertEquals(listOf("The CAGED System", "Intervals by Ear", "The CAGED System"), main.page<VIPFragment>().titles<LessonItemView>())
        main.page<VIPFragment>().findViewById<EditText>(R.id.searchTxt).setText("caged")
        // Switching back to All Lessons keeps the typed search applied.
        main.page<VIPFragment>().pick(R.id.leftFilterBtn, "All Lessons")
        assertEquals(listOf("The CAGED System", "The CAGED System"), main.page<VIPFragment>().titles<LessonItemView>())
        main.page<VIPFragment>().findViewById<EditText>(R.id.searchTxt).setText("")
        main.page<VIPFragment>().pick(R.id.rightFilterBtn, "Completed")
        // The Completed sort reorders the groups and moves "Intervals by Ear" to third.
        assertEquals(listOf("Latest", "Theory", "Technique", "Favorites"), groups())
        assertEquals("Intervals by Ear", main.page<VIPFragment>().titles<LessonItemView>()[2])

        // The star leaves only the Favorites group.
        main.page<VIPFragment>().findViewById<View>(R.id.favoriteBtn).performClick()
        assertEquals(listOf("Favorites"), groups())
        assertEquals(listOf("Blues Turnarounds", "Sweep Picking Made Simple"), main.page<VIPFragment>().titles<LessonItemView>())
    }

    @Test
    fun playSongsAreSearchedByArtistSortedAndOpened() {
        signUp()
        // Play Songs is bought with max before Main starts.
        buy(SubscriptionType.max)
        val main = start(R.id.playSongsBtn).get()
        fun songs() = main.page<PlaySongsFragment>().titles<LessonItemView>()
        waitFor { songs().isNotEmpty() }
        assertEquals(listOf("Highway Sunrise", "Neon Heartbeat", "Last Train to Memphis", "Muddy Water Morning"), songs())

        val search = main.page<PlaySongsFragment>().findViewById<EditText>(R.id.searchTxt)
        // Search matches the artist as well as the title.
        search.setText("delta ray")
        assertEquals(listOf("Last Train to Memphis", "Muddy Water Morning"), songs())
        main.page<PlaySongsFragment>().pick(R.id.rightFilterBtn, "Artist")
        // Sorting by artist reverses these two.
        assertEquals(listOf("Muddy Water Morning", "Last Train to Memphis"), songs())
        search.setText("")
        // Clearing the search keeps the artist sort for all four songs.
        assertEquals(listOf("Muddy Water Morning", "Last Train to Memphis", "Neon Heartbeat", "Highway Sunrise"), songs())

        main.page<PlaySongsFragment>().tap("Neon Heartbeat", R.id.lessonBtn)
        val song = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(3102, song.post())
        // Songs open as posts with type 2.
        assertEquals(2, song.getIntExtra("type", -1))
    }

    @Test
    fun masterclassesAskForMaxThenOpen() {
        signUp()
        val controller = start(R.id.masterclassBtn)
        val main = controller.get()
        fun courses() = main.page<MasterclassFragment>().titles<CourseView>()
        waitFor { courses().isNotEmpty() }
        assertEquals(listOf("Masterclass: Slide Guitar", "Masterclass: Jazz Comping"), courses())
        main.page<MasterclassFragment>().tap("Masterclass: Slide Guitar", R.id.container)
        val gate = started(JoinActivity::class.java, wait = false)
        // Masterclasses require the max tier, passed as its ordinal.
        assertEquals(SubscriptionType.max.ordinal, gate.getIntExtra("type", -1))

        controller.joinFrom(gate, SubscriptionType.max)
        // After joining, the list is waited for again before the tap.
        waitFor { courses().isNotEmpty() }
        main.page<MasterclassFragment>().tap("Masterclass: Slide Guitar", R.id.container)
        val course = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(7001, course.getIntExtra("course_id", -1))
        // Masterclass courses open by course id with type 3.
        assertEquals(3, course.getIntExtra("type", -1))
    }

    @Test
    fun toolboxShowsASectionPerCategoryAndOpensAThumbnail() {
        signUp()
        val main = start(R.id.toolboxBtn).get()
        waitFor { main.page<ToolboxFragment>().titles<LessonThumbView>().isNotEmpty() }
        val page = main.page<ToolboxFragment>()
        // Each category gets its own header; the first two are checked.
        assertEquals(listOf("Warm-ups", "Backing Tracks"), page.titles<HeaderView>().take(2))
        assertEquals(listOf("Five-Minute Finger Warm-up", "Spider Exercise", "Slow Blues in A (Backing Track)",
            "Funk Groove in E (Backing Track)"), page.titles<LessonThumbView>())
        page.tap("Spider Exercise")
        val lesson = started(LessonDetailsActivity::class.java, wait = false)
        assertEquals(3202, lesson.post())
        // Toolbox items open as posts with type 4.
        assertEquals(4, lesson.getIntExtra("type", -1))
    }
}
