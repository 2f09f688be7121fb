/*
 * Binds a HeaderViewModel onto a header row, setting the title text and size, background, arrow
 * visibility, title color and vertical padding. Any other view model type is ignored, and the row
 * keeps whatever state it had before.
 */
package com.nordatro.views

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.px
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import android.view.View

class HeaderView (itemView: View) : BaseItemView(itemView)  {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        (item as? HeaderViewModel)?.let { item ->
            itemView.findViewById<TextView>(R.id.titleTxt).text = item.title
            // The Kotlin textSize setter calls setTextSize(float), so the value is read as scaled
            // pixels (sp).
            itemView.findViewById<TextView>(R.id.titleTxt).textSize = item.textSize.toFloat()
            item.backgroundColor?.let {
                // A set backgroundColor is used as a color resource id; a null one resets the row
                // to transparent so a recycled row does not keep the previous item's color.
                itemView.findViewById<LinearLayout>(R.id.container).setBackgroundColor(itemView.context.resources.getColor(it))
            } ?: itemView.findViewById<LinearLayout>(R.id.container).setBackgroundColor(Color.TRANSPARENT)
            // A null or empty title hides both the text and the arrow, leaving only the container
            // with its background and padding.
            val hasTitle = !item.title.isNullOrEmpty()
            itemView.findViewById<TextView>(R.id.titleTxt).visibility = if (hasTitle) View.VISIBLE else View.GONE
            // The arrow shows only when all three conditions hold: a title exists, canExpand is
            // true and hideArrow is false.
            itemView.findViewById<ImageView>(R.id.arrowImg).visibility = if (hasTitle && item.canExpand && !item.hideArrow) View.VISIBLE else View.GONE

            // Expanded headers are always white; collapsed ones use the deselected color when set
            item.deselectedTextColor?.let {
                itemView.findViewById<TextView>(R.id.titleTxt).setTextColor(itemView.context.resources.getColor(if (item.expanded) R.color.white else it))

            } ?: itemView.findViewById<TextView>(R.id.titleTxt).setTextColor(itemView.context.resources.getColor(R.color.white))

            // Top and bottom padding are 8.px when addPadding is true, otherwise zero; left and
            // right are always set to zero, overriding any padding from the layout.
            itemView.findViewById<LinearLayout>(R.id.container).setPadding(0, if (item.addPadding) 8.px else 0, 0, if (item.addPadding) 8.px else 0)
        }
    }
}
