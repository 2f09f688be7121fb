/*
 * Audio row model whose duration, currentTime, isPlaying and loop are mutable, so playback state
 * can change in place.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class AudioViewModel(val title: String? = null, val source: String?= null , var duration: Long = 0,
                     var currentTime: Long = 0, var isPlaying: Boolean = false,
                     var loop: Boolean = false) : BaseViewModel(R.layout.view_audio)
