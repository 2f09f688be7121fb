/*
 * Section header holder that shows an uppercased title in the given colour, black by default.
 */
package com.nordatro.views

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.nordatro.R
import java.util.Locale

class VideoCategoryHeaderView(itemView: View): SectionedViewHolder(itemView) {
  fun setTitle(title: String, textColor: Int = Color.BLACK) {
    // Locale.ROOT makes the uppercasing independent of the device language.
    itemView.findViewById<TextView>(R.id.titleTxt).text = title.toUpperCase(Locale.ROOT)
    itemView.findViewById<TextView>(R.id.titleTxt).setTextColor(textColor)
  }
}
