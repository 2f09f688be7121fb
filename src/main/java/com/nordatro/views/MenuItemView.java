/*
 * Renders one menu row in a RecyclerView. ButterKnife binds the views in the constructor. setItem
 * then shows the item's HTML-formatted title and icon, and tints both to show whether the row is
 * selected.
 */
package com.nordatro.views;

import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordatro.R;
import com.nordatro.enums.MenuItem;

public class MenuItemView extends RecyclerView.ViewHolder {

    @BindView(R.id.selectedImg)
    ImageView selectedImg;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView titleTxt;

    public MenuItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setItem(MenuItem item, boolean isSelected) {
        // API 24 and later take an explicit HTML flag, and older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTxt.setText(Html.fromHtml(item.title(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleTxt.setText(Html.fromHtml(item.title()));
        }
        selectedImg.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // MULTIPLY tints the icon drawable with the selected or unselected colour, matching the
        // title colour set below.
        icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), isSelected ? R.color.colorPrimary : R.color.lightBlack), PorterDuff.Mode.MULTIPLY);
        titleTxt.setTextColor(itemView.getContext().getResources().getColor(isSelected ? R.color.colorPrimary : R.color.lightBlack));
        icon.setImageResource(item.icon());

    }
}
