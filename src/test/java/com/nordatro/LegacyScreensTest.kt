/*
 * Drives the older screens under Robolectric against the server the test app points at: lesson
 * details with their video and recommended list, and the MainActivity drawer menu with the screens
 * it opens. Every menu test goes through the private open(item, host), which presses the menu
 * button, clicks the entry's row and runs the main looper. highlighted reads which menu rows show
 * their selection marker. Tests that need an account call signUp first.
 */
package com.nordatro

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.nordatro.activities.MainActivity
import com.nordatro.activities.OldLessonDetailsActivity
import com.nordatro.activities.OnboardingActivity
import com.nordatro.activities.UpgradeActivity
import com.nordatro.enums.MenuItem
import com.nordatro.model.posts.Post
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.posts.PostsAPIManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {

    @Test
    fun oldLessonPlaysItsVimeoVideoAndARecommendedPostOpensTheNext() {
        // The callback replaces posts, and the wait lasts until at least two have come, because a
        // second post is needed to open next.
        var posts = listOf<Post>()
        PostsAPIManager.getVIPCourses { _, p -> posts = p }
        waitFor { posts.size > 1 }
        val intent = Intent(app, OldLessonDetailsActivity::class.java)
            .putExtra("post", posts[0]).putExtra("isPremium", true).putExtra("recommended", ArrayList(posts))
        val screen = Robolectric.buildActivity(OldLessonDetailsActivity::class.java, intent).setup().get()
        // The expected path is built from the server's base URL and the first post's vimeoId, so
        // this checks that post's video was fetched and played.
        assertEquals("${TestApp.server.baseUrl()}/media/${posts[0].vimeoId}.mp4", screen.findViewById<VideoView>(R.id.videoView).waitForVideoPath())

        // The list is laid out 2400 px tall so its rows exist as children; child 1 is expected to
        // open posts[1].
        screen.findViewById<RecyclerView>(R.id.videosRecyclerView).apply { layOut(2400) }.getChildAt(1).performClick()
        val next = shadowOf(screen).nextStartedActivity
        val nextScreen = Robolectric.buildActivity(OldLessonDetailsActivity::class.java, next).setup().get()
        assertEquals(posts[1].title, nextScreen.findViewById<TextView>(R.id.titleTxt).text.toString())
        assertEquals("${TestApp.server.baseUrl()}/media/${posts[1].vimeoId}.mp4", nextScreen.findViewById<VideoView>(R.id.videoView).waitForVideoPath())
    }

    @Test
    fun everyMenuFragmentOpensWithItsViewsBound() {
        // Entries 0 to 7 are tried; an entry with a url() opens a page instead of a screen, so it
        // is skipped.
        for (item in 0..7) {
            if (MenuItem(item).url() != null) continue
            val fragment = open(item)
            // Reads each @BindView field by reflection; the failure message names the entry and
            // the field that stayed null.
            for (field in fragment.javaClass.declaredFields.filter { it.isAnnotationPresent(BindView::class.java) }) {
                assertNotNull("$item ${field.name}", field.apply { isAccessible = true }.get(fragment))
            }
        }
    }

    @Test
    fun liveLessonsLoadsItsEmbedAndItsChatButtonOpensTheForm() {
        val view = open(MenuItem.LIVE).requireView()
        assertEquals("https://www.youtube.com/embed/gXD4AFuFrds", shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        view.findViewById<View>(R.id.chatBtn).performClick()
        val form = shadowOf(app).nextStartedActivity
        // The chat button must start a VIEW intent, checked by its host only.
        assertEquals(Intent.ACTION_VIEW, form.action)
        assertEquals("docs.google.com", form.data?.host)
    }

    @Test
    fun vipHomeListsPostsUnderTheirCategoriesAndOpensAPressedOne() {
        signUp()
        val view = open(MenuItem.VIP_CLUB).requireView()
        view.layOut(4000)
        // Section headers and post rows are both SectionedViewHolder rows, read top to bottom.
        // Each row's text comes from titleTxt, or from title when the row has none.
        assertEquals(listOf("TECHNIQUE", "Alternate Picking Drills", "Legato & Hammer-ons", "THEORY", "The CAGED System",
            "Intervals by Ear", "FAVORITES", "Blues Turnarounds", "Sweep Picking Made Simple"),
            view.rows<SectionedViewHolder>().map { it.findViewById<TextView>(R.id.titleTxt) ?: it.findViewById(R.id.title) }.map { it.text.toString() })
        view.tap("The CAGED System")
        // wait = false takes the intent already recorded, since the click starts the screen at
        // once.
        val intent = started(OldLessonDetailsActivity::class.java, wait = false)
        assertEquals(3003, (intent.getSerializableExtra("post") as Post).postId)
        assertTrue(intent.getBooleanExtra("isPremium", false))
    }

    @Test
    fun myProfileUpgradesAndLogsOut() {
        signUp()
        val view = open(MenuItem.PROFILE).requireView()
        view.findViewById<View>(R.id.upgradeBtn).performClick()
        started(UpgradeActivity::class.java, wait = false)
        view.findViewById<View>(R.id.logoutBtn).performClick()
        // Logging out must start onboarding on a cleared task and leave no saved user.
        assertTrue(started(OnboardingActivity::class.java, wait = false).flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(CurrentUser.getUser(app))
    }

    @Test
    fun myProfileRejectsOnlyAnEmptyEmail() {
        // An empty field gives one toast, and a filled one adds none, so the count stays at 1.
        val view = open(MenuItem.PROFILE).requireView()
        view.findViewById<View>(R.id.changeBtn).performClick()
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast())
        view.findViewById<TextView>(R.id.enterEmailTxt).text = "a@example.com"
        view.findViewById<View>(R.id.changeBtn).performClick()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun mainActivityMenuShowsScreensUnderTheirHeaderAndOpensPages() {
        signUp()
        val host = open(MainActivity::class.java)
        val header = host.findViewById<TextView>(R.id.menuHeaderTxt)
        open(MenuItem.VIP_CLUB, host)
        assertEquals("TuneDeck VIP Club", header.text.toString())
        assertTrue(header.isShown)

        // SHOP opens an external page, and the highlight stays on VIP_CLUB because a link is not a
        // screen.
        open(MenuItem.SHOP, host)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(MenuItem(MenuItem.SHOP).url(), page.dataString)
        assertEquals(listOf(MenuItem.VIP_CLUB), highlighted(host))

        open(MenuItem.PROFILE, host)
        // PROFILE is shown without the header; back then closes the menu screen and returns to the
        // pager.
        assertFalse(header.isShown)
        host.onBackPressed()
        assertFalse(host.findViewById<View>(R.id.menuScreen).isShown)
        assertTrue(host.findViewById<View>(R.id.customviewpager).isShown)
    }

    @Test
    fun menuHighlightMovesToAPressedScreenEntryButNotToALink() {
        val host = open(MainActivity::class.java)
        // Entry 0 is highlighted at start, and a link entry such as COURSES leaves it on LIVE.
        assertEquals(listOf(0), highlighted(host))
        open(MenuItem.LIVE, host)
        assertEquals(listOf(MenuItem.LIVE), highlighted(host))
        open(MenuItem.COURSES, host)
        assertEquals(listOf(MenuItem.LIVE), highlighted(host))
    }

    private fun highlighted(host: MainActivity): List<Int> {
        // Lays the menu out so its rows exist, then returns the positions whose selectedImg is
        // visible.
        val list = host.findViewById<RecyclerView>(R.id.menuRecyclerView).apply { layOut(2400) }
        return (0 until list.childCount).filter { list.getChildAt(it).findViewById<View>(R.id.selectedImg).visibility == View.VISIBLE }
    }

    /**
     * Presses menu entry [item] in [host]'s drawer, as a user does, and returns the screen shown under the header, once a Home screen's
     * posts have come.
     */
    private fun open(item: Int, host: MainActivity = open(MainActivity::class.java)): Fragment {
        host.findViewById<View>(R.id.menuBtn).performClick()
        host.findViewById<RecyclerView>(R.id.menuRecyclerView).apply { layOut(2400) }.getChildAt(item).performClick()
        // Runs what the click posted to the main looper, such as the fragment change, without
        // moving the clock.
        idle(0)
        val screen = host.supportFragmentManager.findFragmentById(R.id.menuContainer)!!
        // For other screens findViewById gives null, so they are returned at once.
        screen.requireView().findViewById<RecyclerView>(R.id.homeRecyclerView)?.let { home -> waitFor { home.adapter != null } }
        return screen
    }
}
