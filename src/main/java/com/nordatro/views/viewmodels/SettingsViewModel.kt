/*
 * Two mutable switches, both off by default, for the view_settings layout.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class SettingsViewModel(
    var autoSwitch: Boolean = false,
    var markCompleted: Boolean = false
) : BaseViewModel(R.layout.view_settings)
