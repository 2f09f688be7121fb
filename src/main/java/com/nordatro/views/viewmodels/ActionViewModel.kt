/*
 * Row model carrying only a title, shown with the view_action layout.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class ActionViewModel(val title: String) : BaseViewModel(R.layout.view_action)
