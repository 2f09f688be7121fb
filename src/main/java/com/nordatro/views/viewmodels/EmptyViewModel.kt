/*
 * Model with no data that only selects the view_empty layout.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class EmptyViewModel : BaseViewModel(R.layout.view_empty)
