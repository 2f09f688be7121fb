/*
 * Base holder for sectioned rows; setItem does nothing here, so each subclass overrides it to bind
 * its own view model.
 */
package com.nordatro.views

import android.view.View
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel

open class BaseItemView(itemView: View) : SectionedViewHolder(itemView)
{
    open fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener? = null) {}
}
