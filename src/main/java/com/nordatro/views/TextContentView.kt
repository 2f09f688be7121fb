/*
 * Shows a TextContentViewModel's text in the row's title view; any other model type leaves the
 * view unchanged.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.TextContentViewModel

class TextContentView(itemView: View): BaseItemView(itemView) {
  override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
    if (item is TextContentViewModel) {
      itemView.findViewById<TextView>(R.id.titleTxt).text = item.text
    }
  }
}
