/*
 * Binds a LessonItemViewModel onto a lesson row. Title and artist are parsed as HTML, and the
 * artist line is hidden when there is no artist. A status icon reflects the favorite and watched
 * flags, and the lesson button reports the item to the listener.
 */
package com.nordatro.views

import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.LessonItemViewModel

class LessonItemView (itemView: View) : BaseItemView(itemView)  {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        (item as? LessonItemViewModel)?.let { item ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_COMPACT needs API 24 (N) or later, so older devices use the
                // single-argument fromHtml. A null title or artist is parsed as an empty string.
                itemView.findViewById<TextView>(R.id.titleTxt).text = Html.fromHtml(item.title ?: "", Html.FROM_HTML_MODE_COMPACT)
                itemView.findViewById<TextView>(R.id.artistTxt).text = Html.fromHtml(item.artist ?: "", Html.FROM_HTML_MODE_COMPACT)
            } else {
                itemView.findViewById<TextView>(R.id.titleTxt).text = Html.fromHtml(item.title ?: "")
                itemView.findViewById<TextView>(R.id.artistTxt).text = Html.fromHtml(item.artist ?: "")
            }
            // Only null hides the artist line; an empty artist string leaves it visible but blank.
            itemView.findViewById<TextView>(R.id.artistTxt).visibility = if (item.artist == null) View.GONE else View.VISIBLE

            // Favorite wins over watched: a favorite always shows a yellow star, and otherwise a
            // circle is tinted green if watched and black33 if not.
            if (item.isFavorite) {
                itemView.findViewById<ImageView>(R.id.watchedImg).setImageResource(R.drawable.star_selected)
                itemView.findViewById<ImageView>(R.id.watchedImg).imageTintList = ColorStateList.valueOf(itemView.context.resources.getColor(R.color.yellow))
            } else {
                itemView.findViewById<ImageView>(R.id.watchedImg).setImageResource(R.drawable.ic_circle)
                itemView.findViewById<ImageView>(R.id.watchedImg).imageTintList = ColorStateList.valueOf(itemView.context.resources.getColor(if (item.watched) R.color.green else R.color.black33))
            }

            // The click listener is set again on every bind, so a recycled row always reports its
            // current item; with a null listener the tap does nothing.
            itemView.findViewById<TextView>(R.id.lessonBtn).setOnClickListener {
                listener?.onLessonPressed(item)
            }
        }
    }
}
