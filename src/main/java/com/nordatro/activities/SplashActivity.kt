/*
 * Creates the default notification channel, then routes the user. A logged-in user with an id goes
 * through billing setup, a subscription check, a viewing-settings fetch and a user-data fetch,
 * each started from the previous one's callback. That user lands on MainActivity if user data
 * returns, otherwise on onboarding. Everyone else reaches onboarding, after a two-second pause
 * when not logged in. Each route finishes this activity so Back does not return to it.
 */
package com.nordatro.activities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.nordatro.R
import com.nordatro.billing.Billing
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.auth.AuthAPIManager

/**
 * Initial display screen with launch sequence
 */
class SplashActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Notification channels exist from API 26; recreating one with an existing id does not add
        // a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId: String = getString(R.string.default_notification_channel_id)
            val channelName: String = getString(R.string.default_notification_channel_name)
            val notificationManager = getSystemService(NotificationManager::class.java)
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        if (CurrentUser.isLoggedIn()) {
            val userId = CurrentUser.user?.id
            if (userId != null) {
                Billing.initiate(this) {
                    Billing.checkSubscriptionStatus(this) {
                        AuthAPIManager.fetchViewingSettings(userId) {
                            // The second callback value is ignored, so the route depends only on
                            // whether a user came back.
                            AuthAPIManager.fetchUserData(this, userId) { user, _ ->
                                if (user != null) {
                                    showActivity(MainActivity::class.java)
                                    finish()
                                } else {
                                    showActivity(OnboardingActivity::class.java)
                                    finish()
                                }
                            }
                        }
                    }
                }
            } else {
                showActivity(OnboardingActivity::class.java)
                finish()
            }
        } else {
            // The Handler posts to this thread's looper and opens onboarding after 2000 ms.
            Handler().postDelayed({
                showActivity(OnboardingActivity::class.java)
                finish()
            }, 2000)
        }
    }
}
