/*
 * Checks the profile and join screens: password change and log-out, the viewing-setting switches,
 * the tier cards and the join screen's pay flow, and the footer links. Purchases are made with buy
 * while the screen under test is stopped, and the billing store is cleared after each test.
 */
package com.nordatro.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.nordatro.R
import com.nordatro.TestApp
import com.nordatro.all
import com.nordatro.await
import com.nordatro.billing.Subscription
import com.nordatro.buy
import com.nordatro.clearPurchases
import com.nordatro.enums.SubscriptionType
import com.nordatro.follow
import com.nordatro.laid
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.next
import com.nordatro.open
import com.nordatro.signUp
import com.nordatro.started
import com.nordatro.tap
import com.nordatro.texts
import com.nordatro.waitFor
import com.nordatro.waitForVideoPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileJoinTest {

    @After
    fun tearDown() = clearPurchases()

    /**
     * Reaches the profile the way a user would, from Main's profile button, after signing up a
     * fresh account.
     */
    private fun profile(): ProfileActivity {
        signUp()
        open(MainActivity::class.java).tap(R.id.profileBtn)
        return follow(ProfileActivity::class.java)
    }

    /**
     * Each round fetches the settings from the server and compares both flags, so it passes only
     * once both writes have reached the server.
     */
    private fun serverShows(autoplay: Boolean, automark: Boolean) = waitFor {
        await<Unit> { AuthAPIManager.fetchViewingSettings(CurrentUser.user!!.id) { it(Unit) } }
        AuthAPIManager.autoplayLessons == autoplay && AuthAPIManager.automarkLessons == automark
    }

    @Test
    fun profileChangesPasswordAndLogsOut() {
        val profile = profile()
        profile.tap(R.id.changePassBtn)
        started(ForgotPasswordActivity::class.java)
        profile.tap(R.id.logoutBtn)
        val intent = started(OnboardingActivity::class.java)
        // Log-out must clear the task so Back cannot return to signed-in screens, and must drop
        // the user both in memory and in storage.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(CurrentUser.user)
        assertNull(CurrentUser.getUser(profile))
    }

    @Test
    fun settingsSwitchesReachTheServer() {
        val profile = profile()
        // As the expected pairs show, switchBtn flips autoplay and markBtn flips automark, each on
        // its own.
        profile.tap(R.id.switchBtn)
        serverShows(autoplay = true, automark = false)
        profile.tap(R.id.markBtn)
        serverShows(autoplay = true, automark = true)
        profile.tap(R.id.switchBtn)
        serverShows(autoplay = false, automark = true)
    }

    @Test
    fun subscriptionCardsFollowTheActiveTier() {
        signUp()
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        val profile = controller.get()
        // The last three action buttons are the three tier cards; with no subscription, all three
        // read Get Started.
        assertEquals(listOf("Get Started", "Get Started", "Get Started"), profile.texts(R.id.actionBtn).takeLast(3))
        profile.laid().tap("Get Started")
        val join = follow(JoinActivity::class.java)
        controller.pause().stop()
        // After core is bought, its card's button is hidden and the other two offer upgrades.
        buy(SubscriptionType.core, join)
        controller.restart().resume()
        val buttons = profile.laid().all().filter { it.id == R.id.actionBtn }.takeLast(3).map { it.visibility to (it as TextView).text.toString() }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), buttons.map { it.first })
        assertEquals(listOf("Upgrade Now to Plus Membership", "Upgrade Now to Max Membership"), buttons.drop(1).map { it.second })
        assertEquals(View.VISIBLE, profile.laid().all().first { it.id == R.id.activeInfoView }.visibility)
    }

    @Test
    fun joinShowsCoreAndSubscribesOnlyWhenPaid() {
        signUp()
        val join = open(JoinActivity::class.java)
        assertEquals(listOf("Core Membership", "Try 7 days free, then $99 every 6 months", "Access to over 40 complete courses by Sam Rivers"),
            listOf(R.id.titleTxt, R.id.priceTxt, R.id.descTxt).map { join.findViewById<TextView>(it).text.toString() })
        assertEquals("${TestApp.server.baseUrl()}/media/486075751.mp4", join.findViewById<VideoView>(R.id.videoView).waitForVideoPath())

        // Nothing has been paid here, so the purchase ends with the not-completed toast.
        join.findViewById<View>(R.id.subscribeBtn).performClick()
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast())
        // Fresh user data from the server confirms that the failed attempt granted no membership
        // and left the screen open.
        await<Unit> { AuthAPIManager.fetchUserData(join, CurrentUser.user!!.id) { _, _ -> it(Unit) } }
        assertEquals(false, CurrentUser.user!!.appMember)
        assertFalse(join.isFinishing)

        buy(SubscriptionType.core, join)
        // A paid core purchase must set coursesMember and make core the active subscription.
        assertEquals(true, CurrentUser.user!!.coursesMember)
        assertEquals(SubscriptionType.core, Subscription.getActiveSubscription(join))
    }

    @Test
    fun footerLinksOpenTheirUrls() {
        val profile = open(ProfileActivity::class.java)
        // Takes the next started intent and checks that it views [url].
        fun opens(url: String) = next().let { assertEquals(Intent.ACTION_VIEW to url, it.action to it.dataString) }
        profile.tap(R.id.facebookBtn)
        opens("https://www.facebook.com/examplestudio")
        // The legal links sit in a section that must be expanded first.
        profile.laid().tap("LEGAL")
        profile.laid().tap("Privacy policy")
        opens("https://www.site.example/privacy-policy")
    }
}
