/*
 * Binds each Review from a fixed list to a ReviewView inflated from a single row layout, so there
 * is one view type and no tap handling. onBindViewHolder indexes items by the position
 * RecyclerView passes.
 */
package com.nordatro.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.model.onboarding.Review
import com.nordatro.views.onboarding.ReviewView

class ReviewsAdapter(private val items: List<Review>)
    : RecyclerView.Adapter<ReviewView>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ReviewView {
        return ReviewView(LayoutInflater.from(viewGroup.context).inflate(
            R.layout.view_review, viewGroup, false))
    }

    override fun onBindViewHolder(view: ReviewView, position: Int) {
        val item = items[position]
        view.setItem(item)
    }

    override fun getItemCount() = items.size
}
