/*
 * Shows video categories as a sectioned list, one section per category, with a header for its
 * title and one row per post. Section and row counts both come from the category list given to the
 * constructor. A tapped row passes its post and a short list of nearby posts from the same section
 * to the callback.
 */
package com.nordatro.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.nordatro.R;
import com.nordatro.model.posts.Post;
import com.nordatro.model.posts.VideoCategory;
import com.nordatro.views.VideoCategoryHeaderView;
import com.nordatro.views.VideosView;

import java.util.ArrayList;

public class HomeAdapter extends SectionedRecyclerViewAdapter<SectionedViewHolder> {

    private ArrayList<VideoCategory> items;
    private HomeAdapterCallback callback;

    public HomeAdapter(ArrayList<VideoCategory> items, HomeAdapterCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public int getItemCount(int section) {
        // Rows per section equal the number of posts in that category.
        return items.get(section).getPosts().size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int section, boolean expanded) {
        ((VideoCategoryHeaderView) holder).setTitle(items.get(section).getTitle(), Color.BLACK);
    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, int section, int relativePosition, int absolutePosition) {
        VideosView view = (VideosView) holder;

        if (items.get(section).getPosts() != null) {
            Post post = items.get(section).getPosts().get(relativePosition);

            view.setPost(post);

            // section and relativePosition are fixed when the row is bound, so a tap reports the
            // post this row was bound to.
            view.itemView.setOnClickListener(v -> {
                // count is how many posts follow the tapped one: with 10 posts and
                // relativePosition 3 it is 10 - 4 = 6, so subList(4, 8) takes indices 4 to 7.
                int count = items.get(section).getPosts().size() - (relativePosition + 1);
                ArrayList<Post> posts = items.get(section).getPosts();

                // Narrow the list to nearby posts: the following four if there are enough, otherwise earlier ones
                if (count >= 4) {
                    // Copying the subList gives the callback its own list rather than a view
                    // backed by the section's list.
                    posts = new ArrayList<>(posts.subList(relativePosition + 1, relativePosition + 5));
                } else {
                    // With 8 posts and relativePosition 6, count is 1, so this takes subList(1,
                    // 5), indices 1 to 4. When neither branch applies, such as 4 posts tapped at
                    // 2, the list from getPosts() is passed as it is, including the tapped post.
                    if (posts.size() > 5 && relativePosition >= 5) {
                        posts = new ArrayList<>(posts.subList(relativePosition - 5, relativePosition - 1));
                    }
                }

                callback.didPressPost(post, posts);
            });
        }
    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int section) {

    }

    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.view_holder_video_category_header, parent, false);
                return new VideoCategoryHeaderView(view);
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(R.layout.view_holder_video, parent, false);
                return new VideosView(view);
        }

        return null;
    }

    public interface HomeAdapterCallback{
        void didPressPost(Post post, ArrayList<Post> posts);
    }
}
