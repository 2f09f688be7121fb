/*
 * Tests the subscription path from a paid store purchase to the account's tier and back. A
 * purchase made through Billing.subscribe is sent to the server by registerPayment, after which
 * Subscription and CurrentUser show the plus tier. Emptying the stub store and running
 * checkSubscriptionStatus then cancels it locally and on the server. The stub keeps its purchases
 * in a static list, so they outlive a test unless cleared.
 */
package com.nordatro.network

import android.app.Activity
import com.nordatro.await
import com.nordatro.billing.Billing
import com.nordatro.billing.Subscription
import com.nordatro.clearPurchases
import com.nordatro.enums.SubscriptionType
import com.nordatro.model.user.CurrentUser
import com.nordatro.model.user.User
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.network.payment.PaymentAPIManager
import com.nordatro.payNextPurchase
import com.nordatro.signUp
import com.nordatro.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentAPIManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Clears the static store after each test so a paid purchase cannot leak into the next one.
     */
    @After
    fun emptyStore() = clearPurchases()

    @Test
    fun aPaidPurchaseActivatesItsTierAndAnEmptiedStoreCancelsIt() {
        CurrentUser.removeUser(context)
        // With no current user, registering a payment reports false.
        assertFalse(await { PaymentAPIManager.registerPayment(context, SubscriptionType.plus.productId, it) })

        val user = signUp()
        // A billing flow needs an Activity, so Robolectric builds and sets one up.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // On its own the billing stub ends every flow unpaid, so this must come before subscribe
        // returns true.
        payNextPurchase(SubscriptionType.plus)
        assertTrue(await { Billing.subscribe(activity, SubscriptionType.plus, it) })
        assertTrue(await { PaymentAPIManager.registerPayment(context, SubscriptionType.plus.productId, it) })
        assertEquals(SubscriptionType.plus, Subscription.getActiveSubscription(context))
        val paid = CurrentUser.getUser(context)!!
        assertTrue(paid.isAppMember() && paid.isPlus() && paid.vip == true)
        assertFalse(paid.isMax())

        clearPurchases()
        Billing.checkSubscriptionStatus(context)
        // The status check is not awaited here, so waitFor polls until the active subscription is
        // gone.
        waitFor { Subscription.getActiveSubscription(context) == null }
        assertEquals(0, Subscription.getParentId(context))
        // Fetching from the server shows the cancellation reached the account, not only the local
        // state.
        val cancelled = await<User?> { AuthAPIManager.fetchUserData(context, user.id) { u, _ -> it(u) } }
        assertFalse(cancelled!!.isAppMember() || cancelled.isPlus() || cancelled.vip == true)
    }
}
