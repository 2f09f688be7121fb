/*
 * Binds a FooterItemViewModel to a footer row: its title, an optional icon resource, and an
 * optional url that a tap opens through openUrl.
 */
package com.nordatro.views

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.px
import com.nordatro.helpers.openUrl
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.FooterItemViewModel

class FooterItemView(itemView: View) : BaseItemView(itemView) {

    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item is FooterItemViewModel) {
            itemView.findViewById<TextView>(R.id.titleTxt).text = item.title

            // A null icon sets a transparent image, so no earlier icon stays on this view.
            item.icon?.let { itemView.findViewById<ImageView>(R.id.iconImg).setImageResource(it) } ?: run { itemView.findViewById<ImageView>(R.id.iconImg).setImageResource(android.R.color.transparent) }
            // Without an icon the view is gone. The title's start margin then drops from 8.px
            // to 0.
            itemView.findViewById<ImageView>(R.id.iconImg).visibility = if (item.icon != null) View.VISIBLE else View.GONE
            (itemView.findViewById<TextView>(R.id.titleTxt).layoutParams as ViewGroup.MarginLayoutParams).marginStart = if (item.icon != null) 8.px else 0

            // A null url leaves the tap with no effect.
            itemView.setOnClickListener { item.url?.openUrl(itemView.context) }
        }
    }
}
