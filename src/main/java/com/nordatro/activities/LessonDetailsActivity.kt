/*
 * Shows one lesson screen, either for a topic picked from a course's lessons or for a single post
 * passed in the intent as JSON. Data moves from the intent extras to a lesson fetch, then to the
 * choice of a current topic, then to a Vimeo lookup for a download link, and finally to
 * setupItems, which rebuilds the adapter's sections. Adapter callbacks change currentTopic or
 * view-model flags and re-enter the same load path through loadVideoAndSetupItems. The items list,
 * actionSection, videoUrl and the view models are shared by all of these steps and are overwritten
 * on each rebuild.
 */
package com.nordatro.activities

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.adapters.LessonDetailsAdapter
import com.nordatro.enums.TabItem
import com.nordatro.enums.TopicAction
import com.nordatro.helpers.ViewingSettings
import com.nordatro.model.course_details.Lesson
import com.nordatro.model.course_details.Topic
import com.nordatro.model.posts.Post
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.network.posts.PostsAPIManager
import com.nordatro.views.VideoView
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseBookViewModel
import com.nordatro.views.viewmodels.CourseNavigationViewModel
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.MarkWatchedViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.views.viewmodels.TopicActionViewModel
import com.nordatro.views.viewmodels.VideoViewModel
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.ModelCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.error.VimeoError
import java.util.Timer
import kotlinx.android.synthetic.main.activity_lesson_details.*
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Implements the adapter's listener, so taps and playback events from the rows come back to this
 * activity.
 */
class LessonDetailsActivity : BaseActivity(), LessonDetailsAdapter.LessonDetailsAdapterListener {

    private var courseId: Int? = null
    private var lessons: List<Lesson>? = null
    private var adapter: LessonDetailsAdapter? = null
    /**
     * Sections handed to the adapter; setupItems clears and refills this list on each rebuild, so
     * the footer section is always at items.lastIndex.
     */
    private val items: MutableList<SectionViewModel> = mutableListOf()
    /**
     * Kept as one instance across rebuilds so onTopicActionPressed can find its current position
     * with indexOf.
     */
    private val actionSection = SectionViewModel()
    private var currentTopic: Topic? = null
    private var isResumeLesson = false
    private var lessonName: String? = null
    private var videoViewModel: VideoViewModel? = null
    private var courseBookViewModel: CourseBookViewModel? = null
    private var courseNavigation: CourseNavigationViewModel? = null
    private var videoUrl: String? = null
    /**
     * Starts as a fresh Timer; onVideoStarted replaces it with the video's timer, and onDestroy
     * cancels it.
     */
    private var timer: Timer? = Timer()
    private var type = TabItem.YOUR_CORSES
    private var markWatchedViewModel: MarkWatchedViewModel? = null

    private var post: Post? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_details)
        // The adapter starts empty and is filled once setupItems runs.
        adapter = LessonDetailsAdapter(listOf(), listener = this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        // The "type" extra is an ordinal into TabItem; -1 means the extra is absent, and
        // YOUR_CORSES stays.
        val index = intent.getIntExtra("type", -1)
        if (index != -1) {
            type = TabItem.values()[intent.getIntExtra("type", 0)]
        }
        // The resume flag and lesson_name decide which topic setInitialTopic opens.
        isResumeLesson = intent.getBooleanExtra("resume", false)
        if (intent.getStringExtra("lesson_name") != null) {
            lessonName = intent.getStringExtra("lesson_name")
        }
        // A course id starts the lesson fetch. A "post" extra starts the single-post path, and
        // both run if both extras are present.
        if (intent.getIntExtra("course_id", -1) != -1) {
            courseId = intent.getIntExtra("course_id", 0)
            getCourseDetails()
        }
        if (intent.getStringExtra("post") != null) {
            val postJson = intent.getStringExtra("post")
            if (!postJson.isNullOrEmpty()) {
                // decodeFromString throws if the string is not a valid Post.
                post = Json.decodeFromString<Post>(postJson)
                loadVideoAndSetupItems(post?.vimeoId)
            }
        }
        profileBtn.setOnClickListener {
            showActivity(ProfileActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Audio is stopped and the timer cancelled so neither keeps running after the screen is
        // gone.
        adapter?.clearAudio()
        destroyTimer()
    }

    private fun getCourseDetails() {
        val id = courseId ?: return
        showLoader()
        // The callback stores the lessons, picks the topic, then loads its video; the loader stays
        // up until that video step finishes.
        PostsAPIManager.getCourseDetails(id) {
            lessons = it
            setInitialTopic()
            loadVideoAndSetupItems(currentTopic?.vimeoId)
        }
    }

    private fun loadVideoAndSetupItems(vimeoId: String?) {
        // Audio from the previous topic is stopped before the list is rebuilt.
        adapter?.clearAudio()
        // With no Vimeo id the list is rebuilt at once without waiting on the network.
        if (vimeoId.isNullOrEmpty()) {
            setupItems()
            hideLoader()
        } else {
            getVideo(vimeoId)
        }
    }

    private fun getVideo(vimeoId: String?) {
        VimeoClient.getInstance()
            .fetchNetworkContent("/videos/$vimeoId", object : ModelCallback<Video>(Video::class.java) {
                override fun success(video: Video?) {
                    // The first download link becomes videoUrl; with no download list, videoUrl
                    // keeps whatever value it already had.
                    if (video?.download != null && video.download?.size != 0) {
                        videoUrl = video.download?.firstOrNull()?.link
                    }
                    setupItems()
                    hideLoader()
                }

                // A failed lookup still rebuilds the list, so the screen shows without a new video
                // link.
                override fun failure(error: VimeoError) {
                    setupItems()
                    hideLoader()
                }
            })
    }

    private fun setInitialTopic() {
        // The default is the first topic of the first lesson.
        currentTopic = lessons?.firstOrNull()?.topics?.firstOrNull()
        if (type == TabItem.YOUR_CORSES) {
            if (isResumeLesson) {
                // Resume searches every lesson for a topic by name when lesson_name was given, or
                // else by the topic id stored in ViewingSettings. Example: lessons A{t1,t2} and
                // B{t3} with stored id t3 gives t3; no match keeps the default.
                currentTopic = (lessons ?: listOf()).firstNotNullOfOrNull {
                    if (lessonName != null) {
                        it.topics?.firstOrNull { topic ->
                            topic.name == lessonName
                        }
                    } else
                        it.topics?.firstOrNull() { topic ->
                            topic.id == ViewingSettings.getTopicId(this)
                        }
                } ?: currentTopic
            }
            // Only the YOUR_CORSES tab records the chosen topic as the last lesson, which a later
            // resume then reopens.
            ViewingSettings.setLastLesson(this, currentTopic?.courseId, currentTopic?.id)
        }
    }

    private fun setupItems() {
        resetRecyclerViewItems()
        val videoSection = SectionViewModel()
        val footerSection = SectionViewModel()

        val videoItems: MutableList<BaseViewModel> = mutableListOf()
        if (post == null) {
            // Course navigation is shown only for course lessons, not for a single post. With no
            // current topic, every lesson starts collapsed.
            courseNavigation =
                CourseNavigationViewModel(lessons?.map { it.courseNavigationSectionViewModel(it.topics?.contains(currentTopic) ?: false) } ?: listOf())
            videoItems.add(courseNavigation!!)
        }

        if (!videoUrl.isNullOrEmpty()) {
            // The title and favorite state come from the topic, or from the post when there is no
            // topic, with false as the last fallback; the final argument is false only on the
            // TOOLBOX tab.
            videoViewModel = VideoViewModel(videoUrl, currentTopic?.title ?: post?.title, currentTopic?.favorited ?: post?.isFavorite() ?: false, null, 0, type != TabItem.TOOLBOX)
            videoItems.add(videoViewModel!!)
        }
        // The mark-watched row is added only for a single post.
        if (post != null) {
            markWatchedViewModel = MarkWatchedViewModel(watched = post?.watched ?: false, tabUrl = post?.downloadTab)
            videoItems.add(markWatchedViewModel!!)
        }
        videoSection.dataSource = videoItems
        items.add(videoSection)

        // Audio Items
        currentTopic?.let { topic ->
            val audioViewModels = topic.jamTracks?.mapNotNull { it.viewModel } ?: listOf()
            if (audioViewModels.isNotEmpty()) {
                val audioSection = SectionViewModel()
                audioSection.header = HeaderViewModel("JAM TRACKS", 17, true, true, false, false, null, R.color.black22)
                audioSection.dataSource = audioViewModels
                items.add(audioSection)
            }
            // The action row shows completed when topicCompleted equals 1.
            actionSection.dataSource = listOf(TopicActionViewModel(topic.topicCompleted == 1))
            items.add(actionSection)
        }
        // The topic's pdfLink wins over the post's downloadTab; when a link exists, the course
        // book row goes before the footer row.
        val googleDriveLink = currentTopic?.pdfLink ?: post?.downloadTab
        if (!googleDriveLink.isNullOrEmpty()) {
            courseBookViewModel = CourseBookViewModel(googleDriveLink)
            footerSection.dataSource = listOf(courseBookViewModel!!, FooterViewModel())
        } else {
            footerSection.dataSource = listOf(FooterViewModel())
        }
        items.add(footerSection)
        adapter?.updateItems(items)
        recyclerView.scrollToPosition(0)
    }

    private fun resetRecyclerViewItems() {
        items.clear()
        // The empty list is pushed first. Then each visible VideoView holder has its
        // currentPosition set to 0.
        adapter?.updateItems(items)
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val viewHolder = recyclerView.getChildViewHolder(child)
            if (viewHolder is VideoView) viewHolder.currentPosition = 0L
        }
    }

    override fun onFavoritePressed() {
        // Flips the flag on the video row, then sends the favorite or remove request for the
        // current topic.
        val favorite = !(videoViewModel?.isFavorite ?: false)
        videoViewModel?.isFavorite = favorite
        favoriteTopic(favorite)
    }

    override fun expandCourseBook(expand: Boolean) {
        courseBookViewModel?.expand = expand
        // The course book sits in the footer, the last section, so only that section is refreshed.
        adapter?.notifySectionChanged(items.lastIndex)
    }

    override fun onTopicActionPressed(action: TopicAction) {
        if (action == TopicAction.next) {
            nextTopic()
        } else if (action == TopicAction.previous) {
            prevTopic()
        } else if (action == TopicAction.complete) {
            // The row is updated locally right after the request is sent, without waiting for a
            // server reply.
            val index = items.indexOf(actionSection)
            markTopicAsComplete()
            (actionSection.dataSource[0] as? TopicActionViewModel)?.completed = true
            adapter?.notifySectionChanged(index)
        } else if (action == TopicAction.incomplete) {
            markTopicAsComplete(false)
            val index = items.indexOf(actionSection)
            (actionSection.dataSource[0] as? TopicActionViewModel)?.completed = false
            adapter?.notifySectionChanged(index)
        }
    }

    override fun onCourseNavigationItemPressed(id: Int) {
        // Choosing a topic collapses the navigation. An id found in no lesson returns before
        // currentTopic is assigned, so the current topic stays.
        courseNavigation?.expanded = false
        adapter?.notifyDataSetChanged()
        currentTopic = lessons?.firstNotNullOfOrNull {
            it.topics?.firstOrNull { topic ->
                topic.id == id
            }
        } ?: return
        // The new topic's video starts at position 0.
        videoViewModel?.currentPosition = 0
        if (type == TabItem.YOUR_CORSES) {
            ViewingSettings.setLastLesson(this, currentTopic?.courseId, currentTopic?.id)
        }
        loadVideoAndSetupItems(currentTopic?.vimeoId)
    }

    override fun onCourseNavigationPressed() {
        // Toggles the navigation and scrolls to the top, where the navigation row sits.
        courseNavigation?.expanded = !(courseNavigation?.expanded ?: false)
        adapter?.notifyDataSetChanged()
        recyclerView.scrollToPosition(0)
    }

    fun nextTopic() {
        // Finds the lesson that owns the current topic, then the topic's position inside that
        // lesson.
        val currentLessonIndex = lessons?.indexOfFirst {
            it.id == currentTopic?.lessonId
        } ?: return

        val currentTopicIndex = lessons?.get(currentLessonIndex)?.topics?.indexOfFirst {
            it.id == currentTopic?.id
        } ?: return

        if (currentLessonIndex < (lessons?.size ?: 0) || currentTopicIndex < (lessons?.get(currentLessonIndex)?.topics?.size
                ?: 0)
        ) {
            // Within a lesson the index advances by one; from a lesson's last topic it wraps to
            // topic 0 of the next lesson. Example: at topic 2 of a three-topic lesson 0, the next
            // is lesson 1, topic 0.
            val nextTopicIndex =
                if ((lessons?.get(currentLessonIndex)?.topics?.size ?: 0) > (currentTopicIndex + 1)) currentTopicIndex + 1 else 0
            val nextLessonIndex =
                if ((lessons?.get(currentLessonIndex)?.topics?.size
                        ?: 0) > (currentTopicIndex + 1)
                ) currentLessonIndex else currentLessonIndex + 1
            // Past the last lesson, or into a lesson with no topics, nothing changes.
            if ((lessons?.size ?: 0) > nextLessonIndex) {
                if ((lessons?.get(nextLessonIndex)?.topics?.size ?: 0) > nextTopicIndex) {
                    videoViewModel?.currentPosition = 0
                    currentTopic = lessons?.get(nextLessonIndex)?.topics?.get(nextTopicIndex)
                    if (type == TabItem.YOUR_CORSES) {
                        ViewingSettings.setLastLesson(this, currentTopic?.courseId, currentTopic?.id)
                    }
                    loadVideoAndSetupItems(currentTopic?.vimeoId)
                }
            }
        }
    }

    fun prevTopic() {
        val currentLessonIndex = lessons?.indexOfFirst {
            it.id == currentTopic?.lessonId
        } ?: return

        val currentTopicIndex = lessons?.get(currentLessonIndex)?.topics?.indexOfFirst {
            it.id == currentTopic?.id
        } ?: return

        // On the first topic of the first lesson there is nothing earlier, so nothing happens.
        if (currentLessonIndex != 0 || currentTopicIndex != 0) {
            // Stepping back across a lesson boundary lands on the last topic of the previous
            // lesson. Example: lesson 2, topic 0 becomes lesson 1, topic 1 when lesson 1 has two
            // topics. If that lesson has no topics, the current topic stays.
            val prevTopicIndex = if ((currentTopicIndex - 1) >= 0) currentTopicIndex - 1
                else (lessons?.get(currentLessonIndex - 1)?.topics?.size ?: 0) - 1
            val prevLessonIndex = if ((currentTopicIndex - 1) >= 0) currentLessonIndex else currentLessonIndex - 1
            currentTopic = lessons?.get(prevLessonIndex)?.topics?.getOrNull(prevTopicIndex) ?: return
            if (type == TabItem.YOUR_CORSES) {
                ViewingSettings.setLastLesson(this, currentTopic?.courseId, currentTopic?.id)
            }
            loadVideoAndSetupItems(currentTopic?.vimeoId)
        }
    }

    fun markTopicAsComplete(shouldMarkAsCompleted: Boolean = true) {
        // Sends the completed or incompleted action with the current topic's course and topic ids.
        val action = if (shouldMarkAsCompleted) "mark_process_completed" else "mark_process_incompleted"
        PostsAPIManager.userActionForPost(action, null, currentTopic?.courseId, currentTopic?.id)
    }

    fun favoriteTopic(shouldFavorite: Boolean = true) {
        val action = if (shouldFavorite) "favorite_topic" else "remove_favorite_topic"
        // The favorite action carries the topic id in the second argument, not the course and
        // topic slots used for completion.
        PostsAPIManager.userActionForPost(action, currentTopic?.id, null, null, false)
    }

    /**
     * Cancels the timer and drops the reference so onVideoStarted's hand-off no longer has a timer
     * to stop.
     */
    private fun destroyTimer() {
        cancelTimer()
        timer = null
    }

    private fun cancelTimer() {
        timer?.cancel()
        // purge removes cancelled tasks from the timer's queue.
        timer?.purge()
    }

    override fun onMarkWatched(watched: Boolean) {
        markWatchedViewModel?.watched = watched
        val action = if (watched) "add_to_watched" else "remove_from_watched"
        // The PLAY_SONGS tab sends song actions instead of watched actions; a missing post id is
        // sent as 0.
        val actionReal = if (type == TabItem.PLAY_SONGS) {
            if (watched) "mark_song_as_completed" else "mark_song_as_uncompleted"
        } else {
            action
        }
        PostsAPIManager.userActionForPost(actionReal, null, null, post?.postId ?: 0, true)
    }

    override fun onVideoFinished() {
        // With automark on, the first lesson containing the current topic gets that topic's
        // topicCompleted set to 1 locally. The completed request is sent even when the lesson list
        // is empty and the loop is skipped.
        val lastLessonIndex = (lessons?.size ?: 0) - 1
        if (AuthAPIManager.automarkLessons) {
            if (lastLessonIndex >= 0) {
                for (i in 0..lastLessonIndex) {
                    val currentTopicIndex = lessons?.get(i)?.topics?.indexOfFirst {
                        it.id == currentTopic?.id
                    }

                    if (currentTopicIndex != null && currentTopicIndex >= 0) {
                        lessons?.get(i)?.topics?.get(currentTopicIndex)?.topicCompleted = 1
                        break
                    }
                }
            }

            PostsAPIManager.userActionForPost("mark_process_completed", null, currentTopic?.courseId, currentTopic?.id)
        }
        // With autoplay on, a finished video moves on through the same nextTopic path as the next
        // button.
        if (AuthAPIManager.autoplayLessons) {
            nextTopic()
        }
    }

    override fun onVideoStarted(timer: Timer?) {
        // The timer held so far is stopped, and the video's timer is kept so onDestroy can cancel
        // it.
        cancelTimer()
        this.timer = timer
    }
}
