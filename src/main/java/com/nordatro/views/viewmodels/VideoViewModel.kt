/*
 * Holds state for one view_video item; title, favorite flag and currentPosition can change after
 * construction, while URL, timer and showFavorite stay fixed.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R
import java.util.Timer

class VideoViewModel(val videoUrl: String? = null,
                     var title: String? = null,
                     var isFavorite: Boolean = false,
                     val timer: Timer? = null,
                     var currentPosition: Long = 0,
                     val showFavorite: Boolean = true) : BaseViewModel(R.layout.view_video)
