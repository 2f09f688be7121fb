/*
 * Binds view_profile_info and carries no data beyond that layout id.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R

class ProfileInfoViewModel() : BaseViewModel(R.layout.view_profile_info)
