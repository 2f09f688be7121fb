/*
 * Data for one footer entry: a required title with an optional url and icon.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class FooterItemViewModel(
    val title: String,
    val url: String? = null,
    val icon: Int? = null
) : BaseViewModel(R.layout.view_footer_item)
