/*
 * Binds a SettingsViewModel to a row with two toggles, auto switch and mark completed. Each
 * toggle's background, icon tint and text color reflect its current value. A click reports the
 * requested new value to the listener without restyling the row itself.
 */
package com.nordatro.views

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.SettingsViewModel

class SettingsView(
    itemView: View
) : BaseItemView(itemView) {

    override fun setItem( item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {

        if(item is SettingsViewModel) {

            itemView.findViewById<LinearLayout>(R.id.switchBtn).setBackgroundResource(if(item.autoSwitch) R.drawable.rounded_corners_settings_selected else R.drawable.rounded_corners_settings_deselected)
            itemView.findViewById<LinearLayout>(R.id.markBtn).setBackgroundResource(if(item.markCompleted) R.drawable.rounded_corners_settings_selected else R.drawable.rounded_corners_settings_deselected)

            // Each color is computed once and shared by that toggle's icon and text so they always
            // match: white when on, grayAAA when off.
            val switchColor = itemView.context.resources.getColor(if(item.autoSwitch) R.color.white else R.color.grayAAA)
            val markColor = itemView.context.resources.getColor(if(item.markCompleted) R.color.white else R.color.grayAAA)

            itemView.findViewById<ImageView>(R.id.switchImg).imageTintList = ColorStateList.valueOf(switchColor)
            itemView.findViewById<ImageView>(R.id.markImg).imageTintList = ColorStateList.valueOf(markColor)

            itemView.findViewById<TextView>(R.id.switchTxt).setTextColor(switchColor)
            itemView.findViewById<TextView>(R.id.markTxt).setTextColor(markColor)

            // The first argument picks the setting, true for auto switch and false for mark
            // completed. The second is the inverse of the bound value, so a click with autoSwitch
            // false sends (true, true). The new look appears only when the row is rebound with an
            // updated model.
            itemView.findViewById<LinearLayout>(R.id.switchBtn).setOnClickListener { listener?.onSettingsChanged(true, !item.autoSwitch) }
            itemView.findViewById<LinearLayout>(R.id.markBtn).setOnClickListener { listener?.onSettingsChanged(false, !item.markCompleted) }

        }
    }
}
