/*
 * Carries display data for one subscription of a given SubscriptionType, tied to the
 * view_subscription layout passed to BaseViewModel.
 */
package com.nordatro.views.viewmodels

import com.nordatro.R
import com.nordatro.enums.SubscriptionType

/**
 * Only type is required; every other field defaults to null.
 */
class SubscriptionViewModel(val type: SubscriptionType,
                                 val title: String? = null,
                                 val monthDesc : String? = null,
                                 val desc: String? = null,
                                 val buttonTitle: String? = null,
                                 val image: String? = null,
                                 val expiryDate: String? = null) : BaseViewModel(R.layout.view_subscription)
