/*
 * Tests PostsAPIManager's content calls against the test server's fixed catalogue, in which a new
 * account owns course 1101 only. Private helpers wrap each callback with await and return the list
 * directly. act sends a user action such as favouriting, watching or completing to the server, and
 * a later fetch must show its effect. Favourite lists live on PostsAPIManager and are checked
 * right after getCourses. The shop calls run without signUp.
 */
package com.nordatro.network

import com.nordatro.act
import com.nordatro.await
import com.nordatro.model.Course
import com.nordatro.model.LiveLesson
import com.nordatro.model.course_details.Lesson
import com.nordatro.model.posts.Post
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.signUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostsAPIManagerTest {
    private fun courses() = await<List<Course>> { PostsAPIManager.getCourses(it) }
    private fun details(courseId: Int) = await<List<Lesson>> { PostsAPIManager.getCourseDetails(courseId, it) }
    private fun vip() = await<Pair<List<Post>, List<Post>>> { PostsAPIManager.getVIPCourses { latest, posts -> it(latest to posts) } }
    /**
     * Ids of watched posts, kept in list order.
     */
    private fun List<Post>.watched() = filter { it.watched }.map { it.postId }

    @Test
    fun ownedCoursesComeWithFavouriteCoursesAndTopics() {
        signUp()
        assertEquals(listOf(1101), courses().map { it.id })
        assertTrue(PostsAPIManager.favoriteCourses.isEmpty() && PostsAPIManager.favoriteTopics.isEmpty())

        // Topic 1122 lies in lesson 1111 of course 1101, so favouriting it also makes 1101 a
        // favourite course.
        act("favorite_topic", topicId = 1122)
        // The favourite lists are checked only after this second getCourses, which fills them.
        assertEquals(listOf(1101), courses().map { it.id })
        assertEquals(listOf(1101), PostsAPIManager.favoriteCourses.map { it.id })
        assertEquals(listOf(1122), PostsAPIManager.favoriteTopics.map { it.id })
        assertEquals(1101, PostsAPIManager.favoriteTopics[0].courseId)
    }

    @Test
    fun aCourseMatchesWordsOfItsTitleOrAuthor() {
        signUp()
        val course = courses().single()
        assertTrue(course.contains("guitar first") && course.contains("ortiz"))
        // "first" is also in the matching query "guitar first", so this shows that matching one
        // word of a query is not enough.
        assertFalse(course.contains("first chords"))
    }

    @Test
    fun vipPostsComeWithLatestPosts() {
        signUp()
        val (latest, posts) = vip()
        // latest is checked as 3006 then 3003, not in id order, while posts run from 3001 up.
        assertEquals(listOf(3006, 3003), latest.map { it.postId })
        assertEquals((3001..3006).toList(), posts.map { it.postId })
        // A new account already sees 3005 and 3006 as favourites, from the server's data.
        assertEquals(listOf(3005, 3006), posts.filter { it.isFavorite() }.map { it.postId })
    }

    @Test
    fun postsAddedToWatchedShowAsWatched() {
        signUp()
        assertTrue(vip().second.watched().isEmpty())
        act("add_to_watched", postId = 3003, isWpUser = true)
        val (latest, posts) = vip()
        assertEquals(listOf(3003), posts.watched())
        // Watched state shows in both lists, including the copy of post 3003 in latest.
        assertEquals(listOf(3003), latest.watched())
        act("remove_from_watched", postId = 3003, isWpUser = true)
        assertTrue(vip().second.watched().isEmpty())
    }

    @Test
    fun songsAndTheirCompletion() {
        signUp()
        val songs = await<List<Post>> { PostsAPIManager.getSongs(it) }
        assertEquals((3101..3104).toList(), songs.map { it.postId })
        assertTrue(songs.watched().isEmpty())
        act("mark_song_as_completed", postId = 3102, isWpUser = true)
        assertEquals(listOf(3102), await<List<Post>> { PostsAPIManager.getSongs(it) }.watched())
    }

    @Test
    fun toolboxPosts() {
        signUp()
        val posts = await<List<Post>> { PostsAPIManager.getToolbox(it) }
        assertEquals((3201..3204).toList(), posts.map { it.postId })
        // Every toolbox post must carry a video id.
        assertTrue(posts.all { !it.vimeoId.isNullOrEmpty() })
    }

    @Test
    fun masterclassesAreMarkedFavouriteFromTheirTopics() {
        signUp()
        assertEquals(listOf(7001 to false, 7002 to false), await<List<Course>> { PostsAPIManager.getMasterclass(it) }.map { it.id to it.favorite })
        // Topic 7021 belongs to masterclass 7001, so favouriting it marks only 7001.
        act("favorite_topic", topicId = 7021)
        assertEquals(listOf(7001 to true, 7002 to false), await<List<Course>> { PostsAPIManager.getMasterclass(it) }.map { it.id to it.favorite })
    }

    @Test
    fun courseDetailsHaveLessonsWithTopicsJamTracksAndPdf() {
        signUp()
        val lessons = details(1101)
        assertEquals(listOf(1111, 1112), lessons.map { it.id })
        // Topics are nested per lesson: 1121 and 1122 under 1111, 1123 to 1125 under 1112.
        assertEquals(listOf(listOf(1121, 1122), listOf(1123, 1124, 1125)), lessons.map { l -> l.topics!!.map { it.id } })
        val topics = lessons.flatMap { it.topics!! }
        // Topic 1121 has a PDF but no jam tracks and 1122 the reverse; no tracks gives an empty
        // list, not null.
        assertTrue(topics[0].pdfLink!!.endsWith("/media/first-steps-book.pdf"))
        assertNull(topics[1].pdfLink)
        assertTrue(topics[1].jamTracks!!.isNotEmpty() && topics[1].jamTracks!!.all { !it.source.isNullOrEmpty() })
        assertTrue(topics[0].jamTracks!!.isEmpty())
        // An unknown course id gives an empty list rather than an error.
        assertTrue(details(999999).isEmpty())
    }

    @Test
    fun aCompletedTopicChangesProgressAndTopicState() {
        signUp()
        assertEquals(0, courses().single().progress)
        // Course 1101 has five topics (two plus three), so completing topic 1121 gives 1 of 5,
        // which is 20 percent.
        act("mark_process_completed", null, 1101, 1121)
        assertEquals(20, courses().single().progress)
        val lesson = details(1101)[0]
        // topicCompleted is 1 or 0, here 1 for topic 1121 and 0 for 1122.
        assertEquals(listOf(1, 0), lesson.topics!!.map { it.topicCompleted })
        assertEquals(1, lesson.completionRate!!.numberOfCompletedTopics)

        // Marking the topic incomplete brings progress back to 0.
        act("mark_process_incompleted", null, 1101, 1121)
        assertEquals(0, courses().single().progress)
        assertEquals(0, details(1101)[0].topics!![0].topicCompleted)
    }

    @Test
    fun liveLessonDetails() {
        signUp()
        val live = await<LiveLesson?> { PostsAPIManager.getLiveLessonDetails(it) }!!
        assertEquals("liveLesson01", live.youtubeId)
        assertEquals("About Live Lessons", live.aboutTitle)
    }

    @Test
    fun shopCoursesAndOneProductBySlug() {
        val popular = await { cb -> PostsAPIManager.getPopularCourses { cb(it) } }!!.courses!!
        assertEquals(listOf("play-songs", "rhythm-guitar-mastery", "blues-guitar-unleashed", "fingerstyle-foundations",
            "slide-guitar-masterclass"), popular.map { it.slug })
        assertEquals(5, await { cb -> PostsAPIManager.getAllCourses { cb(it) } }!!.courses!!.size)
        val latest = await { cb -> PostsAPIManager.getLatestCourse { cb(it) } }!!
        assertEquals("fingerstyle-foundations", latest.course!!.slug)
        // The latest-course result lists one course and shows it large.
        assertEquals(listOf(true), latest.allCourses.map { it.isLarge })

        val product = await { cb -> PostsAPIManager.getIntroCourseDetails("blues-guitar-unleashed") { cb(it) } }!!.item!!
        assertEquals("blues-guitar-unleashed", product.slug)
        assertEquals(4, product.recommendedProducts!!.size)
        assertFalse(product.reviews!!.items.isNullOrEmpty())
        // An unknown slug gives a null result rather than an error.
        assertNull(await { cb -> PostsAPIManager.getIntroCourseDetails("no-such-product") { cb(it) } })
    }
}
