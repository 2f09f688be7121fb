/*
 * Binds a video list item: it plays the model's video with a MediaController and lets the user
 * loop a segment chosen on a two-thumb RangeSlider. Once the player is prepared, the slider is
 * sized to the duration, playback resumes from the model's saved position, and a one-second Timer
 * starts. Each tick records currentPosition and, while segment looping is selected, jumps back to
 * loopStart once loopEnd is reached. The slider, reset button and timer all share loopStart,
 * loopEnd and duration, and favorite, start and finish events go to the adapter listener.
 */
package com.nordatro.views

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.widget.MediaController
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter.BaseAdapterListener
import com.nordatro.helpers.formatTime
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.VideoViewModel
import kotlinx.android.synthetic.main.view_video.view.*
import java.util.Timer
import java.util.TimerTask

class VideoView(itemView: View): BaseItemView(itemView) {

    private var mediaController: MediaController? = null
    /**
     * Stays 0 until onPrepared, so a reset pressed before then sets loopEnd to 0.
     */
    private var duration = 0L
    private var loopStart: Long = 0L
    private var loopEnd: Long = 0L
    private var timer: Timer? = null
    /**
     * The selection state of loopSegmentBtn is the only switch for segment looping, flipped in its
     * click handler.
     */
    private val loopSegmentEnabled get() = itemView.loopSegmentBtn.isSelected

    /**
     * Public so the adapter can read it; overwritten with the model's position on prepare, then by
     * every timer tick.
     */
    var currentPosition: Long = 0L
    var listener: BaseAdapterListener? = null

    override fun setItem(item: BaseViewModel, listener: BaseAdapterListener?) {

        if (item is VideoViewModel) {
            this.listener = listener

            // A new controller is made on each bind but only attached to the VideoView in
            // onPrepared.
            mediaController = MediaController(itemView.videoView.context)
            mediaController?.setMediaPlayer(itemView.videoView)

            itemView.videoView.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {

                    // A null player gives duration 0, collapsing the slider range to 0..0.
                    duration = mp?.duration?.toLong() ?: 0L

                    itemView.endTimeTxt.text = duration.formatTime
                    itemView.rangeSlider.valueTo = duration.toFloat()
                    // The loop segment starts as the whole video, e.g. duration 90000 gives thumbs
                    // at 0f and 90000f.
                    itemView.rangeSlider.values = listOf(0f, duration.toFloat())

                    itemView.thumbImg.visibility = View.INVISIBLE
                    itemView.videoView.setMediaController(mediaController)
                    mediaController?.setAnchorView(itemView.videoView)
                    currentPosition = item.currentPosition
                    seekTo(currentPosition)
                    itemView.videoView.start()

                    // The timer starts only after preparation, so loop checks never read an
                    // unprepared player.
                    timerCounter()
                }
            })

            itemView.videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
                override fun onCompletion(mp: MediaPlayer?) {
                    listener?.onVideoFinished()
                }
            })

            itemView.videoView.setVideoPath(item.videoUrl)
            setFavoriteTint(item.isFavorite)
            itemView.titleTxt.text = item.title
            itemView.favoriteBtn.visibility = if (item.showFavorite) View.VISIBLE else View.GONE

            itemView.favoriteBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The tint shows the toggled state at once; item.isFavorite itself is not
                    // changed here.
                    setFavoriteTint(!item.isFavorite)
                    listener?.onFavoritePressed()
                }
            })

            itemView.rangeSlider.setLabelBehavior(LabelFormatter.LABEL_GONE)
            itemView.rangeSlider.addOnChangeListener(object : RangeSlider.OnChangeListener{
                override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
                    // values[0] is the lower thumb and values[1] the upper; floats are truncated,
                    // e.g. 12345.7f becomes 12345 ms.
                    loopStart = slider.values[0].toLong()
                    loopEnd = slider.values[1].toLong()

                    itemView.startTimeTxt.text = loopStart.formatTime
                    itemView.endTimeTxt.text = loopEnd.formatTime

                    if (loopSegmentEnabled){
                        seekTo(loopStart)
                    }
                }
            })

            itemView.loopResetBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {

                    loopStart = 0L
                    loopEnd = duration

                    itemView.rangeSlider.setValues(loopStart.toFloat(), loopEnd.toFloat())
                    itemView.startTimeTxt.text = loopStart.formatTime
                    itemView.endTimeTxt.text = loopEnd.formatTime

                    if (loopSegmentEnabled){
                        seekTo(loopStart)
                    }
                }
            })

            itemView.loopSegmentBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Flips the selection; a null view leaves everything unchanged.
                    v?.isSelected = v?.isSelected == false
                    val color = if (v?.isSelected == true) itemView.context.resources.getColor(R.color.white) else itemView.context.resources.getColor(R.color.grayAAA)
                    itemView.loopSegmentTxt.setTextColor(color)
                    itemView.loopSegmentImg.imageTintList = ColorStateList.valueOf(color)

                    // Enabling jumps straight to the loop start; disabling leaves playback where
                    // it is.
                    if (loopSegmentEnabled){
                        seekTo(loopStart)
                    }
                }
            })

            itemView.loopBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    v?.isSelected = v?.isSelected == false
                    val color = if (v?.isSelected == true) itemView.context.resources.getColor(R.color.colorAccent) else itemView.context.resources.getColor(R.color.grayAAA)
                    itemView.loopBtn.imageTintList = ColorStateList.valueOf(color)
                    // This button only shows or hides the loop controls; looping itself depends on
                    // loopSegmentBtn.
                    itemView.loopVideoContainer.visibility = if (v?.isSelected == true) View.VISIBLE else View.GONE
                }
            })
        }
    }

    // Polls the playback position every second and jumps back to the loop start once the segment end is passed
    private fun timerCounter(){
        // Cancelling the previous timer keeps a re-prepared video from running two pollers at
        // once.
        timer?.cancel()
        timer?.purge()
        timer = null
        timer = Timer()
        val timerTask = object : TimerTask(){

            override fun run() {
                // The player and the loop bounds belong to the main thread, so each tick runs there.
                itemView.post {
                    currentPosition = itemView.videoView.currentPosition.toLong()

                    // With one-second ticks, playback can pass loopEnd by up to a second, e.g.
                    // loopEnd 5000 with ticks at 4800 and 5800 seeks back at 5800.
                    if (loopSegmentEnabled && currentPosition >= loopEnd){
                        seekTo(loopStart)
                    }
                }
            }
        }
        // First tick immediately, then every 1000 ms.
        timer?.schedule(timerTask, 0L, 1000L)
        // The listener receives the timer itself, so it can cancel polling from outside.
        listener?.onVideoStarted(timer)
    }

    private fun seekTo(millis: Long){
        // VideoView.seekTo takes an Int, so the millisecond value is narrowed.
        itemView.videoView.seekTo(millis.toInt())
        // Every seek also resumes playback, even if it was paused.
        itemView.videoView.start()
    }

    private fun setFavoriteTint(isFavorite: Boolean){
        // Yellow marks a favorite, gray66 an ordinary item.
        itemView.favoriteBtn.imageTintList = ColorStateList.valueOf(itemView.context.resources.getColor(if (isFavorite) R.color.yellow else R.color.gray66))
    }
}
