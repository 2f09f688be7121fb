/*
 * Persists subscription state in a private SharedPreferences file named "Subscription": the active
 * tier as an enum ordinal, the trial start time, the purchase time and two server IDs. Billing
 * writes the tier and purchase time after checking Play, and clears the IDs after a successful
 * cancellation. Readers fall back to defaults of -1 or 0 when a key is missing, and those defaults
 * double as "none" markers.
 */
package com.nordatro.billing

import android.content.Context
import android.content.SharedPreferences
import com.nordatro.enums.SubscriptionType
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * Formats epoch milliseconds with the given pattern in the default locale and time zone.
 */
fun Long.convertLongToTime(format: String) : String {
    val date = Date(this)
    val formatter = SimpleDateFormat(format)
    return formatter.format(date)
}

object Subscription {
    fun getActiveSubscription(context: Context): SubscriptionType? {
        val index = getSubscriptionPreferences(context)
            .getInt("active_subscription", -1)
        // A stored -1 or an index at or beyond the enum's size yields null, so the -1 that Billing
        // writes means no active tier.
        return if (index != -1 && SubscriptionType.values().size > index)
            SubscriptionType.values()[index]
        else null
    }

    fun setActiveSubscription(context: Context, type: Int) {
        val editor = getSubscriptionPreferences(context).edit()
        editor.putInt("active_subscription", type)
        editor.apply()
    }

    /**
     * Codes returned by isTrialPeriod.
     */
    var TRIAL_NOT_ACTIVE = 0
    var TRIAL_ACTIVE = 1
    var TRIAL_FINISHED = 2

    fun setFreeTrialPeriod(context: Context, freeTrialDate: Long) {
        val editor = getSubscriptionPreferences(context).edit()
        editor.putLong("free_trial", freeTrialDate)
        editor.apply()
    }

    fun isTrialPeriod(context: Context): Int {
        val activeFreeTrialTime = getSubscriptionPreferences(context)
            .getLong("free_trial", 0)
        return when {
            // A missing key reads as 0 and means no trial started; -1, written by
            // removeTrialPeriod, means ended.
            activeFreeTrialTime == 0.toLong() -> TRIAL_NOT_ACTIVE
            activeFreeTrialTime == (-1).toLong() -> TRIAL_FINISHED
            else -> {
                // Integer division gives whole days since the start: 14.9 days gives 14 and
                // TRIAL_ACTIVE, 15 days gives TRIAL_FINISHED; abs counts a future start time the
                // same way.
                val daysPassed = abs(Date().time - activeFreeTrialTime) / (1000 * 60 * 60 * 24)
                if (daysPassed <= 14) TRIAL_ACTIVE else TRIAL_FINISHED
            }
        }
    }

    fun removeTrialPeriod(context: Context) {
        setFreeTrialPeriod(context, -1)
    }

    fun setPurchaseTime(context: Context, purchaseTime: Long) {
        val editor = getSubscriptionPreferences(context).edit()
        editor.putLong("purchase_time", purchaseTime)
        editor.apply()
    }

    fun purchaseTime(context: Context): Long {
        return getSubscriptionPreferences(context)
            .getLong("purchase_time", 0)
    }

    fun purchaseDate(context: Context): String? {
        val time = purchaseTime(context)
        // 0 means no purchase time was recorded, so there is no date to show.
        if (time == 0.toLong()) return null
        // Static time constants
        val year = 189341712L
        val nomOfMonths = 12
        val oneMonth = year / nomOfMonths
        // Adds oneMonth, multiplied by 1000, to the purchase time in milliseconds and formats the
        // resulting day.
        return (time + oneMonth * 1000).convertLongToTime("dd/MM/yyyy")
    }

    fun setActiveSubscriptionResponseObject(context: Context, subId: Int? ,parentId: Int?) : Boolean {
        // A null parentId writes nothing and returns false; a null subId is stored as 0.
        if (parentId == null)
            return false
        val editor = getSubscriptionPreferences(context).edit()
        try {
            editor.putInt("subscription_id", subId ?: 0)
            editor.putInt("parent_order_id",parentId)
            editor.apply()
        }
        catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * After removal both ID getters return their default of 0.
     */
    fun removeSubscriptionObject(context: Context) : Boolean {
        val editor = getSubscriptionPreferences(context).edit()
        try {
            editor.remove("subscription_id")
            editor.remove("parent_order_id")
            editor.apply()
        }
        catch (e: Exception) {
            return false
        }
        return true
    }

    fun getSubscriptionId(context: Context) : Int {
        return getSubscriptionPreferences(context)
            .getInt("subscription_id", 0)
    }

    fun getParentId(context: Context) : Int {
        return getSubscriptionPreferences(context)
            .getInt("parent_order_id", 0)
    }

    private fun getSubscriptionPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("Subscription", Context.MODE_PRIVATE)
    }
}
