package com.nordatro

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.nordatro.billing.Billing
import com.nordatro.enums.SubscriptionType
import com.nordatro.model.user.User
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.network.posts.PostsAPIManager
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Robolectric uses this in place of App: it starts the server stand-in once and points the app at
 * it through "nordatro.server" before App's start code runs.
 */
class TestApp : App() {
    override fun onCreate() {
        System.setProperty("nordatro.server", server.baseUrl())
        super.onCreate()
    }

    companion object {
        val server: StubServer by lazy { StubServer.start() }
    }
}

val app get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until [done] holds; network answers arrive from OkHttp's thread. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** Starts a request with a callback that takes [T] and returns what the callback got. */
fun <T> await(start: ((T) -> Unit) -> Unit): T {
    val got = arrayListOf<T>()
    start { got.add(it) }
    waitFor { got.isNotEmpty() }
    return got[0]
}

/** Sends a user action as the lesson screen does and waits for the server's answer. */
fun act(action: String, topicId: Int? = null, courseId: Int? = null, postId: Int? = null, isWpUser: Boolean = false) =
    await<Unit> { PostsAPIManager.userActionForPost(action, topicId, courseId, postId, isWpUser) { it(Unit) } }

private var accounts = 0

/** Registers a new account through the app, which logs it in and stores the user. */
fun signUp(password: String = "secret1"): User {
    val email = "user${System.nanoTime()}-${accounts++}@example.com"
    var user: User? = null
    AuthAPIManager.register(app, email, password) { u, _ -> user = u }
    waitFor { user != null }
    return user!!
}

/**
 * Test code alone makes the billing stand-in paid: the client's listener is replaced by one that
 * holds a purchase of [type] in the store and reports it to the app's listener.
 */
fun payNextPurchase(type: SubscriptionType) {
    val client = Billing::class.java.getDeclaredField("mBillingClient").apply { isAccessible = true }.get(Billing)
    val listenerField = BillingClient::class.java.getDeclaredField("listener").apply { isAccessible = true }
    val app = listenerField.get(client) as PurchasesUpdatedListener
    @Suppress("UNCHECKED_CAST")
    val held = BillingClient::class.java.getDeclaredField("purchases").apply { isAccessible = true }.get(null) as MutableList<Purchase>
    listenerField.set(client, PurchasesUpdatedListener { _, _ ->
        held.add(Purchase("{\"productId\":\"${type.sku}\",\"purchaseToken\":\"t${held.size}\",\"purchaseTime\":${System.currentTimeMillis()},\"acknowledged\":false}", ""))
        app.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), ArrayList(held))
    })
}

/** Empties the billing stand-in's store, which lives as long as the class loader. */
fun clearPurchases() {
    (BillingClient::class.java.getDeclaredField("purchases").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
}
