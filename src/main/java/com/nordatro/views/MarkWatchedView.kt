/*
 * Binds a MarkWatchedViewModel to a row with a mark-watched toggle and a download button. Binding
 * styles the toggle from the item's watched flag. A press reports the opposite value to the
 * listener and restyles the button straight away, and the download button opens the item's tabUrl.
 */
package com.nordatro.views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.openUrl
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.MarkWatchedViewModel

class MarkWatchedView(itemView: View) : BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item is MarkWatchedViewModel) {
            with(item) {
                // The button is hidden when tabUrl is null or empty, so the click handler below is
                // reachable only with a URL to open.
                itemView.findViewById<LinearLayout>(R.id.downloadBtn).visibility =
                    if (tabUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                setMarkBtnAppearance(watched)

                itemView.findViewById<LinearLayout>(R.id.markWatchedBtn).setOnClickListener {
                    // The value comes from the watched flag captured at bind time. For watched =
                    // false the listener receives true, and the button switches to the watched
                    // styling without waiting for a rebind.
                    val markAsWatched = !watched
                    listener?.onMarkWatched(markAsWatched)
                    setMarkBtnAppearance(markAsWatched)
                }

                itemView.findViewById<LinearLayout>(R.id.downloadBtn).setOnClickListener {
                    tabUrl?.openUrl(itemView.context)
                }
            }
        }
    }

    /**
     * The label, icon tint, text colour and background all follow the same flag. True gives
     * mark_not_watched, white, white and rounded_corners_mark_not_complete. False gives
     * mark_watched, grayAAA, grayAAA and rounded_corners_mark_complete.
     */
    private fun setMarkBtnAppearance(watched: Boolean) {
        itemView.findViewById<TextView>(R.id.markTxt).text =
            itemView.context.getString(
                if (watched) R.string.mark_not_watched else R.string.mark_watched
            )

        itemView.findViewById<ImageView>(R.id.markImg).imageTintList = ColorStateList.valueOf(
            itemView.context.resources.getColor(
                if (watched) R.color.white else R.color.grayAAA
            )
        )

        itemView.findViewById<TextView>(R.id.markTxt).setTextColor(
            itemView.context.resources.getColor(
                if (watched) R.color.white else R.color.grayAAA
            )
        )

        itemView.findViewById<LinearLayout>(R.id.markWatchedBtn).setBackgroundResource(
            if (watched) R.drawable.rounded_corners_mark_not_complete else R.drawable.rounded_corners_mark_complete
        )
    }
}
