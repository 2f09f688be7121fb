@file:JvmName("BillingKt")

package com.nordatro.billing

val coreProductID = "com.nordatro.core.membership"
val plusProductID = "com.nordatro.plus.membership"
val maxProductID = "com.nordatro.max.membership"
