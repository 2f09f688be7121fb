/*
 * Gson-mapped subscription reply whose nullable fields stay null when their JSON keys are absent.
 */
package com.nordatro.model

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    var success: Int?,
    var message: String?,
    @SerializedName("subscription_id")
    var subscriptionId: Int?,
    @SerializedName("parent_order_id")
    var parentId: Int?
)
