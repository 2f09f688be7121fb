/*
 * Maps each of the three membership tiers to its display string resources, a video id, a numeric
 * product id and a billing SKU. Each property is an exhaustive when over this, so a new constant
 * will not compile until every property gets a branch.
 */
package com.nordatro.enums

import com.nordatro.R
import com.nordatro.billing.coreProductID
import com.nordatro.billing.maxProductID
import com.nordatro.billing.plusProductID

/**
 * MasterclassFragment sends SubscriptionType.max.ordinal as an int extra, so reordering these
 * constants changes which tier that number stands for.
 */
enum class SubscriptionType {
    core,
    plus,
    max;

    val joinTitle: Int
        get() = when (this) {
            core ->
                R.string.gz_membership
            plus ->
                R.string.gz_plus_membership
            max ->
                R.string.gz_max_membership
        }

    val joinPrice: Int
        get() = when (this) {
            core ->
                R.string.try_seven_days_core
            plus ->
                R.string.try_seven_days_plus
            max ->
                R.string.try_seven_days_max
        }

    val joinDesc: Int
        get() = when (this) {
            core ->
                R.string.gz_membership_desc
            plus ->
                R.string.gz_plus_membership_desc
            max ->
                R.string.gz_max_membership_desc
        }

    val joinVimeoId: String
        get() = when (this) {
            core ->
                "486075751"
            plus ->
                "486078662"
            max ->
                "486077066"
        }

    /**
     * A fixed numeric string per tier, kept apart from sku, which takes its value from the billing
     * package's product constants.
     */
    val productId: String
        get() = when (this) {
            core ->
                "1503127"
            plus ->
                "1503128"
            max ->
                "1503129"
        }

    val sku: String
        get() = when (this) {
            core ->
                coreProductID
            plus ->
                plusProductID
            max ->
                maxProductID
        }
}
