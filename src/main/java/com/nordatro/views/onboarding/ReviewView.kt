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
import com.nordatro.helpers.px
import com.nordatro.model.onboarding.Review

import per.wsj.library.AndRatingBar

class ReviewView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setItem(item: Review) {
        itemView.findViewById<TextView>(R.id.nameTxt).text = item.author
        itemView.findViewById<TextView>(R.id.reviewTxt).text = item.content
        // A missing rating is shown as a full five stars.
        itemView.findViewById<AndRatingBar>(R.id.ratingBar).rating = item.rating?.toFloat() ?: 5f

        // A recycled row drops the previous review's avatar, and any load of it, first.
        Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.avatarImg))
        val image = item.image
        if (image != null) {
            // The avatar is a bundled drawable referenced by name
            val resId = itemView.context.resources.getIdentifier(image, "drawable", itemView.context.packageName)

            // With no matching drawable, no load is started.
            if (resId > 0) {
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()

                // The avatar is cropped first and then rounded with a .px radius, unlike the
                // .dp radius on course cards.
                Glide.with(itemView.context).load(resId)
                    .apply(options)
                    .transform(CenterCrop(), RoundedCorners(30.px))
                    .into(itemView.findViewById<ImageView>(R.id.avatarImg))
            }
        }
    }
}
