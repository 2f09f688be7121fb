/*
 * Pairs a track title with its audio source.
 */
package com.nordatro.model.course_details

import com.nordatro.views.viewmodels.AudioViewModel

data class JamTrack(
    val title: String?,
    val source: String?
) {
    /**
     * Yields null for a null or empty source, so the !! below never throws.
     */
    val viewModel: AudioViewModel?
        get() = if (source.isNullOrEmpty()) {
            null
        } else AudioViewModel(title, source!!)
}
