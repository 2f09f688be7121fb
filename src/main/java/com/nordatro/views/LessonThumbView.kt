/*
 * Binds a LessonThumbViewModel to a thumbnail tile. It shows the title, loads the image through
 * Glide with a placeholder and a rounded crop, and forwards taps as a lesson press.
 */
package com.nordatro.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.LessonThumbViewModel

class LessonThumbView (itemView: View) : BaseItemView(itemView)  {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        (item as? LessonThumbViewModel)?.let { item ->
            itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
            // DiskCacheStrategy.ALL caches both the source image and the transformed result on
            // disk, and dontAnimate skips the crossfade when the image arrives.
            val options = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

            // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
            // cropped image; RoundedCorners takes its radius of 20 in pixels.
            Glide.with(itemView.context).load(item.image).apply(options).transform(CenterCrop(), RoundedCorners(20)).into(itemView.findViewById<ImageView>(R.id.thumbImg))

            itemView.setOnClickListener {
                // Builds a new LessonItemViewModel from only the id and title, so the listener
                // gets the same callback as list rows while every other field takes its
                // constructor default.
                listener?.onLessonPressed(LessonItemViewModel(item.id, item.title))
            }
        }
    }
}
