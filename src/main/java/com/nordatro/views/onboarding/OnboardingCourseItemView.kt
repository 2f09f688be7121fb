/*
 * Binds one onboarding course to a recycler row: Glide loads the course image into imgView, then
 * the title and instructor byline are set as text.
 */
package com.nordatro.views.onboarding

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.nordatro.R
import com.nordatro.helpers.dp
import com.nordatro.model.onboarding.OnboardingCourse

class OnboardingCourseItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setItem(item: OnboardingCourse) {
        val options = RequestOptions()
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

        // Center crop runs before the rounded corners, so the corners are cut on the cropped
        // frame. Loading into imgView again cancels that view's earlier request.
        Glide.with(itemView.context).load(item.image)
                .apply(options)
                .transform(CenterCrop(), RoundedCorners(40.dp))
                .into(itemView.findViewById<ImageView>(R.id.imgView))

        itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
        // The byline is built inline, so an instructor X shows as "by X".
        itemView.findViewById<TextView>(R.id.bylineTxt).text = "by ${item.instructor}"
    }
}
