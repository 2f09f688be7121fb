/*
 * Checks LessonDetailsActivity for courses opened by id and type and for posts passed as JSON,
 * against the stub server. The screen is a RecyclerView of typed rows. The helpers read the
 * current topic from the title of the VideoView row and press the buttons in the single
 * TopicActionView row, waiting each time until the title changes. State the server keeps
 * (completion, favourites, watched flags) is read back through the same API calls the app uses.
 * State kept on the device is read through ViewingSettings.
 */
package com.nordatro.activities

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.TestApp
import com.nordatro.act
import com.nordatro.adapters.BaseAdapter
import com.nordatro.adapters.LessonDetailsAdapter
import com.nordatro.app
import com.nordatro.await
import com.nordatro.helpers.ViewingSettings
import com.nordatro.laid
import com.nordatro.model.course_details.Lesson
import com.nordatro.model.course_details.Topic
import com.nordatro.model.posts.Post
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.open
import com.nordatro.rows
import com.nordatro.signUp
import com.nordatro.tap
import com.nordatro.text
import com.nordatro.titles
import com.nordatro.views.AudioView
import com.nordatro.views.CourseBookView
import com.nordatro.views.CourseNavigationItemView
import com.nordatro.views.CourseNavigationView
import com.nordatro.views.HeaderView
import com.nordatro.views.MarkWatchedView
import com.nordatro.views.TopicActionView
import com.nordatro.views.VideoView
import com.nordatro.views.viewmodels.AudioViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.waitFor
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LessonDetailsTest {
    private val base = TestApp.server.baseUrl()

    /**
     * Returns only once a topic title is shown, which needs the course details from the server; a
     * course whose first lesson has no topics never gets there, so that test calls open directly.
     */
    private fun openLesson(vararg extras: Pair<String, Any>): LessonDetailsActivity =
        open(LessonDetailsActivity::class.java, *extras).also { a -> waitFor { a.topic() != null } }

    /**
     * The defaults open course 1101 as type 0, whose first topic is "Holding the Pick" (id 1121).
     */
    private fun course(id: Int = 1101, type: Int = 0, vararg extras: Pair<String, Any>) = openLesson("course_id" to id, "type" to type, *extras)

    /**
     * The topic title is the text of the first VideoView row; it is null until that row exists.
     */
    private fun LessonDetailsActivity.topic(): String? = laid().rows<VideoView>().firstOrNull()?.text()

    /**
     * single() fails if there is no TopicActionView row or more than one; after the click, the
     * wait ends only when the shown topic equals [then].
     */
    private fun LessonDetailsActivity.press(button: Int, then: String) {
        laid().rows<TopicActionView>().single().findViewById<View>(button).performClick()
        waitFor { topic() == then }
    }

    /**
     * Fetches course 1101 afresh each call and searches all its lessons for the topic id; it
     * throws if a lesson's topics are null or the id is absent.
     */
    private fun serverTopic(id: Int): Topic =
        await<List<Lesson>> { PostsAPIManager.getCourseDetails(1101, it) }.flatMap { it.topics!! }.first { it.id == id }

    /**
     * Songs and VIP posts come from two different lists, so [songs] picks which list is searched
     * for the post id.
     */
    private fun serverPost(id: Int, songs: Boolean): Post =
        await<List<Post>> { if (songs) PostsAPIManager.getSongs(it) else PostsAPIManager.getVIPCourses { _, posts -> it(posts) } }.first { it.postId == id }

    @Test
    fun courseNavigationTogglesAndSwitchesTopic() {
        signUp()
        act("favorite_topic", topicId = 1121)
        val a = course()
        assertEquals("Holding the Pick", a.topic())
        val navigation = { a.laid().rows<CourseNavigationView>().single() }
        // The topic list starts collapsed.
        assertEquals(View.GONE, navigation().findViewById<View>(R.id.recyclerView).visibility)

        navigation().findViewById<View>(R.id.actionBtn).performClick()
        assertEquals(View.VISIBLE, navigation().findViewById<View>(R.id.recyclerView).visibility)
        // Once opened, the list shows the topics of the current lesson, the first one here.
        assertEquals(listOf("Holding the Pick", "Tuning Up"), a.laid().titles<CourseNavigationItemView>())
        // Tapping another lesson's header replaces the listed topics with that lesson's three.
        a.laid().tap("First Chords")
        assertEquals(listOf("The E Minor Chord", "Switching Chords", "Strumming Pattern One"), a.laid().titles<CourseNavigationItemView>())
        // None of these topics is complete for a fresh account, so each shows the empty-circle
        // icon.
        assertEquals(List(3) { R.drawable.ic_circle }, a.laid().rows<CourseNavigationItemView>()
            .map { shadowOf(it.findViewById<ImageView>(R.id.statusImg).drawable).createdFromResId })
        // The tap goes to the row's container; switching topic also closes the list again.
        a.laid().tap("Switching Chords", R.id.container)
        waitFor { a.topic() == "Switching Chords" }
        assertEquals(View.GONE, navigation().findViewById<View>(R.id.recyclerView).visibility)
    }

    @Test
    fun nextAndPreviousMoveThroughTheTopicsAcrossLessons() {
        signUp()
        val a = course()
        // Previous on the first topic of the course stays where it is.
        a.press(R.id.prevTopicBtn, "Holding the Pick")
        a.press(R.id.nextTopicBtn, "Tuning Up")
        // Next from the last topic of the first lesson moves on to the first topic of the second
        // lesson.
        a.press(R.id.nextTopicBtn, "The E Minor Chord")
        a.press(R.id.nextTopicBtn, "Switching Chords")
        a.press(R.id.prevTopicBtn, "The E Minor Chord")
        a.press(R.id.prevTopicBtn, "Tuning Up")
    }

    @Test
    fun aCourseWhoseFirstLessonHasNoTopicsOpensOnItsNavigation() {
        signUp()
        // This course shows no topic at first, so the test waits for the navigation row instead of
        // using openLesson.
        val a = open(LessonDetailsActivity::class.java, "course_id" to 205625, "type" to 0)
        waitFor { a.laid().rows<CourseNavigationView>().isNotEmpty() }
        assertTrue(a.laid().rows<VideoView>().isEmpty())
        a.laid().rows<CourseNavigationView>().single().findViewById<View>(R.id.actionBtn).performClick()
        assertEquals(listOf("Introduction", "Licks 1-18", "Licks 19-36"), a.laid().titles<HeaderView>().take(3))
        a.laid().tap("Licks 1-18")
        a.laid().tap("Lick 1: The Double Stop", R.id.container)
        waitFor { a.topic() == "Lick 1: The Double Stop" }
        // Previous stays on Lick 1, since the lesson before it, Introduction, has no topics.
        a.press(R.id.prevTopicBtn, "Lick 1: The Double Stop")
    }

    @Test
    fun markCompleteAndIncompleteChangeTheServersState() {
        signUp()
        val a = course()
        val mark = { a.laid().rows<TopicActionView>().single().findViewById<View>(R.id.markBtn) }
        // The label flips at once; the server's flag is then polled until it reads 1, and later 0.
        mark().performClick()
        assertEquals(a.getString(R.string.mark_incomplete), a.laid().rows<TopicActionView>().single().text(R.id.markBtn))
        waitFor { serverTopic(1121).topicCompleted == 1 }
        mark().performClick()
        assertEquals(a.getString(R.string.mark_complete), a.laid().rows<TopicActionView>().single().text(R.id.markBtn))
        waitFor { serverTopic(1121).topicCompleted == 0 }
    }

    @Test
    fun theStarFavouritesTheTopicOnTheServer() {
        signUp()
        val a = course()
        // The star in the video row toggles the topic's favourite flag at the server; each state
        // is polled until it shows there.
        a.laid().rows<VideoView>().single().findViewById<View>(R.id.favoriteBtn).performClick()
        waitFor { serverTopic(1121).favorited }
        a.laid().rows<VideoView>().single().findViewById<View>(R.id.favoriteBtn).performClick()
        waitFor { !serverTopic(1121).favorited }
    }

    @Test
    fun theCourseBookExpandsToShowThePdf() {
        signUp()
        val a = course()
        val book = { a.laid().rows<CourseBookView>().single() }
        // The book starts collapsed, with its web view hidden.
        assertEquals(View.GONE, book().findViewById<View>(R.id.webView).visibility)
        book().findViewById<View>(R.id.headerBtn).performClick()
        val web = book().findViewById<WebView>(R.id.webView)
        assertEquals(View.VISIBLE, web.visibility)
        // The PDF is shown through a document viewer page, with the file's address encoded as its
        // url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode("$base/media/first-steps-book.pdf"),
            shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aJamTrackPlaysAndPauses() {
        signUp()
        val track = "$base/media/tuning-tones.mp3"
        // ShadowMediaPlayer needs media info registered for a source before it can prepare it:
        // here a 1000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), ShadowMediaPlayer.MediaInfo(1000, 0))
        // The test builds the activity through a controller so it can destroy it at the end.
        val controller = Robolectric.buildActivity(LessonDetailsActivity::class.java,
            Intent(app, LessonDetailsActivity::class.java).putExtra("course_id", 1101).putExtra("type", 0)).setup()
        val a = controller.get()
        waitFor { a.topic() != null }
        // The jam tracks belong to "Tuning Up", so the test moves there before it opens the
        // section.
        a.press(R.id.nextTopicBtn, "Tuning Up")
        a.laid().tap("JAM TRACKS")
        assertEquals(listOf("Reference tones (E A D G B E)"), a.laid().titles<AudioView>())
        // The player is held by the adapter, so the adapter is read to check playback.
        val adapter = a.findViewById<RecyclerView>(R.id.recyclerView).adapter as LessonDetailsAdapter

        a.laid().rows<AudioView>().single().findViewById<View>(R.id.playBtn).performClick()
        // Playback begins only after preparation, so the test waits for isPlaying.
        waitFor { adapter.audioMediaPlayer?.isPlaying == true }
        assertEquals(DataSource.toDataSource(track), shadowOf(adapter.audioMediaPlayer).dataSource)
        a.laid().rows<AudioView>().single().findViewById<View>(R.id.playBtn).performClick()
        // A second tap pauses at once.
        assertFalse(adapter.audioMediaPlayer!!.isPlaying)
        a.laid().tap("JAM TRACKS")
        // Tapping the header again collapses the section and removes its rows.
        assertTrue(a.laid().rows<AudioView>().isEmpty())
        controller.destroy()
    }

    @Test
    fun openingOneJamTrackSectionClosesTheOpenOne() {
        // Builds an expandable section from a header title and track names alone, with no sources.
        fun tracks(title: String, vararg names: String) = SectionViewModel(HeaderViewModel(title, canExpand = true), names.map { AudioViewModel(it) })
        val a = open(LessonDetailsActivity::class.java)
        // Replacing the adapter by hand lets this test run with no server data and no user.
        a.findViewById<RecyclerView>(R.id.recyclerView).adapter = BaseAdapter(listOf(tracks("A", "a1", "a2", "a3"), tracks("B", "b1", "b2")))
        a.laid().tap("A")
        assertEquals(listOf("a1", "a2", "a3"), a.laid().titles<AudioView>())
        // Opening B closes A, so only B's two rows remain.
        a.laid().tap("B")
        assertEquals(listOf("b1", "b2"), a.laid().titles<AudioView>())
    }

    @Test
    fun aJamTrackRowShowsThePlayedPartOfALongTrack() {
        val row = AudioView(LayoutInflater.from(app).inflate(R.layout.view_audio, null))
        // 60 s played of a 180 s track must give a progress of 60000; a bar left at its default
        // maximum of 100 could not hold that value.
        row.setItem(AudioViewModel("Slow blues in A", "$base/media/slow-blues-a.mp3", duration = 180_000, currentTime = 60_000), null)
        assertEquals(60_000, row.itemView.findViewById<ProgressBar>(R.id.progressBar).progress)
    }

    @Test
    fun aFinishedVideoIsMarkedAndTheNextTopicPlaysWhenTheSettingsSaySo() {
        val user = signUp()
        // Both settings are switched on at the server, then fetched so that the app's copy matches
        // before the lesson opens.
        for (action in listOf("enable_automark", "enable_autoplay")) await<Unit> { AuthAPIManager.updateSettings(action) { it(Unit) } }
        await<Unit> { AuthAPIManager.fetchViewingSettings(user.id) { it(Unit) } }
        val a = course()
        val video = a.laid().rows<VideoView>().single().findViewById<android.widget.VideoView>(R.id.videoView)
        // Topic 1121's video is loaded from the stub server.
        assertEquals("$base/media/410001121.mp4", shadowOf(video).videoPath)

        // Calling the completion listener stands for the video reaching its end: the next topic
        // must start, and 1121 must become complete at the server.
        shadowOf(video).onCompletionListener.onCompletion(null)
        waitFor { a.topic() == "Tuning Up" }
        waitFor { serverTopic(1121).topicCompleted == 1 }
    }

    @Test
    fun theLastLessonIsStoredOnYourCoursesAndAResumeStartsFromIt() {
        signUp()
        // Moving to the next topic stores both the course id and the topic id on the device.
        course().press(R.id.nextTopicBtn, "Tuning Up")
        assertEquals(1101, ViewingSettings.getCourseId(app))
        assertEquals(1122, ViewingSettings.getTopicId(app))
        // Opening course 7001 as type 3 must leave the stored course at 1101.
        course(7001, 3)
        assertEquals(1101, ViewingSettings.getCourseId(app))

        // With resume set, the stored topic is shown; a lesson_name extra picks that lesson by
        // slug instead.
        assertEquals("Tuning Up", course(extras = arrayOf("resume" to true)).topic())
        assertEquals("Switching Chords", course(extras = arrayOf("resume" to true, "lesson_name" to "switching-chords")).topic())
    }

    private fun markWatched(id: Int, songs: Boolean) {
        // The post is passed as JSON, as the lists pass it, with type 2 for songs and 1 for VIP
        // posts.
        val a = openLesson("post" to Json.encodeToString<Post?>(serverPost(id, songs)), "type" to if (songs) 2 else 1)
        val mark = { a.laid().rows<MarkWatchedView>().single() }
        mark().findViewById<View>(R.id.markWatchedBtn).performClick()
        // The label flips at once; the server's watched flag is polled afterwards.
        assertEquals(a.getString(R.string.mark_not_watched), mark().text(R.id.markTxt))
        waitFor { serverPost(id, songs).watched }
    }

    @Test
    fun markWatchedReachesTheServerForAPost() {
        signUp()
        markWatched(3001, songs = false)
        // Marking a VIP post must leave the song unwatched, and the next test checks the reverse.
        assertFalse(serverPost(3101, songs = true).watched)
    }

    @Test
    fun markWatchedOnPlaySongsCompletesTheSong() {
        signUp()
        markWatched(3101, songs = true)
        assertFalse(serverPost(3001, songs = false).watched)
    }
}
