/*
 * Connects the activity's annotated view fields to the views in its layout, and clears them again.
 * The constructor looks each view up by id under a root view and assigns it, and unbind nulls the
 * same seven fields. Binding has to happen after the layout is set, as onCreate does before
 * calling ButterKnife.bind.
 */
package com.nordatro.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class OldLessonDetailsActivity_ViewBinding implements Unbinder {
    private OldLessonDetailsActivity target;

    public OldLessonDetailsActivity_ViewBinding(OldLessonDetailsActivity target) {
        // Without an explicit root, every lookup searches the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public OldLessonDetailsActivity_ViewBinding(OldLessonDetailsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and names the field in the message.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.tabsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tabsRecyclerView, "field 'tabsRecyclerView'", RecyclerView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.videosRecyclerView = Utils.findRequiredViewAsType(source, R.id.videosRecyclerView, "field 'videosRecyclerView'", RecyclerView.class);
        target.thumbImg = Utils.findRequiredViewAsType(source, R.id.thumbImg, "field 'thumbImg'", ImageView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        OldLessonDetailsActivity target = this.target;
        // A second unbind call fails here because the first call clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleTxt = null;
        target.videoView = null;
        target.tabsRecyclerView = null;
        target.webView = null;
        target.videosRecyclerView = null;
        target.thumbImg = null;
        target.videoContainer = null;
    }
}
