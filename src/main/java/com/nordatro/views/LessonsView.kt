/*
 * Binds a LessonsViewModel into a card that shows its title and lesson count and fills a nested
 * RecyclerView with a FooterAdapter over one SectionViewModel that holds the lessons. The view
 * passes itself to that adapter as its FooterAdapterListener and relays each pressed lesson to the
 * listener given at bind time.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.adapters.FooterAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel
import com.nordatro.views.viewmodels.LessonsViewModel
import com.nordatro.views.viewmodels.SectionViewModel

class LessonsView(itemView: View) : BaseItemView(itemView), FooterAdapter.FooterAdapterListener {

    /**
     * This is replaced on every bind, so presses go to the most recently supplied listener. A null
     * listener drops them.
     */
    var listener: BaseAdapter.BaseAdapterListener? = null

    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        this.listener = listener
        if (item is LessonsViewModel) {
            with(item) {
                itemView.findViewById<TextView>(R.id.titleTxt).text = title
                // For a list of three lessons this reads "3 lessons".
                itemView.findViewById<TextView>(R.id.lessonsCountTxt).text = "${lessons.size} lessons"

                val section = SectionViewModel().apply {
                    dataSource = lessons
                }

                // This view forwards lesson presses from the nested adapter to its own listener
                val adapter = FooterAdapter(listOf(section),
                    this@LessonsView
                )

                itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                // A new adapter is built on each bind and replaces any earlier one.
                itemView.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
            }
        }
    }

    override fun onLessonPressed(item: LessonItemViewModel) {
        listener?.onLessonPressed(item)
    }
}
