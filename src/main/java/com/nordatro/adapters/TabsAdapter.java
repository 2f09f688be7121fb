/*
 * Supplies one tab row per entry in the given list. It also keeps a favourite flag and a selected
 * index, and the favourite flag can be changed after construction.
 */
package com.nordatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.R;
import com.nordatro.enums.TabItem;
import com.nordatro.views.TabItemView;

import java.util.ArrayList;

public class TabsAdapter extends RecyclerView.Adapter<TabItemView> {

    private ArrayList<TabItem> items;
    private TabsAdapterCallback callback;
    private boolean isFavorite = false;
    /**
     * Index of the selected tab, starting at the first.
     */
    private int selectedItem = 0;

    public TabsAdapter(ArrayList<TabItem> items, boolean isFavorite, TabsAdapterCallback callback) {
        this.items = items;
        this.isFavorite = isFavorite;
        this.callback = callback;
    }

    /**
     * The flag applies to the whole adapter rather than to one position, so a change redraws every
     * row through notifyDataSetChanged.
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.view_holder_tab_item, parent, false);
        return new TabItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabItemView itemView, final int position) {
        // Looks up the entry for this row by its position in the list.
        final TabItem item = items.get(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return items.size();
    }

    public interface TabsAdapterCallback {
        void didPressItem(TabItem item);
    }
}
