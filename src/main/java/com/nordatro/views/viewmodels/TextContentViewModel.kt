/*
 * Wraps one optional text, null by default, for the view_text_content layout.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class TextContentViewModel(val text: String? = null) : BaseViewModel(R.layout.view_text_content)
