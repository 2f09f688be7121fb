/*
 * One filter choice. FilterViewModel matches these by id when one is set, otherwise by type.
 */
package com.nordatro.views.viewmodels

data class PopupWindowItemViewModel(
    val type: FilterType = FilterType.default,
    val id: Int? = null,
    val title: String? = null
)
