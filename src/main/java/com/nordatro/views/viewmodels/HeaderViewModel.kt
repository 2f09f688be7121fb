/*
 * Display settings for a header bound to view_header. Text size defaults to 28, and expanded,
 * hideArrow and deselectedTextColor can change after construction.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class HeaderViewModel(
    val title: String? = null,
    val textSize: Int = 28,
    val addPadding: Boolean = false,
    val canExpand: Boolean = false,
    var expanded: Boolean = false,
    var hideArrow: Boolean = false,
    var deselectedTextColor: Int? = null,
    val backgroundColor: Int? = null
) : BaseViewModel(R.layout.view_header)
