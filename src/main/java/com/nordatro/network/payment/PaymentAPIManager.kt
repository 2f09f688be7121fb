package com.nordatro.network.payment

import android.content.Context
import com.google.gson.JsonElement
import com.nordatro.billing.Billing
import com.nordatro.billing.Subscription
import com.nordatro.model.SubscriptionResponse
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.APIClient
import com.nordatro.network.auth.AuthAPIManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Provides interaction with the payment server
 */
object PaymentAPIManager : APIClient()
{
    /**
     * Creates the payment server API interface
     */
    private val apiInterface = getClient().create<PaymentAPIInterface>(PaymentAPIInterface::class.java)

    /**
     * Cancels the current payment, then registers a payment for user and subscription.
     * @param context: Context object
     * @param productId: Purchased subcription product id
     * @param listener: Event of the method, returns true if it was [success], if it was [fail] returns false
     */
    fun cancelAndRegisterPayment(context: Context, productId: String, listener: ((Boolean) -> Unit)? = null)
    {
        // The cancel result is ignored, so registration runs whether cancellation succeeded,
        // failed or was skipped because there is no parent id.
        cancelPayment(context, {  registerPayment(context, productId, listener) })
    }

    /**
     * Register payment for user and subscription.
     * @param context: Context object
     * @param productId: Purchased subcription product id
     * @param listener: Event of the method, returns true if it was [success], if it was [fail] returns false
     */
    fun registerPayment(context: Context, productId: String, listener: ((Boolean) -> Unit)? = null)
    {
        // Without a signed-in user no request is sent and the listener gets false at once.
        val userId = CurrentUser.user?.id ?: return listener?.invoke(false) ?: Unit

        val call = apiInterface.registerPayment("_app_create_order", userId.toString(), productId)

        call.enqueue(object : Callback<SubscriptionResponse>
        {
            override fun onResponse(call: Call<SubscriptionResponse>, response: Response<SubscriptionResponse>)
            {
                try
                {
                    // A missing body, as with an error status, counts as failure.
                    if (response.body() != null)
                    {
                        val subscriptionId = response.body()?.subscriptionId
                        val parentId = response.body()?.parentId

                        // If the subscription and parent ids cannot be stored, the server order is
                        // not followed up and the caller gets false.
                        if (Subscription.setActiveSubscriptionResponseObject(context, subscriptionId, parentId))
                        {
                            // True is reported only after the subscription status check and the
                            // user data refresh have both finished; the refresh result itself is
                            // ignored.
                            Billing.checkSubscriptionStatus(context, {
                                AuthAPIManager.fetchUserData(context, userId, { _, _ ->

                                    listener?.invoke(true)
                                })
                            })
                        }
                        else
                        {
                            listener?.invoke(false)
                        }
                    }
                    else
                    {
                        listener?.invoke(false)
                    }
                }
                catch (ex: Exception)
                {
                    // Any exception while handling the response is reported as failure rather than
                    // thrown on the callback thread.
                    listener?.invoke(false)
                }

            }

            override fun onFailure(call: Call<SubscriptionResponse>, t: Throwable)
            {
                listener?.invoke(false)
                call.cancel()
            }
        })
    }

    /**
     * Cancel payment for user and subscription.
     * @param context: Context object
     * @param listener: Event of the method, returns true if it was [success], if it was [fail] returns false
     */
    fun cancelPayment(context: Context, listener: ((Boolean) -> Unit)? = null)
    {
        val parentId = Subscription.getParentId(context)
        // A parent id of 0 means there is nothing to cancel, so no request is sent.
        if (parentId == 0)
        {
            listener?.invoke(false)
            return
        }

        val call = apiInterface.cancelPayment("_app_process_cancellation_for_subscription", parentId.toString())

        call.enqueue(object : Callback<JsonElement>
        {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>)
            {
                // Retrofit delivers HTTP error statuses here too, so any server reply counts as
                // success.
                listener?.invoke(true)
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable)
            {
                listener?.invoke(false)
                call.cancel()
            }
        })
    }
}
