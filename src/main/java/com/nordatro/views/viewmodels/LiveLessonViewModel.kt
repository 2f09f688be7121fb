/*
 * Data for the view_live_lesson layout: a YouTube id and about and question texts, all null by
 * default.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class LiveLessonViewModel(
        val youtubeId: String? = null,
        val aboutTitle: String? = null,
        val aboutDesc: String? = null,
        val questionTitle: String? = null,
        val questionDesc: String? = null
) : BaseViewModel(R.layout.view_live_lesson)
