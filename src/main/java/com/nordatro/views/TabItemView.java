/*
 * Holds one tab in a RecyclerView. ButterKnife binds the card, icon and title in the constructor,
 * and setItem uses only the selection flag.
 */
package com.nordatro.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordatro.R;
import com.nordatro.enums.TabItem;

public class TabItemView extends RecyclerView.ViewHolder {

    @BindView(R.id.cardView)
    FrameLayout cardView;

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView titleTxt;

    public TabItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setItem(TabItem item, boolean isSelected, boolean isFavorite) {
        // INVISIBLE keeps the card's space in the layout, so rows do not shift when the selection
        // changes.
        cardView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

    }
}
