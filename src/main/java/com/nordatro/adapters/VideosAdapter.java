package com.nordatro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatro.R;
import com.nordatro.model.posts.Post;
import com.nordatro.views.VideoThumbView;

import java.util.ArrayList;

/**
 * Flat list of post thumbnails, each showing its post's title. isGrid is set once, by the
 * constructor.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideoThumbView> {

    private ArrayList<Post> items;
    private VideosAdapterCallback callback;
    private boolean isGrid = false;

    public VideosAdapter(ArrayList<Post> items, boolean isGrid, VideosAdapterCallback callback) {
        this.items = items;
        this.callback = callback;
        this.isGrid = isGrid;
    }

    @NonNull
    @Override
    public VideoThumbView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.view_holder_video_thumb, parent, false);
        return new VideoThumbView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoThumbView itemView, final int position) {
        itemView.setTitle(items.get(position).getTitle());

        itemView.itemView.setOnClickListener(v -> {
            // The post and the index are both looked up at click time, so they match the current
            // list even if rows moved since binding. A row being removed at that moment reports
            // NO_POSITION (-1), and the tap is ignored.
            int adapterPosition = itemView.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            callback.didPressPost(items.get(adapterPosition), adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface VideosAdapterCallback {
        void didPressPost(Post post, int position);
    }
}
