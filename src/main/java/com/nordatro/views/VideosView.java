/*
 * Holds a section row that shows a post title and passes post presses from VideosAdapter outward.
 * The holder acts as the adapter's callback and forwards each press unchanged to the
 * VideosViewCallback set through setCallback.
 */
package com.nordatro.views;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.nordatro.R;
import com.nordatro.adapters.VideosAdapter;
import com.nordatro.model.posts.Post;

public class VideosView   extends SectionedViewHolder implements VideosAdapter.VideosAdapterCallback {

    @BindView(R.id.title)
    TextView titleTxt;

    private VideosViewCallback callback;

    public void setCallback(VideosViewCallback callback) {
        this.callback = callback;
    }

    public VideosView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setPost(Post post){
        titleTxt.setText(post.getTitle());
    }

    @Override
    public void didPressPost(Post item, int index) {
        // setCallback must run before any press arrives, because callback is read here without a
        // null check.
        callback.didPressPost(item,index);
    }

    public interface VideosViewCallback{
        void didPressPost(Post item,int index);
    }


}
