/*
 * Binds the view_footer layout and carries no data beyond that layout id.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class FooterViewModel() : BaseViewModel(R.layout.view_footer)
