/*
 * Shows one onboarding course, found by the "slug" intent extra, and plays its Vimeo-hosted videos
 * inline. fetchDetails requests the course behind a progress dialog, and its callback stores the
 * result in course and calls setupUI. setupUI fills the texts, review preview and thumbnails, and
 * wires the buttons. A play tap runs playVideo, which hides that video's overlay, stops the
 * previous video and asks Vimeo for the video's files. getVideo then sets the path, and the
 * prepared listener starts playback and records the view in currentVideo.
 */
package com.nordatro.activities

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.nordatro.R
import com.nordatro.adapters.ReviewsAdapter
import com.nordatro.model.onboarding.OnboardingCourseResponseItem
import com.nordatro.network.posts.PostsAPIManager
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.ModelCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.error.VimeoError
import kotlinx.android.synthetic.main.activity_onboarding_course.*

class OnboardingCourseActivity : BaseActivity() {

    // Set to the first download link from the last successful Vimeo lookup, then passed straight
    // to setVideoPath.
    private var videoUrl: String? = null
    // Null until the response arrives. Every read goes through safe calls, so a null course leaves
    // texts empty and makes play taps do nothing.
    private var course: OnboardingCourseResponseItem? = null

    private var reviewsAdapter: ReviewsAdapter? = null

    // Set only when a view finishes preparing. playVideo stops it before loading another video, so
    // only one plays at a time.
    private var currentVideo: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_course)

        // Runs after setContentView because setupUI writes into the synthetic views of this
        // layout.
        fetchDetails()
    }

    fun fetchDetails() {

        // Without a non-empty slug nothing is requested, and the layout keeps its defaults.
        val slug = intent.extras?.getString("slug")

        if (!slug.isNullOrEmpty()) {
            pd?.show()
            // A null response or item still reaches setupUI with course set to null, and the
            // dialog is dismissed either way.
            PostsAPIManager.getIntroCourseDetails(slug) {
                course = it?.item
                setupUI()
                pd?.dismiss()
            }
        }
    }

    fun setupUI() {

        // Content is filled in after the layout is drawn, so the scroll is reset to show it from
        // the top.
        scrollView.scrollTo(0, 0)

        //appbar
        titleTxt.text = course?.title

        //main content
        descTxt.text = course?.excerpt

        // Each bullet is read separately, so a missing list or entry leaves only that text empty.
        stepOneTxt.text = course?.mainBulletPoints?.first
        stepTwoTxt.text = course?.mainBulletPoints?.second
        stepThreeTxt.text = course?.mainBulletPoints?.last

        //what you'll learn
        whatYouLearnOneTitle.text = course?.whatYouWillLearn?.first?.title
        whatYouLearnTwoTitle.text = course?.whatYouWillLearn?.second?.title


        // A missing section hides the heading and both items at once.
        if(course?.whatYouWillLearn == null){
            whatYouLearnTitle.visibility = View.GONE
            whatYouLearnOneDesc.visibility = View.GONE
            whatYouLearnOneTitle.visibility = View.GONE
            whatYouLearnTwoDesc.visibility = View.GONE
            whatYouLearnTwoTitle.visibility = View.GONE
        }else{

            // Each item is hidden by its own title alone, and the heading only when both titles
            // are empty. For example, a first title "" and a second "Basics" hide item one and
            // keep the heading and item two.
            var isEmptyFirst =  course?.whatYouWillLearn?.first?.title.isNullOrEmpty()
            var isEmptySecond =  course?.whatYouWillLearn?.second?.title.isNullOrEmpty()

            if(isEmptyFirst){
                whatYouLearnOneTitle.visibility = View.GONE
                whatYouLearnOneDesc.visibility = View.GONE
            }
            if(isEmptySecond){
                whatYouLearnTwoDesc.visibility = View.GONE
                whatYouLearnTwoTitle.visibility = View.GONE
            }
            if(isEmptyFirst && isEmptySecond){
                whatYouLearnTitle.visibility = View.GONE
            }
        }

        // The flags overload of Html.fromHtml exists from API 24 (N); older devices use the
        // single-argument form. Missing content is read as empty, since fromHtml cannot take null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            whatYouLearnOneDesc.text =
                Html.fromHtml(course?.whatYouWillLearn?.first?.content ?: "", Html.FROM_HTML_MODE_COMPACT)
            whatYouLearnTwoDesc.text =
                Html.fromHtml(course?.whatYouWillLearn?.second?.content ?: "", Html.FROM_HTML_MODE_COMPACT)
        } else {
            whatYouLearnOneDesc.text =
                Html.fromHtml(course?.whatYouWillLearn?.first?.content ?: "")
            whatYouLearnTwoDesc.text =
                Html.fromHtml(course?.whatYouWillLearn?.second?.content ?: "")
        }

        //reviews
        reviewsCountTxt.text = "${course?.reviews?.reviewCount ?: 0} Customer Reviews"

        // Opens ReviewsActivity with the whole reviews object serialized as JSON under "reviews".
        // The same action is bound to viewMoreReviewsBtn below.
        reviewsCountTxt.setOnClickListener {
            showActivityWithExtra(ReviewsActivity::class.java, "reviews", Gson().toJson(course?.reviews))
        }

        // The inline list shows at most the first three reviews. A shorter list is shown whole,
        // and missing reviews give an empty adapter.
        reviewsAdapter = ReviewsAdapter(course?.reviews?.reviews?.take(3) ?: listOf())
        reviewsRecyclerView.adapter = reviewsAdapter
        viewMoreReviewsBtn.setOnClickListener {
            showActivityWithExtra(ReviewsActivity::class.java, "reviews", Gson().toJson(course?.reviews))
        }


        // Load the video thumbnails
        val options = RequestOptions()
            .placeholder(R.drawable.placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        // All four thumbnails share one options object: a placeholder drawable, caching of every
        // image variant on disk, and no fade-in.
        Glide.with(this)
            .load(course?.thumbnailURL)
            .apply(options)
            .into(mainVideoThumbImg)

        Glide.with(this)
            .load(course?.promoVideos?.videoOne?.image)
            .apply(options)
            .into(videoOneThumbImg)

        Glide.with(this)
            .load(course?.promoVideos?.videoTwo?.image)
            .apply(options)
            .into(videoTwoThumbImg)

        Glide.with(this)
            .load(course?.promoVideos?.videoThree?.image)
            .apply(options)
            .into(videoThreeThumbImg)

        // Play buttons
        mainVideoPlayBtn.setOnClickListener {
            // The main video takes its id from salesVideo.id, while the promo videos use videoID.
            // A null or empty id makes the tap do nothing, and the overlay stays.
            val video = course?.salesVideo?.id
            if (!video.isNullOrEmpty()) {
                playVideo(mainVideoView, video)
            }
        }
        videoOnePlayBtn.setOnClickListener {
            val video = course?.promoVideos?.videoOne?.videoID
            if (!video.isNullOrEmpty()) {
                playVideo(videoOneView, video)
            }
        }
        videoTwoPlayBtn.setOnClickListener {
            val video = course?.promoVideos?.videoTwo?.videoID
            if (!video.isNullOrEmpty()) {
                playVideo(videoTwoView, video)
            }
        }
        videoThreePlayBtn.setOnClickListener {
            val video = course?.promoVideos?.videoThree?.videoID
            if (!video.isNullOrEmpty()) {
                playVideo(videoThreeView, video)
            }
        }

        signInBtn.setOnClickListener {
            showActivity(AuthActivity::class.java)
        }
        signUpBtn.setOnClickListener {
            // Sign-up opens the same AuthActivity as sign-in, with "isSignUp" set to true.
            showActivityWithExtra(AuthActivity::class.java,"isSignUp",true)
        }

    }

    // The order matters. Listeners are set before getVideo, because the path is only set in the
    // Vimeo success callback, which then triggers preparation.
    private fun playVideo(videoView: VideoView, videoId: String) {
        hideVideoThumbView(videoView)

        // Stop playback on the current video if any
        currentVideo?.stopPlayback()

        // Initialize MediaController
        val mediaController = MediaController(this)
        mediaController.setMediaPlayer(videoView)

        // The controller is attached, anchored and started only once the media is ready. A failed
        // lookup never reaches here, so currentVideo keeps pointing at the view already stopped.
        videoView.setOnPreparedListener {
            videoView.setMediaController(mediaController)
            mediaController.setAnchorView(videoView)
            videoView.start()

            // Set the current video to the new videoView
            currentVideo = videoView
        }

        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
            }
        })

        getVideo(videoView, videoId)
    }

    private fun hideVideoThumbView(videoView: VideoView?) {
        // Only the tapped video's overlay is hidden, and every other overlay is shown again; with
        // null, every overlay is shown. INVISIBLE keeps the overlay's layout space, unlike GONE.
        mainVideoThumbView.visibility = if (videoView == mainVideoView) View.INVISIBLE else View.VISIBLE
        videoOneThumbView.visibility = if (videoView == videoOneView) View.INVISIBLE else View.VISIBLE
        videoTwoThumbView.visibility = if (videoView == videoTwoView) View.INVISIBLE else View.VISIBLE
        videoThreeThumbView.visibility = if (videoView == videoThreeView) View.INVISIBLE else View.VISIBLE
    }

    private fun getVideo(videoView: VideoView, videoId: String) {
        // Both callbacks hide this loader, so every lookup clears it.
        showLoader()
        VimeoClient.getInstance()
            .fetchNetworkContent("/videos/$videoId", object : ModelCallback<Video>(Video::class.java) {
                override fun failure(error: VimeoError) {
                    hideLoader()
                    // On failure the tapped video's thumbnail overlay is shown again, with the
                    // others.
                    hideVideoThumbView(null)
                }

                override fun success(video: Video?) {
                    val files = video?.download

                    // The non-empty check makes firstOrNull return an entry, but that entry's link
                    // can still be null.
                    if (files != null && files.isNotEmpty()) {
                        // The first download file is taken as listed, with no choice by quality or
                        // size.
                        var file = files.firstOrNull()

                        videoUrl = file?.link
                        videoView.setVideoPath(videoUrl)
                    } else {
                        // Nothing to play, so the tapped video's overlay is shown again.
                        hideVideoThumbView(null)
                    }
                    // Runs after both branches, so the loader is cleared whether or not a path was
                    // set.
                    hideLoader()
                }
            })
    }

}
