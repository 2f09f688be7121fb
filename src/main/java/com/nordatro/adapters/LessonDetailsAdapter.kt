/*
 * Lists lesson sections through BaseAdapter and plays one audio item at a time with a single
 * MediaPlayer. Binding an AudioView installs a playAudio callback. A play press records the item's
 * section, position and view, marks it as the only playing item in its section, and hands the URL
 * to playAudio. A pause press pauses the player. While playing, a repeating timer copies the
 * player's position into the view and the view model every second, and clearAudio drops the
 * selection and releases the player.
 */
package com.nordatro.adapters

import android.media.MediaPlayer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.nordatro.enums.SubscriptionType
import com.nordatro.views.AudioView
import com.nordatro.views.BaseItemView
import com.nordatro.views.VideoView
import com.nordatro.views.viewmodels.AudioViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.views.viewmodels.VideoViewModel
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class LessonDetailsAdapter(val list: List<SectionViewModel> = emptyList(), listener: LessonDetailsAdapterListener? = null) :
    BaseAdapter(list, listener) {

    /**
     * Section and position of the current audio item; audioViewModel reads both and yields null
     * unless both are set.
     */
    private var audioSection: Int? = null
    private var audioPosition: Int? = null
    internal var audioMediaPlayer: MediaPlayer? = null
    internal var audioView: AudioView? = null

    /**
     * URL loaded into the current player; a press with the same URL resumes that player rather
     * than building a new one.
     */
    private var audioUrl: String? = null
    private var timer: Timer? = null

    /**
     * Looked up on every read, so it yields null when nothing is selected or the item at that
     * index is not an AudioViewModel.
     */
    private val audioViewModel: AudioViewModel?
        get() {
            val section = audioSection
            val position = audioPosition
            if (section != null && position != null) {
                return items[section].dataSource[position] as? AudioViewModel
            }
            return null
        }

    override fun onBindViewHolder(holder: BaseItemView?, section: Int, relativePosition: Int) {
        super.onBindViewHolder(holder, section, relativePosition)

        if (holder is AudioView) {
            // The lambda captures this bind's section and relativePosition, so a press reports the
            // position the holder was last bound to.
            holder.playAudio = { audioUrl, isPlaying ->
                if (isPlaying) {
                    audioSection = section
                    audioPosition = relativePosition
                    audioView = holder
                    // The whole section is reset before the pressed item is set; for example,
                    // pressing item 2 while item 0 plays leaves only item 2 playing, with item 0's
                    // time back at 0.
                    val viewModels = items[section].dataSource as? List<AudioViewModel>
                    viewModels?.forEach {
                        it.isPlaying = false
                        it.currentTime = 0
                    }
                    audioViewModel?.isPlaying = true
                    notifySectionChanged(section)
                    playAudio(audioUrl)
                } else {
                    pauseAudio()
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseItemView) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoView) {
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseItemView) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoView) {
            // Only the last item of section 0 is checked; its currentPosition keeps the playback
            // position the view had when it left the window.
            val videoViewModel = items[0].dataSource.lastOrNull() as? VideoViewModel
            videoViewModel?.currentPosition = holder.currentPosition
        }
    }

    private fun playAudio(audioUrl: String) {
        // The same URL means a resume after pauseAudio, so the existing player restarts and the
        // timer is rebuilt.
        if (this.audioUrl == audioUrl) {
            audioMediaPlayer?.start()
            setAudioTimerCounter()
            return
        } else {
            // With a different URL, the timer is cancelled before the old player is released.
            if (audioMediaPlayer != null) {
                cancelTimer()
                stopAudio()
            }
        }
        this.audioUrl = audioUrl
        audioMediaPlayer = MediaPlayer()
        try {
            audioMediaPlayer?.setDataSource(audioUrl)
            // prepareAsync returns at once, so playback, the duration and the timer start only in
            // the prepared listener.
            audioMediaPlayer?.prepareAsync()
            audioMediaPlayer?.setOnPreparedListener {
                audioMediaPlayer?.start()
                // The duration is in milliseconds, the same unit the timer writes into
                // currentTime.
                audioViewModel?.duration = it.duration.toLong()
                notifySectionChanged(audioSection ?: 0)
                setAudioTimerCounter()
            }
            // Without loop, completion only leaves the player at its end.
            audioMediaPlayer?.setOnCompletionListener {
                val isLoop = audioViewModel?.loop ?: false
                if (isLoop) {
                    audioMediaPlayer?.seekTo(0)
                    audioMediaPlayer?.start()
                }
            }
        } catch (e: IOException) {
            Log.e("MediaPlayer", "prepare() failed")
            // The item is shown stopped again, and the next press starts over with a new player.
            audioViewModel?.isPlaying = false
            notifySectionChanged(audioSection ?: 0)
            clearAudio()
        }
    }

    private fun pauseAudio() {
        // The player and audioUrl stay, so a later playAudio call with the same URL resumes from
        // the paused position.
        cancelTimer()
        audioMediaPlayer?.pause()
    }

    private fun stopAudio() {
        audioMediaPlayer?.release()
        // Nulling the field turns later ?. calls into no-ops until playAudio builds a new player.
        audioMediaPlayer = null
    }

    private fun setAudioTimerCounter() {
        // A cancelled java.util.Timer cannot take new tasks, so a fresh one is built after
        // cancelling any old one, keeping at most one timer.
        cancelTimer()
        timer = Timer()

        // The first run is immediate, then it repeats every 1000 ms on the timer's own thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                val time = audioMediaPlayer?.currentPosition ?: 0
                // clearAudio may have dropped the view while this run was under way.
                (audioView?.itemView?.context as? AppCompatActivity)?.runOnUiThread {
                    audioView?.setProgress(time)
                }
                audioViewModel?.currentTime = time.toLong()
            }
        }, 0, 1000)
    }

    private fun cancelTimer() {
        timer?.let {
            it.cancel()
            it.purge()
        }
        timer = null
    }

    /**
     * Public reset that forgets the selection and URL, so the next press builds a new player; the
     * timer is cancelled before the player is released.
     */
    fun clearAudio() {
        audioSection = null
        audioPosition = null
        audioView = null
        audioUrl = null
        cancelTimer()
        stopAudio()
    }

    /**
     * Empty defaults for these callbacks mean an implementer needs no override for any member
     * listed here.
     */
    interface LessonDetailsAdapterListener : BaseAdapterListener {
        override fun onCoursePressed(id: Int) {}
        override fun onActionPressed() {}
        override fun onLessonPressed(item: LessonItemViewModel) {}
        override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {}
        override fun selectedFilter(item: PopupWindowItemViewModel, isLeft: Boolean) {}
        override fun onSearchTextChanged(text: String?) {}
        override fun onSelectedSubscription(type: SubscriptionType) {}
    }
}
