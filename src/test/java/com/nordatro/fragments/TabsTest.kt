package com.nordatro.fragments

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.nordatro.R
import com.nordatro.activities.MainActivity
import com.nordatro.clearPurchases
import com.nordatro.enums.SubscriptionType
import com.nordatro.signUp
import com.nordatro.views.CourseView
import com.nordatro.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @After
    fun clear() = clearPurchases()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }

    private inline fun <reified F : BaseFragment> MainActivity.page(): View =
        laid(supportFragmentManager.fragments.first { it is F }.requireView())

    @Test
    fun yourCoursesAreSearchedFilteredAndSorted() {
        signUp()
        join(SubscriptionType.core)
        act("mark_process_completed", courseId = 1101, postId = 1121)
        listOf(60111, 60112, 60121, 60122).forEach { act("mark_process_completed", courseId = 60104, postId = it) }
        val main = main()
        fun courses() = main.page<YourCoursesFragment>().rows<CourseView>().map { it.text() }
        waitFor { courses().isNotEmpty() }
        assertEquals(listOf("First Steps on Guitar", "Solofire", "Chords Made Easy", "36 Rock Licks"), courses())

        val page = main.page<YourCoursesFragment>()
        page.findViewById<EditText>(R.id.searchTxt).setText("made chords")
        assertEquals(listOf("Chords Made Easy"), courses())
        page.findViewById<EditText>(R.id.searchTxt).setText("")

        for ((filter, shown) in listOf("100% Completed" to listOf("Chords Made Easy"), "Started" to listOf("First Steps on Guitar"),
                "Not Started" to listOf("Solofire", "36 Rock Licks"))) {
            main.page<YourCoursesFragment>().pick(R.id.leftFilterBtn, filter)
            assertEquals(shown, courses())
        }
        main.page<YourCoursesFragment>().pick(R.id.leftFilterBtn, "Default")
        for ((sort, shown) in listOf("A - Z" to listOf("36 Rock Licks", "Chords Made Easy", "First Steps on Guitar", "Solofire"),
                "Z - A" to listOf("Solofire", "First Steps on Guitar", "Chords Made Easy", "36 Rock Licks"),
                "Completion rate" to listOf("Chords Made Easy", "First Steps on Guitar", "Solofire", "36 Rock Licks"))) {
            main.page<YourCoursesFragment>().pick(R.id.rightFilterBtn, sort)
            assertEquals(sort, shown, courses())
        }
    }
}
