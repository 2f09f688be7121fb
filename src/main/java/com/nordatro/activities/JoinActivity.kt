/*
 * Shows one membership tier chosen by the intent, plays its preview video fetched from Vimeo by
 * the tier's id, and runs the purchase. A tap goes to Billing.subscribe first. Only a successful
 * purchase is then registered with PaymentAPIManager, which cancels first when Subscription
 * reports an active tier. The screen closes only once that registration succeeds.
 */
package com.nordatro.activities

import android.os.Bundle
import android.widget.Toast
import com.nordatro.R
import com.nordatro.billing.Billing
import com.nordatro.billing.Subscription
import com.nordatro.enums.SubscriptionType
import com.nordatro.firebase.analytics.Analytics
import com.nordatro.network.payment.PaymentAPIManager
import com.vimeo.networking.VimeoClient
import com.vimeo.networking.callbacks.ModelCallback
import com.vimeo.networking.model.Video
import com.vimeo.networking.model.error.VimeoError
import kotlinx.android.synthetic.main.activity_join.*

/**
 * Offers one membership tier. The "type" extra is a SubscriptionType ordinal; without it the
 * screen offers core.
 */
class JoinActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join)

        // The extra indexes SubscriptionType.values(), so an ordinal outside that range throws;
        // e.g. an extra of 1 offers the second declared tier.
        val type = SubscriptionType.values()[intent.getIntExtra("type", SubscriptionType.core.ordinal)]
        titleTxt.setText(type.joinTitle)
        priceTxt.setText(type.joinPrice)
        descTxt.setText(type.joinDesc)

        VimeoClient.getInstance()
            .fetchNetworkContent("/videos/${type.joinVimeoId}", object : ModelCallback<Video>(Video::class.java) {
                override fun success(video: Video?) {
                    // The first download entry's link is played; without one the video stays empty.
                    video?.download?.firstOrNull()?.link?.let {
                        videoView.setVideoPath(it)
                        videoView.start()
                    }
                }

                // A failed fetch leaves the video view empty, while the texts and the subscribe
                // button still work.
                override fun failure(error: VimeoError) {
                }
            })

        subscribeBtn.setOnClickListener {
            Analytics.startFreeTrialPressed(this)
            // The analytics event is logged before billing, so it counts every tap, including ones
            // whose purchase fails.
            Billing.subscribe(this, type) { success ->
                if (success) {
                    // Shared by both registration paths: true closes the screen, false keeps it
                    // open so the user can try again.
                    val onRegistered = { registered: Boolean ->
                        if (registered) finish()
                        else Toast.makeText(this, "Your purchase could not be registered, please try again.", Toast.LENGTH_LONG).show()
                    }
                    // A tier that is already active is cancelled on the server before the new order.
                    if (Subscription.getActiveSubscription(this) != null) {
                        PaymentAPIManager.cancelAndRegisterPayment(this, type.productId, onRegistered)
                    } else {
                        PaymentAPIManager.registerPayment(this, type.productId, onRegistered)
                    }
                } else {
                    Toast.makeText(this, "The purchase was not completed.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
