/*
 * Pairs an optional header with the view models under it. It has no layout of its own.
 */
package com.nordatro.views.viewmodels

class SectionViewModel (
        var header: HeaderViewModel? = null,
        var dataSource: List<BaseViewModel> = emptyList()
)
