/*
 * Shows popup menu entries in rows of a single layout and reports a tapped entry through the
 * optional selectedType function. selectedItem records a chosen position and asks RecyclerView to
 * redraw that row.
 */
package com.nordatro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.views.PopupWindowItemView
import com.nordatro.views.viewmodels.PopupWindowItemViewModel

class PopupWindowAdapter(val items: List<PopupWindowItemViewModel> = arrayListOf(),
                         val selectedType: ((item: PopupWindowItemViewModel) -> Unit)? = null)
    : RecyclerView.Adapter<PopupWindowItemView>() {

    /**
     * A value of -1 means no position has been chosen yet.
     */
    private var selectedItem = -1

    /**
     * Stores position and rebinds only that one row through notifyItemChanged.
     */
    fun selectedItem(position: Int) {
        selectedItem = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: PopupWindowItemView, position: Int) {
        val item = items[position]
        holder.setItem(item)

        // The listener is reset on each bind because holders are recycled. With a null
        // selectedType, a tap does nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                selectedType?.invoke(item)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupWindowItemView {
        return PopupWindowItemView(LayoutInflater.from(parent.context).inflate(R.layout.view_popup_window_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
