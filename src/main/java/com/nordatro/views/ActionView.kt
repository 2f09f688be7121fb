/*
 * Binds an action row: for an ActionViewModel, the item title is shown on actionBtn and a tap
 * calls the listener's onActionPressed; any other item type leaves the row untouched.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.ActionViewModel
import com.nordatro.views.viewmodels.BaseViewModel

class ActionView(itemView: View) : BaseItemView(itemView)
{
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?)
    {
        if (item is ActionViewModel)
        {
            itemView.findViewById<TextView>(R.id.actionBtn).setOnClickListener {

                listener?.onActionPressed()
            }

            itemView.findViewById<TextView>(R.id.actionBtn).text = item.title
        }
    }
}
