/*
 * Fills a popup menu row from a PopupWindowItemViewModel. A non-null title wins and hides the
 * image; otherwise the row shows the type's title and, when one exists, its icon.
 */
package com.nordatro.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nordatro.R
import com.nordatro.views.viewmodels.PopupWindowItemViewModel

class PopupWindowItemView(itemView: View) : BaseItemView(itemView) {

    /**
     * This overload takes the popup model directly. Every branch sets the image visibility, so a
     * reused row never keeps a previous icon.
     */
    fun setItem(item: PopupWindowItemViewModel) {
        with(item) {
            // A non-null empty title still takes this branch and leaves the label blank.
            if (title != null) {
                itemView.findViewById<TextView>(R.id.titleTxt).text = title
                itemView.findViewById<ImageView>(R.id.imgView).visibility = View.GONE

            } else {
                itemView.findViewById<TextView>(R.id.titleTxt).text = type.title
                val icon = type.icon
                if (icon != null) {
                    itemView.findViewById<ImageView>(R.id.imgView).setImageResource(icon)
                    itemView.findViewById<ImageView>(R.id.imgView).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.imgView).visibility = View.GONE
                }
            }
        }

    }
}
