/*
 * Lists menu entries and draws one selected row highlighted. Binding tells each row whether its
 * position is the selected one. A tap on an entry without a URL moves the selection there and
 * redraws the list, and every tap is reported to the callback.
 */
package com.nordatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.R;
import com.nordatro.enums.MenuItem;
import com.nordatro.views.MenuItemView;

import java.util.ArrayList;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemView> {
    private ArrayList<MenuItem> items;
    private MenuItemsAdapterCallback callback;
    /**
     * Position of the highlighted row, starting at the first entry.
     */
    private int selectedItem = 0;

    public MenuItemsAdapter(ArrayList<MenuItem> items, MenuItemsAdapterCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MenuItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.view_holder_menu_item, parent, false);
        return new MenuItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuItemView menuItemView, final int position) {
        final MenuItem item = items.get(position);

        menuItemView.setItem(item, selectedItem == position);

        menuItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with a URL leave the selection where it is; tapping Shop, whose url() is
                // non-null, does not highlight it.
                if (item.url() == null) {
                    // The position is read from the holder at tap time. notifyDataSetChanged then
                    // rebinds every row, so the old highlight clears as the new one appears.
                    selectedItem = menuItemView.getAdapterPosition();
                    notifyDataSetChanged();
                }

                callback.didPressItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface MenuItemsAdapterCallback {
        void didPressItem(MenuItem item);
    }
}
