/*
 * Binds an audio row and keeps its play button, progress bar and time labels in step. setItem
 * draws the row from an AudioViewModel and wires the play button, which flips its own selected
 * state, redraws its icon through playButtonUI and hands the source and new state to playAudio.
 * setProgress lets the owner move the bar and the current-time label while audio plays.
 */
package com.nordatro.views

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.formatTime
import com.nordatro.views.viewmodels.AudioViewModel
import com.nordatro.views.viewmodels.BaseViewModel

class AudioView(itemView: View) : BaseItemView(itemView)
{
    /**
     * Set by the owner; receives the item source and whether the play button is selected after the
     * tap.
     */
    var playAudio: ((String, Boolean) -> Unit)? = null

    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?)
    {
        if (item is AudioViewModel)
        {
            itemView.findViewById<ImageView>(R.id.playBtn).isSelected = item.isPlaying

            playButtonUI()

            itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
            // Progress, max and the time labels share the units of currentTime and duration,
            // narrowed from Long to Int. Max is set first, as progress is clamped to it.
            itemView.findViewById<ProgressBar>(R.id.progressBar).max = item.duration.toInt()
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress = item.currentTime.toInt()
            itemView.findViewById<TextView>(R.id.currentTimeTxt).text = item.currentTime.formatTime

            itemView.findViewById<TextView>(R.id.endTimeTxt).text = item.duration.formatTime
            // Hidden rather than gone, so the label keeps its space when the duration is zero.
            itemView.findViewById<TextView>(R.id.endTimeTxt).visibility = if (item.duration == 0L) View.INVISIBLE else View.VISIBLE

            itemView.findViewById<ImageView>(R.id.playBtn).setOnClickListener {

                it.isSelected = !it.isSelected
                playButtonUI()

                // Selection and icon still toggle with no source; only the playAudio call is
                // skipped.
                if (!item.source.isNullOrEmpty())
                {
                    playAudio?.invoke(item.source, it.isSelected)
                }
            }
        }
    }

    fun playButtonUI()
    {
        val playBtn = itemView.findViewById<ImageView>(R.id.playBtn)
        playBtn.setImageResource(if (playBtn.isSelected) R.drawable.ic_pause else R.drawable.ic_play_small)
    }

    fun setProgress(progress: Int)
    {
        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = progress
        itemView.findViewById<TextView>(R.id.currentTimeTxt).text = progress.toLong().formatTime
    }
}
