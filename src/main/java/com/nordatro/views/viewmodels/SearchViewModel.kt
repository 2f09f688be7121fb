/*
 * Options for a search bar bound to view_search. The hint defaults to "Search", and buttons and
 * field are shown by default. The favorite and action flags can change later.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class SearchViewModel(
    val hint: String = "Search",
    val showButtons: Boolean = true,
    val showSearch: Boolean = true,
    var hideFavorite: Boolean = false,
    var hideAction: Boolean = false,
    val actionTitle: String? = null,
    val actionIcon: Int? = null,
    var isFavorite: Boolean = false
) : BaseViewModel(R.layout.view_search)
