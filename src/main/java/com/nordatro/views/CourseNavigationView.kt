/*
 * Binds an expandable section that holds a nested RecyclerView of navigation items. Each bind
 * stores the outer listener and builds a new CourseNavigationAdapter over item.dataSource, with
 * this view as that adapter's listener. Taps on items flow from the inner adapter to
 * onCourseNavigationItemPressed and then to the stored listener.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.adapters.CourseNavigationAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseNavigationViewModel

class CourseNavigationView(itemView: View): BaseItemView(itemView), CourseNavigationAdapter.CourseNavigationAdapterListener {

    var listener: BaseAdapter.BaseAdapterListener?  =null

    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        // The listener is stored before the type check, so a mismatched model still replaces the
        // target for later item taps.
        this.listener = listener

        if (item !is CourseNavigationViewModel) return
        val adapter = CourseNavigationAdapter(item.dataSource, this)

        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (item.expanded) View.VISIBLE else View.GONE
        // Setting itemAnimator to null turns off change animations for the nested list.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null

        itemView.findViewById<TextView>(R.id.actionBtn).setOnClickListener {
            listener?.onCourseNavigationPressed()
        }

    }

    override fun onCourseNavigationItemPressed(id: Int) {
        // Forwards to the listener from the latest setItem, and does nothing if that listener was
        // null.
        listener?.onCourseNavigationItemPressed(id)
    }
}
