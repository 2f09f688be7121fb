/*
 * Shows a list of reviews decoded with Gson from a JSON string passed in the "reviews" intent
 * extra.
 */
package com.nordatro.activities

import android.os.Bundle
import com.google.gson.Gson
import com.nordatro.R
import com.nordatro.adapters.ReviewsAdapter
import com.nordatro.model.onboarding.Reviews
import kotlinx.android.synthetic.main.activity_reviews.*

/**
 * Simple list of reviews passed in as a JSON string
 */
class ReviewsActivity : BaseActivity() {

    private lateinit var adapter: ReviewsAdapter
    private var reviews: Reviews? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reviews)

        // Without the extra, no adapter is set and the list stays empty.
        if (intent.getSerializableExtra("reviews") != null) {
            val jsonString = intent.getSerializableExtra("reviews") as String
            reviews = Gson().fromJson(jsonString, Reviews::class.java)

            // A missing reviews array in the JSON gives an empty list.
            val reviewsItems = reviews?.reviews ?: listOf()
            adapter = ReviewsAdapter(reviewsItems)
            recyclerView.adapter = adapter
        }
    }
}
