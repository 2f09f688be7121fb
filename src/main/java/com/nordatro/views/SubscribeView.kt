/*
 * Makes the whole row open JoinActivity on tap. The bound item and listener are ignored, so every
 * bind installs the same handler.
 */
package com.nordatro.views

import android.content.Intent
import android.view.View

import com.nordatro.activities.JoinActivity
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel

class SubscribeView (
    itemView: View
) : BaseItemView(itemView) {

    override fun setItem( item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {

        itemView.setOnClickListener { itemView.context.startActivity(Intent(itemView.context, JoinActivity::class.java)) }
    }
}
