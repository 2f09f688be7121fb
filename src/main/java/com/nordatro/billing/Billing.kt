/*
 * Connects to the Play Billing service, loads details for three subscription products, starts
 * purchase flows and syncs locally stored subscription state with what Play reports. initiate must
 * run first: it builds the client and, once setup succeeds, requests product details, which
 * onSkuDetailsResponse caches per product; subscribe can only launch a flow after that cache is
 * filled. checkSubscriptionStatus reads owned subscriptions, records the newest purchased one as
 * currentPurchase and in Subscription's preferences, and acknowledges it if needed. A later
 * subscribe passes that purchase as the SKU being replaced, and the purchase result reaches
 * callers through the listener that subscribe stores.
 */
package com.nordatro.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.nordatro.enums.SubscriptionType
import com.nordatro.network.payment.PaymentAPIManager

/**
 * Product IDs queried as subscriptions and matched case-insensitively against the SKUs Play
 * returns.
 */
val coreProductID = "com.nordatro.core.membership"
val plusProductID = "com.nordatro.plus.membership"
val maxProductID = "com.nordatro.max.membership"

object Billing : SkuDetailsResponseListener {
    private var mBillingClient: BillingClient? = null
    /**
     * Newest purchased subscription found by checkSubscriptionStatus; when set, subscribe sends it
     * as the old SKU.
     */
    private var currentPurchase: Purchase? = null

    /**
     * Prices and SKU details are filled only by onSkuDetailsResponse; a null SkuDetails makes
     * subscribe fail at once for that tier.
     */
    private var corePrice: String? = null
    private var plusPrice: String? = null
    private var maxPrice: String? = null

    private var coreSku: SkuDetails? = null
    private var plusSku: SkuDetails? = null
    private var maxSku: SkuDetails? = null

    private var onBillingInitiatedListener: (() -> Unit)? = null

    private var skuList = listOf(coreProductID, plusProductID, maxProductID)

    /**
     * Replaced by each subscribe call; the client's purchase listener reports through whichever
     * callback was stored last.
     */
    private var onPurchasedListener: ((success: Boolean) -> Unit)? = null

    private var activity: Activity? = null

    fun initiate(context: Context, listener: (() -> Unit)? = null) {
        onBillingInitiatedListener = listener
        // Pending purchases are enabled before build. The listener reports true only for OK with a
        // non-null purchase list; cancellation and every other code report false.
        mBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    onPurchasedListener?.invoke(true)
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    onPurchasedListener?.invoke(false)
                } else {
                    onPurchasedListener?.invoke(false)
                }
            }.build()

        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Code 0 is OK. Product details are requested asynchronously, so the initiated
                // listener fires before SKUs are cached; on a failed setup neither step runs and
                // the listener is never called.
                if (billingResult.responseCode == 0) {
                    getProductDetails()
                    onBillingInitiatedListener?.invoke()
                }
            }

            // Only logs the disconnect; nothing here restarts the connection.
            override fun onBillingServiceDisconnected() {
                Log.v("IAPBIL", "onBillingServiceDisconnected")
            }
        })
    }

    fun subscribe(activity: Activity, type: SubscriptionType, listener: ((Boolean) -> Unit)? = null) {
        val skuDetails = when (type) {
            SubscriptionType.max -> maxSku
            SubscriptionType.plus -> plusSku
            SubscriptionType.core -> coreSku
            else -> null
        }
        // SKU details stay null until onSkuDetailsResponse has run for that tier, so a call before
        // then reports false without launching a flow.
        if (skuDetails == null) {
            listener?.invoke(false)
            return
        }
        onPurchasedListener = listener
        this.activity = activity
        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
        // An existing subscription is passed with its token so the new flow replaces it instead of
        // adding a second subscription.
        currentPurchase?.let { purchase ->
            billingFlowParamsBuilder.setOldSku(purchase.sku, purchase.purchaseToken)
        }
        // The result arrives later through the client listener built in initiate, which invokes
        // the listener stored above.
        mBillingClient?.launchBillingFlow(activity, billingFlowParamsBuilder.build())
    }

    fun getProductDetails() {
        val skuListParam = SkuDetailsParams.newBuilder()
        skuListParam.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        mBillingClient?.querySkuDetailsAsync(skuListParam.build(), this)
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            skuDetailsList.forEach { skuDetails ->
                val sku = skuDetails.sku
                val price = skuDetails.price
                // Unrecognized SKUs are ignored; a non-OK result or null list leaves previously
                // cached values untouched.
                when {
                    sku.equals(coreProductID, ignoreCase = true) -> {
                        corePrice = price
                        coreSku = skuDetails
                    }
                    sku.equals(plusProductID, ignoreCase = true) -> {
                        plusPrice = price
                        plusSku = skuDetails
                    }
                    sku.equals(maxProductID, ignoreCase = true) -> {
                        maxPrice = price
                        maxSku = skuDetails
                    }
                }
            }
        }
    }

    /**
     * Each path calls the listener once, either directly or from the acknowledge callback.
     */
    fun checkSubscriptionStatus(context: Context, listener: (() -> Unit)? = null) {
        val purchasesResult = mBillingClient?.queryPurchases(BillingClient.SkuType.SUBS)
        var validPurchase: Purchase? = null
        // A null or empty list, including when the client is null, goes to the else branch and is
        // treated as owning no subscription.
        if (purchasesResult?.purchasesList != null && purchasesResult.purchasesList?.size != 0) {
            purchasesResult.purchasesList?.let { list ->
                if (list.size > 1)
                    // Sorts newest first so the first PURCHASED entry is the most recent;
                    // purchases at times 100 and 200 become [200, 100].
                    list.sortByDescending { item: Purchase -> item.purchaseTime }
            }
            // Entries not in PURCHASED state are skipped; if none qualifies, validPurchase stays
            // null and only the listener runs.
            purchasesResult.purchasesList?.firstOrNull { item: Purchase ->
                item.purchaseState == Purchase.PurchaseState.PURCHASED
            }.let { mostRecentPurchase ->
                validPurchase = mostRecentPurchase
            }
            Log.v("IAPBIL", "Active Purchase $validPurchase")
            Log.v("IAPBIL", validPurchase?.purchaseTime?.convertLongToTime("dd/MM/yyyy hh:mm:ss").toString())
            val purchase = validPurchase
            if (purchase != null) {

                // Stores the tier's ordinal, which getActiveSubscription maps back to the enum; an
                // unmatched SKU changes nothing here but is still acknowledged below.
                when {
                    purchase.sku.equals(coreProductID, ignoreCase = true) -> {
                        currentPurchase = purchase
                        Subscription.setActiveSubscription(context, SubscriptionType.core.ordinal)
                        setPurchaseTime(context, purchase.purchaseTime)
                    }
                    purchase.sku.equals(plusProductID, ignoreCase = true) -> {
                        currentPurchase = purchase
                        Subscription.setActiveSubscription(context, SubscriptionType.plus.ordinal)
                        setPurchaseTime(context, purchase.purchaseTime)
                    }
                    purchase.sku.equals(maxProductID, ignoreCase = true) -> {
                        currentPurchase = purchase
                        Subscription.setActiveSubscription(context, SubscriptionType.max.ordinal)
                        setPurchaseTime(context, purchase.purchaseTime)
                    }
                }
                // The listener waits for the acknowledge response, whatever its code.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    mBillingClient?.acknowledgePurchase(acknowledgePurchaseParams, object : AcknowledgePurchaseResponseListener {
                        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                            val responseCode = billingResult.responseCode
                            val debugMessage = billingResult.debugMessage
                            Log.v("IAPBIL", "acknowledgePurchase $responseCode $debugMessage")
                            listener?.invoke()
                        }
                    })
                } else
                    listener?.invoke()
            } else
                listener?.invoke()
        } else {
            // Play reports no subscriptions but a tier is still stored locally: the server is
            // asked to cancel, and local state is cleared only if that succeeds.
            if (Subscription.getActiveSubscription(context) != null) {
                Log.v("IAPBIL", "Cancel Purchase")
                PaymentAPIManager.cancelPayment(context) { success ->
                    if (success) {
                        Subscription.setActiveSubscription(context, -1)
                        Subscription.removeSubscriptionObject(context)
                    }
                }
                // Invoked right after the cancel request starts, not from its callback.
                listener?.invoke()
            } else {
                Log.v("IAPBIL", "No Purchase made yet")
                listener?.invoke()
            }
        }
    }

    /**
     * Writes only when the stored time differs, skipping a redundant preference write.
     */
    fun setPurchaseTime(context: Context, time: Long) {
        if (Subscription.purchaseTime(context) != time) {
            Subscription.setPurchaseTime(context, time)
        }
    }
}
