/*
 * Drives the entry screens (splash, onboarding, course page, sign-in, sign-up and password reset)
 * under Robolectric against the stub server that TestApp starts. Each test opens an activity and
 * waits on the main looper with waitFor until the server's answer has reached the views. It then
 * checks what was shown, which activity was started next and, where the result is kept elsewhere,
 * the stored user or the server's record. Accounts come from signUp, which gives every call a new
 * e-mail, so no test depends on a user made by another.
 */
package com.nordatro.activities

import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.nordatro.App
import com.nordatro.R
import com.nordatro.TestApp
import com.nordatro.app
import com.nordatro.follow
import com.nordatro.idle
import com.nordatro.laid
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.open
import com.nordatro.signUp
import com.nordatro.started
import com.nordatro.tap
import com.nordatro.texts
import com.nordatro.type
import com.nordatro.waitFor
import com.nordatro.waitForVideoPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EntryScreensTest {

    @Test
    fun splashWaitsTwoSecondsThenShowsOnboardingWhenLoggedOut() {
        // No account is made in this test, so the splash takes the logged-out path.
        val splash = open(SplashActivity::class.java)
        // 1900 ms is 100 ms short of the two-second delay, so nothing may have started yet; the
        // next 100 ms crosses it.
        idle(1900)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(100)
        started(OnboardingActivity::class.java)
        // The splash must finish itself, or it would stay under the onboarding screen.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashRefreshesTheSavedUserAndItsSettingsThenShowsMain() {
        val user = signUp()
        // This request is not awaited; the autoplay check after the splash depends on the settings
        // being read back from the server.
        AuthAPIManager.updateSettings("enable_autoplay")
        // Dropping the in-memory user and rerunning App.onCreate makes the app load the user it
        // saved, as it would after a restart.
        CurrentUser.user = null
        (app as App).onCreate()
        // The stale name on the stored copy shows whether the splash replaces it: the last check
        // expects the name the server gave at sign-up.
        CurrentUser.user!!.displayName = "stale"
        val splash = open(SplashActivity::class.java)
        started(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        assertTrue(AuthAPIManager.autoplayLessons)
        assertEquals(user.displayName, CurrentUser.getUser(app)!!.displayName)
    }

    @Test
    fun onboardingListsTheThreeSectionsAndOpensATappedCourse() {
        val onboarding = open(OnboardingActivity::class.java)
        // The lists fill only after the server answers, so the test waits for any title before
        // reading them.
        waitFor { onboarding.texts(R.id.titleTxt).isNotEmpty() }
        val titles = onboarding.texts(R.id.titleTxt)
        // Section headings are picked out of all titles by ending in Course or Courses; none of
        // the course names here ends that way.
        assertEquals(listOf("Popular Courses", "All Courses", "Latest Course"), titles.filter { it.endsWith("Course") || it.endsWith("Courses") })
        assertTrue(titles.containsAll(listOf("Blues Guitar Unleashed", "Rhythm Guitar Mastery", "Fingerstyle Foundations")))
        // These titles must not appear anywhere in the onboarding lists.
        assertFalse(titles.contains("Slide Guitar Masterclass") || titles.contains("Play Songs"))

        onboarding.laid().tap("Rhythm Guitar Mastery")
        // The course is passed on by its slug, here the title lower-cased with hyphens for spaces:
        // "Rhythm Guitar Mastery" becomes "rhythm-guitar-mastery".
        assertEquals("rhythm-guitar-mastery", started(OnboardingCourseActivity::class.java).getStringExtra("slug"))
    }

    @Test
    fun coursePageShowsDetailsPlaysAPromoAndOpensTheReviews() {
        val page = open(OnboardingCourseActivity::class.java, "slug" to "blues-guitar-unleashed")
        // Details arrive from the server, so the test waits until the title matches before reading
        // the three steps.
        waitFor { page.findViewById<TextView>(R.id.titleTxt).text == "Blues Guitar Unleashed" }
        assertEquals(listOf("Learn the 12-bar blues", "Play 20 classic licks", "Improvise your own solos"),
            listOf(R.id.stepOneTxt, R.id.stepTwoTxt, R.id.stepThreeTxt).map { page.findViewById<TextView>(it).text.toString() })
        // The count reads 3, and the reviews screen below lists 3 names.
        assertEquals("3 Customer Reviews", page.findViewById<TextView>(R.id.reviewsCountTxt).text)

        page.findViewById<View>(R.id.videoOnePlayBtn).performClick()
        // The path is read through waitForVideoPath because it may not be set at the moment of the
        // click.
        assertEquals("${TestApp.server.baseUrl()}/media/430001611.mp4", page.findViewById<VideoView>(R.id.videoOneView).waitForVideoPath())

        page.findViewById<View>(R.id.viewMoreReviewsBtn).performClick()
        // Both the view-more button and the count text open the reviews screen; only the second
        // start is followed so its rows can be counted.
        started(ReviewsActivity::class.java)
        page.findViewById<View>(R.id.reviewsCountTxt).performClick()
        assertEquals(3, follow(ReviewsActivity::class.java).texts(R.id.nameTxt).size)
    }

    @Test
    fun aCoursePageWithoutWhatYouWillLearnHidesThatPart() {
        val page = open(OnboardingCourseActivity::class.java, "slug" to "slide-guitar-masterclass")
        waitFor { page.findViewById<TextView>(R.id.titleTxt).text == "Slide Guitar Masterclass" }
        // With no learning steps, the heading must be GONE, so it takes no space.
        assertEquals(View.GONE, page.findViewById<View>(R.id.whatYouLearnTitle).visibility)
    }

    @Test
    fun signInRefusesEmptyFieldsAndAWrongPasswordThenOpensMain() {
        // signUp leaves the account logged in, so it is logged out before the sign-in screen
        // opens.
        val email = signUp("secret1").email!!
        CurrentUser.removeUser(app)
        val auth = open(AuthActivity::class.java)
        // Both fields are empty, and the toast is checked at once, with no wait for the server.
        auth.findViewById<View>(R.id.actionBtn).performClick()
        assertEquals("Please enter your e-mail and password.", ShadowToast.getTextOfLatestToast())

        auth.type(R.id.emailTxt, email)
        auth.type(R.id.passwordTxt, "wrong")
        auth.findViewById<View>(R.id.actionBtn).performClick()
        // The wrong-password message comes from the server's answer, so this check waits for it.
        waitFor { ShadowToast.getTextOfLatestToast() == "The password you entered is incorrect." }
        // A failed sign-in must not start any activity.
        assertNull(shadowOf(app).nextStartedActivity)

        auth.type(R.id.passwordTxt, "secret1")
        auth.findViewById<View>(R.id.actionBtn).performClick()
        started(MainActivity::class.java)
        assertEquals(email, CurrentUser.user?.email)
    }

    @Test
    fun signUpCreatesTheAccountAndOpensMain() {
        val auth = open(AuthActivity::class.java, "isSignUp" to true)
        assertEquals("Sign Up", auth.findViewById<TextView>(R.id.titleTxt).text)
        // nanoTime in the address keeps it new on each run, so the server never sees an address it
        // already holds.
        auth.type(R.id.emailTxt, "new-${System.nanoTime()}@example.com")
        auth.type(R.id.passwordTxt, "secret1")
        auth.findViewById<View>(R.id.actionBtn).performClick()
        started(MainActivity::class.java)
        // The stored user's e-mail must equal what was typed into the field.
        assertEquals(auth.findViewById<TextView>(R.id.emailTxt).text.toString(), CurrentUser.user?.email)
    }

    @Test
    fun forgotPasswordLinkSendsTheResetAndCloses() {
        val email = signUp().email!!
        // The reset screen is reached through the link on the sign-in screen and then followed.
        open(AuthActivity::class.java).findViewById<View>(R.id.forgotPasswordBtn).performClick()
        val forgot = follow(ForgotPasswordActivity::class.java)
        forgot.type(R.id.emailTxt, email)
        forgot.findViewById<View>(R.id.sendBtn).performClick()
        // The screen finishing marks a completed send; the server must then hold a reset request
        // for that address.
        waitFor { forgot.isFinishing }
        assertTrue(TestApp.server.resetRequests().contains(email))
    }
}
