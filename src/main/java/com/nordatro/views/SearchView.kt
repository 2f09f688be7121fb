/*
 * Binds a SearchViewModel to a list row: it sets the search hint, shows or hides the search box
 * and the favorite and action buttons, lays those buttons out, and tints the star. It then
 * forwards typing and button clicks to the adapter listener. Items of any other type leave the row
 * as it was. The stored watcher carries over between binds, so a reused row reports each edit only
 * once.
 */
package com.nordatro.views

import android.text.Editable
import android.text.TextWatcher
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.px
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.SearchViewModel

class SearchView(
    itemView: View
) : BaseItemView(itemView) {

    // The watcher of the latest bind, removed on the next bind so that each change is sent once.
    private var textWatcher: TextWatcher? = null

    override fun setItem( item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        
        if(item is SearchViewModel) {

            itemView.findViewById<EditText>(R.id.searchTxt).hint = item.hint
            itemView.findViewById<LinearLayout>(R.id.buttonsContainer).visibility = if(item.showButtons) View.VISIBLE else View.GONE
            itemView.findViewById<LinearLayout>(R.id.searchContainer).visibility = if(item.showSearch) View.VISIBLE else View.GONE
            // hideFavorite and hideAction also drive the layout set below. The action button gets
            // an 8.px start margin only while favorite is visible. Favorite switches to
            // MATCH_PARENT width when the action is hidden, so a lone favorite fills the row.
            itemView.findViewById<LinearLayout>(R.id.favoriteBtn).visibility = if(item.hideFavorite) View.GONE else View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.actionBtn).visibility = if(item.hideAction) View.GONE else View.VISIBLE

            // A null icon or title leaves whatever the view already shows, which can be a previous
            // item's value when the row is reused.
            if(item.actionIcon != null)
                itemView.findViewById<ImageView>(R.id.actionImg).setImageResource(item.actionIcon)
            if(item.actionTitle != null)
                itemView.findViewById<TextView>(R.id.actionTxt).text = item.actionTitle

            (itemView.findViewById<LinearLayout>(R.id.actionBtn).layoutParams as ViewGroup.MarginLayoutParams).marginStart = if(!item.hideFavorite) 8.px else 0
            (itemView.findViewById<LinearLayout>(R.id.favoriteBtn).layoutParams as ViewGroup.MarginLayoutParams).width = if(item.hideAction) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

            // Both branches set the tint, yellow for a favorite and white otherwise, so a reused
            // row never keeps the star color of its last item.
            if(item.isFavorite)
                itemView.findViewById<ImageView>(R.id.starImgView).imageTintList = ColorStateList.valueOf (itemView.context.resources.getColor(R.color.yellow))
            else
                itemView.findViewById<ImageView>(R.id.starImgView).imageTintList = ColorStateList.valueOf (itemView.context.resources.getColor(R.color.white))

            // Without this removal, a recycled row would hold one watcher per past bind and call
            // onSearchTextChanged several times per keystroke.
            itemView.findViewById<EditText>(R.id.searchTxt).removeTextChangedListener(textWatcher)
            textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    listener?.onSearchTextChanged(s.toString())
                }
            }
            itemView.findViewById<EditText>(R.id.searchTxt).addTextChangedListener(textWatcher)

            // setOnClickListener replaces the earlier handler, so only the listener from the
            // latest bind receives clicks.
            itemView.findViewById<LinearLayout>(R.id.favoriteBtn).setOnClickListener { listener?.onFavoritePressed() }
            itemView.findViewById<LinearLayout>(R.id.actionBtn).setOnClickListener { listener?.onActionPressed() }
        }
    }
}
