/*
 * Binds a CourseNavigationItemViewModel to one navigation row with a title, a status icon and a
 * tap handler. The favorited flag takes priority: a favorite gets a white title and a 14.px yellow
 * star, and any other row gets a grayAAA title and a 10.px circle tinted by its watched state. A
 * tap reports only the item's id through the listener.
 */
package com.nordatro.views

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.px
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseNavigationItemViewModel

class CourseNavigationItemView(itemView: View) : BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item !is CourseNavigationItemViewModel) return

        itemView.findViewById<TextView>(R.id.titleTxt).apply {
            text = item.title
            // Only favorited decides the title colour, so watched rows and unwatched rows share
            // grayAAA.
            setTextColor(itemView.context.resources.getColor(if (item.favorited) R.color.white else R.color.grayAAA))
        }

        itemView.findViewById<ImageView>(R.id.statusImg).apply {

            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Width and height follow the same flag, so the icon stays square and the star is
                // drawn larger than the circle.
                width = if (item.favorited) 14.px else 10.px
                height = if (item.favorited) 14.px else 10.px
            }

            if (item.favorited) {
                setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_star))
                imageTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.yellow))
            } else {
                // Without a favorite, the status icon's tint shows progress: green when watched,
                // otherwise black33. A favorite hides the watched state.
                setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_circle))
                imageTintList = ColorStateList.valueOf(itemView.resources.getColor(if (item.watched) R.color.green else R.color.black33))
            }
        }

        itemView.findViewById<LinearLayout>(R.id.container).apply {
            setOnClickListener {
                // Only the id is passed up, so the listener must find the item itself.
                listener?.onCourseNavigationItemPressed(item.id)
            }
        }
    }

}
