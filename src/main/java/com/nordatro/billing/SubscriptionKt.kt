@file:JvmName("SubscriptionKt")

package com.nordatro.billing

import java.text.SimpleDateFormat
import java.util.Date

fun Long.convertLongToTime(format: String) : String {
    val date = Date(this)
    val formatter = SimpleDateFormat(format)
    return formatter.format(date)
}
