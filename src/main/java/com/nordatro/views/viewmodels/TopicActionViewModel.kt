/*
 * Holds a mutable completed flag, false by default, for the view_topic_action layout.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class TopicActionViewModel(var completed: Boolean = false) : BaseViewModel(R.layout.view_topic_action)
