/*
 * Binds view_subscribe and carries no data beyond that layout id.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class SubscribeViewModel : BaseViewModel(R.layout.view_subscribe)
