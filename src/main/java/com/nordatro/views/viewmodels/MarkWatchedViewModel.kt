/*
 * A mutable watched flag, false by default, and an optional tab url for view_mark_watched.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class MarkWatchedViewModel(
        var watched: Boolean = false,
        val tabUrl: String? = null
) : BaseViewModel(R.layout.view_mark_watched)
