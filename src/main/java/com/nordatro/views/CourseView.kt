/*
 * Fills one course row from a CourseViewModel: title, byline, description, favorite marker, a
 * progress bar with its percent text, and a cover image loaded through Glide. Other model types
 * leave the row untouched. Each visibility is set for both the present and the absent case, so a
 * bind never keeps state left by an earlier bind of the same view. Taps on the container hand the
 * course id to the listener.
 */
package com.nordatro.views

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.dp
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseViewModel

class CourseView(itemView: View) : BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item is CourseViewModel) {
            itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
            itemView.findViewById<TextView>(R.id.bylineTxt).text = item.byline
            itemView.findViewById<TextView>(R.id.courseProgressTxt).text = "${item.progress}%"
            itemView.findViewById<ImageView>(R.id.favoriteImg).visibility = if (item.isFavorite) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.descTxt).text = item.description
            // An empty or null description hides the text view instead of leaving a blank gap.
            itemView.findViewById<TextView>(R.id.descTxt).visibility = if (!item.description.isNullOrEmpty()) View.VISIBLE else View.GONE

            // A null progress hides both the bar and its description row; any value shows them
            // both, with the bar set to that value.
            item.progress?.let {
                itemView.findViewById<ProgressBar>(R.id.progressBar).progress = it
                itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.progressDescContainer).visibility = View.VISIBLE
            } ?: run {
                itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.progressDescContainer).visibility = View.GONE
            }
            val options = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

            // CenterCrop runs before RoundedCorners, so the 20.dp corners are cut on the cropped
            // image that fills the view.
            Glide.with(itemView.context)
                .load(item.image)
                .apply(options)
                .transform(CenterCrop(), RoundedCorners(20.dp))
                .into(itemView.findViewById<ImageView>(R.id.imgView))
            // With a null listener the tap is ignored.
            itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener { listener?.onCoursePressed(item.id) }
        }
    }
}
