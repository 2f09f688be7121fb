/*
 * Wires the profile screen's logout and change-password buttons to navigation. The bound model's
 * data is never read; its type only decides whether the click listeners are set.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import com.nordatro.R
import com.nordatro.activities.BaseActivity
import com.nordatro.activities.ForgotPasswordActivity
import com.nordatro.activities.OnboardingActivity
import com.nordatro.adapters.BaseAdapter
import com.nordatro.billing.Subscription
import com.nordatro.helpers.activity
import com.nordatro.model.user.CurrentUser
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.ProfileInfoViewModel

class ProfileInfoView(itemView: View) : BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item is ProfileInfoViewModel) {
            itemView.findViewById<TextView>(R.id.logoutBtn).setOnClickListener {
                // Logout clears the subscription state and the stored user before opening the
                // onboarding screen through showActivityAsRoot. If the context's activity is not a
                // BaseActivity, the clearing still happens but no screen opens.
                Subscription.setActiveSubscription(itemView.context, -1)
                CurrentUser.removeUser(itemView.context)
                (itemView.context.activity as? BaseActivity)?.showActivityAsRoot(OnboardingActivity::class.java)
            }

            // This opens ForgotPasswordActivity on top of the current screen through showActivity.
            itemView.findViewById<TextView>(R.id.changePassBtn).setOnClickListener {
                (itemView.context.activity as? BaseActivity)?.showActivity(ForgotPasswordActivity::class.java)
            }
        }
    }
}
