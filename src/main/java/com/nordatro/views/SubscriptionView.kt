/*
 * Binds one subscription plan row. It fills the texts and optional drawable from a
 * SubscriptionViewModel, then treats the plan as active if the store reports it as the active
 * subscription or the user upgraded on the web. Active rows show the info panel and hide pricing
 * and the action button. The action button passes the plan type to the listener, and the cancel
 * button opens subscription management.
 */
package com.nordatro.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.billing.Subscription
import com.nordatro.helpers.openUrl
import com.nordatro.model.user.CurrentUser
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.SubscriptionViewModel

class SubscriptionView(itemView: View): BaseItemView(itemView) {

  override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
    if (item is SubscriptionViewModel) {
      val user = CurrentUser.user
      // A missing current user counts as not upgraded on the web.
      val upgradedFromWeb = user?.upgradedFromWeb ?: false
      val activeSubscription = Subscription.getActiveSubscription(itemView.context)

      // Active when this plan is the current store subscription or the account was upgraded on the web
      val isActive = (activeSubscription != null && activeSubscription == item.type) || upgradedFromWeb

      itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
      itemView.findViewById<TextView>(R.id.monthPriceTxt).text = item.monthDesc
      itemView.findViewById<TextView>(R.id.actionBtn).text = item.buttonTitle
      itemView.findViewById<TextView>(R.id.descTxt).text = item.desc
      itemView.findViewById<TextView>(R.id.expiryDate).text = item.expiryDate
      if (item.image != null) {
        // Looks up the drawable by resource name; getIdentifier returns 0 when this package has no
        // drawable with that name.
        val img = itemView.context.resources.getIdentifier(item.image, "drawable", itemView.context.packageName)
        val imgView = itemView.findViewById<ImageView>(R.id.imgView)
        imgView.setImageResource(img)
      }

      // All three visibilities are set on every bind, and the active panel is always the opposite
      // of the pricing and action views.
      itemView.findViewById<RelativeLayout>(R.id.activeInfoView).visibility = if (isActive) View.VISIBLE else View.GONE
      itemView.findViewById<LinearLayout>(R.id.pricingView).visibility = if (isActive) View.GONE else View.VISIBLE
      itemView.findViewById<TextView>(R.id.actionBtn).visibility = if (isActive) View.GONE else View.VISIBLE

      itemView.findViewById<TextView>(R.id.actionBtn).setOnClickListener(object: View.OnClickListener {
        override fun onClick(v: View?) {
          listener?.onSelectedSubscription(item.type)
        }
      })

      itemView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener(object: View.OnClickListener {
        override fun onClick(v: View?) {
          // Web upgrades are managed on the site's account page, so the store screen is skipped.
          if (upgradedFromWeb) {
            "https://lessons.example/u/dashboard/my-account".openUrl(itemView.context)
            return
          }
          // Opens the store's subscription page for this plan's SKU and app package; if no
          // activity can handle the intent, the error is only logged.
          try {
            val sub = item.type.sku
            val packageName = itemView.context.packageName
            itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=${sub}&package=$packageName")))
          } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
          }

        }
      })

    }
  }

}
