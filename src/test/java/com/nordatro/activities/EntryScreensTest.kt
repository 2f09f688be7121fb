package com.nordatro.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.nordatro.App
import com.nordatro.R
import com.nordatro.TestApp
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.signUp
import com.nordatro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

internal val app get() = RuntimeEnvironment.getApplication()

internal fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T =
    Robolectric.buildActivity(cls, Intent(app, cls).apply {
        extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else if (v is Boolean) putExtra(k, v) else putExtra(k, v as String) }
    }).setup().get()

internal fun next(): Intent {
    var intent: Intent? = null
    waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    return intent!!
}

/** Waits for the next screen the app starts and checks which one it is. */
internal fun started(cls: Class<*>) = next().also { assertEquals(cls.name, it.component!!.className) }

internal fun <T : Activity> follow(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()

internal fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lays the screen out tall enough for every list row to be bound, then returns its views. */
internal fun Activity.views(): List<View> {
    val root = findViewById<View>(android.R.id.content)
    val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
    repeat(2) { root.measure(spec(1080), spec(30000)); root.layout(0, 0, 1080, 30000) }
    fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
    return all(root)
}

internal fun Activity.texts(id: Int) = views().filter { it.id == id }.map { (it as TextView).text.toString() }

internal fun Activity.tap(id: Int) = views().first { it.id == id }.performClick()

/** Clicks the row or button that shows [text]. */
internal fun Activity.press(text: String) = generateSequence(views().first { it is TextView && it.text == text }) { it.parent as? View }
    .first { it.hasOnClickListeners() }.performClick()

internal fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

@RunWith(RobolectricTestRunner::class)
class EntryScreensTest {

    @Test
    fun splashWaitsTwoSecondsThenShowsOnboardingWhenLoggedOut() {
        val splash = open(SplashActivity::class.java)
        idle(1900)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(100)
        started(OnboardingActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashRefreshesTheSavedUserAndItsSettingsThenShowsMain() {
        val user = signUp()
        AuthAPIManager.updateSettings("enable_autoplay")
        CurrentUser.user = null
        (app as App).onCreate()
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
        waitFor { onboarding.texts(R.id.titleTxt).isNotEmpty() }
        val titles = onboarding.texts(R.id.titleTxt)
        assertEquals(listOf("Popular Courses", "All Courses", "Latest Course"), titles.filter { it.endsWith("Course") || it.endsWith("Courses") })
        assertTrue(titles.containsAll(listOf("Blues Guitar Unleashed", "Rhythm Guitar Mastery", "Fingerstyle Foundations")))
        assertFalse(titles.contains("Slide Guitar Masterclass") || titles.contains("Play Songs"))

        onboarding.press("Rhythm Guitar Mastery")
        assertEquals("rhythm-guitar-mastery", started(OnboardingCourseActivity::class.java).getStringExtra("slug"))
    }

    @Test
    fun coursePageShowsDetailsPlaysAPromoAndOpensTheReviews() {
        val page = open(OnboardingCourseActivity::class.java, "slug" to "blues-guitar-unleashed")
        waitFor { page.findViewById<TextView>(R.id.titleTxt).text == "Blues Guitar Unleashed" }
        assertEquals(listOf("Learn the 12-bar blues", "Play 20 classic licks", "Improvise your own solos"),
            listOf(R.id.stepOneTxt, R.id.stepTwoTxt, R.id.stepThreeTxt).map { page.findViewById<TextView>(it).text.toString() })
        assertEquals("3 Customer Reviews", page.findViewById<TextView>(R.id.reviewsCountTxt).text)

        page.findViewById<View>(R.id.videoOnePlayBtn).performClick()
        val video = shadowOf(page.findViewById<VideoView>(R.id.videoOneView))
        waitFor { video.videoPath != null }
        assertEquals("${TestApp.server.baseUrl()}/media/430001611.mp4", video.videoPath)

        page.findViewById<View>(R.id.viewMoreReviewsBtn).performClick()
        started(ReviewsActivity::class.java)
        page.findViewById<View>(R.id.reviewsCountTxt).performClick()
        assertEquals(3, follow(ReviewsActivity::class.java).texts(R.id.nameTxt).size)
    }

    @Test
    fun signInRefusesEmptyFieldsAndAWrongPasswordThenOpensMain() {
        val email = signUp("secret1").email!!
        CurrentUser.removeUser(app)
        val auth = open(AuthActivity::class.java)
        auth.findViewById<View>(R.id.actionBtn).performClick()
        assertEquals("Please enter your e-mail and password.", ShadowToast.getTextOfLatestToast())

        auth.type(R.id.emailTxt, email)
        auth.type(R.id.passwordTxt, "wrong")
        auth.findViewById<View>(R.id.actionBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "The password you entered is incorrect." }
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
        auth.type(R.id.emailTxt, "new-${System.nanoTime()}@example.com")
        auth.type(R.id.passwordTxt, "secret1")
        auth.findViewById<View>(R.id.actionBtn).performClick()
        started(MainActivity::class.java)
        assertEquals(auth.findViewById<TextView>(R.id.emailTxt).text.toString(), CurrentUser.user?.email)
    }

    @Test
    fun forgotPasswordLinkSendsTheResetAndCloses() {
        val email = signUp().email!!
        open(AuthActivity::class.java).findViewById<View>(R.id.forgotPasswordBtn).performClick()
        val forgot = follow(ForgotPasswordActivity::class.java)
        forgot.type(R.id.emailTxt, email)
        forgot.findViewById<View>(R.id.sendBtn).performClick()
        waitFor { forgot.isFinishing }
        assertTrue(TestApp.server.resetRequests().contains(email))
    }
}
