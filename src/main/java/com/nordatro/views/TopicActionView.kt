/*
 * Binds the topic navigation row: the previous, next and mark buttons send TopicAction values to
 * the adapter listener, and setupUI styles the mark button from the completed flag.
 */
package com.nordatro.views

import android.view.View
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.enums.TopicAction
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.TopicActionViewModel

class TopicActionView(itemView: View): BaseItemView(itemView) {

  override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {

    if (item !is TopicActionViewModel) { return }
    setupUI(item.completed)

    itemView.findViewById<TextView>(R.id.nextTopicBtn).setOnClickListener {
      listener?.onTopicActionPressed(TopicAction.next)
    }

    itemView.findViewById<TextView>(R.id.markBtn).setOnClickListener {
      // Sends the opposite of the current state, so a completed topic sends incomplete. It then
      // restyles the button from item.completed as it stands after the listener returns.
      listener?.onTopicActionPressed(if (item.completed) TopicAction.incomplete else TopicAction.complete)
      setupUI(item.completed)
    }

    itemView.findViewById<TextView>(R.id.prevTopicBtn).setOnClickListener {
      listener?.onTopicActionPressed(TopicAction.previous)
    }
  }

  /**
   * An incomplete topic shows the mark-complete text in green; a completed one shows
   * mark-incomplete in gray.
   */
  fun setupUI(completed: Boolean) {

    itemView.findViewById<TextView>(R.id.markBtn).text = if (!completed) itemView.context.resources.getString(R.string.mark_complete) else itemView.context.resources.getString(R.string.mark_incomplete)
    itemView.findViewById<TextView>(R.id.markBtn).setTextColor(if (!completed) itemView.context.resources.getColor(R.color.green) else itemView.context.resources.getColor(R.color.grayAAA))
  }
}
