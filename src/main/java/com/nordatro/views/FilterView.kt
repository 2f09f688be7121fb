/*
 * Binds a FilterViewModel to two filter buttons. Each button shows the selected entry's title, or
 * its type's title when the entry has none, and opens a dropdown list of entries. Each side keeps
 * its popup in a field, where null means none is open. A tap builds the popup lazily from the
 * bound model and then toggles it, and choosing an entry or dismissing the popup clears the field.
 * A choice is reported to the listener with true for the left side and false for the right.
 */
package com.nordatro.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.adapters.PopupWindowAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.FilterViewModel
import com.nordatro.views.viewmodels.PopupWindowItemViewModel

class FilterView(itemView: View) : BaseItemView(itemView) {
    var leftPopupWindow: PopupWindow? = null
    var rightPopupWindow: PopupWindow? = null

    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item is FilterViewModel) {
            itemView.findViewById<TextView>(R.id.leftFilterTxt).text = item.selectedLeftItem?.title ?: item.selectedLeftItem?.type?.title
            itemView.findViewById<TextView>(R.id.rightFilterTxt).text = item.selectedRightItem?.title ?: item.selectedRightItem?.type?.title


            itemView.findViewById<LinearLayout>(R.id.leftFilterBtn).setOnClickListener {
                // No popup is built while leftItems is empty, so the tap then does nothing; the
                // list shown is filteredLeftItems.
                if (leftPopupWindow == null && item.leftItems.isNotEmpty()) {
                    leftPopupWindow = createPopupWindow(item.filteredLeftItems) {
                        listener?.selectedFilter(it, true)
                        leftPopupWindow = null
                    }
                    // A popup closed by an outside touch is dropped too, so the next tap builds
                    // one from the data bound then.
                    leftPopupWindow?.setOnDismissListener { leftPopupWindow = null }
                }
                // A second tap on the button closes the open popup
                leftPopupWindow?.apply {
                    if (isShowing) {
                        dismiss()
                        leftPopupWindow = null
                    } else {
                        // Opens anchored below the tapped button.
                        showAsDropDown(it)
                    }
                }
            }

            itemView.findViewById<LinearLayout>(R.id.rightFilterBtn).setOnClickListener {
                if (rightPopupWindow == null && item.rightItems.isNotEmpty()) {
                    rightPopupWindow = createPopupWindow(item.filteredRightItems) {
                        listener?.selectedFilter(it, false)
                        rightPopupWindow = null
                    }
                    rightPopupWindow?.setOnDismissListener { rightPopupWindow = null }
                }
                // Same toggle as the left side.
                rightPopupWindow?.apply {
                    if (isShowing) {
                        dismiss()
                        rightPopupWindow = null
                    } else {
                        showAsDropDown(it)
                    }
                }
            }
        }
    }

    /**
     * Builds a wrap-content popup holding a divided vertical list of items, without showing it.
     * Picking a row dismisses the popup first, which fires any dismiss listener the caller set,
     * and then passes the row to selectedType.
     */
    private fun createPopupWindow(
        items: List<PopupWindowItemViewModel>,
        selectedType: ((item: PopupWindowItemViewModel) -> Unit)? = null
    ): PopupWindow {
        val inflater = itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, since the layout becomes the popup's own content.
        val view = inflater.inflate(R.layout.view_popup_window, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val height = LinearLayout.LayoutParams.WRAP_CONTENT

        val popupWindow = PopupWindow(view, width, height)

        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = PopupWindowAdapter(items) {
            popupWindow.dismiss()
            selectedType?.invoke(it)
        }

        // Outside touches close the popup, and the caller's dismiss listener then clears its
        // field.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        return popupWindow
    }
}
