/*
 * Shows one lesson post with a video area sized to part of the screen, a tab list, a hidden list
 * of recommended posts and a WebView. onCreate reads the post, the premium flag and the
 * recommended list from the launching intent, then sizes the video area and wires each component
 * in turn. When no post arrives, the title stays unset and both tab setup and Vimeo playback
 * return early. Tapping a recommended post opens another instance of this activity, which carries
 * the same premium flag and list forward.
 */
package com.nordatro.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordatro.R;
import com.nordatro.adapters.TabsAdapter;
import com.nordatro.adapters.VideosAdapter;
import com.nordatro.enums.TabItem;
import com.nordatro.firebase.analytics.Analytics;
import com.nordatro.model.posts.Post;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.ModelCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.error.VimeoError;

import java.util.ArrayList;

public class OldLessonDetailsActivity extends BaseActivity implements TabsAdapter.TabsAdapterCallback, VideosAdapter.VideosAdapterCallback {
    /**
     * Created only in initVimeoPlayer, and attached to the VideoView once playback is prepared.
     */
    private MediaController mediaController;
    private Post post;
    private TabItem selectedItem;
    private TabsAdapter tabsAdapter;
    @BindView(R.id.tabsRecyclerView)
    RecyclerView tabsRecyclerView;
    @BindView(R.id.thumbImg)
    ImageView thumbImg;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.videoView)
    VideoView videoView;
    private VideosAdapter videosAdapter;
    @BindView(R.id.videosRecyclerView)
    RecyclerView videosRecyclerView;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Starts empty so the adapter always gets a list, even without a "recommended" extra; when the
     * extra exists the list is replaced, not filled.
     */
    private ArrayList<Post> recommendedPosts = new ArrayList<>();
    private boolean isPremium = false;
    private boolean isFavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_details_old);
        ButterKnife.bind(this);
        if (getIntent().getSerializableExtra("post") != null) {
            this.post = (Post) getIntent().getSerializableExtra("post");
            this.titleTxt.setText(this.post.getTitle());
            this.isFavorite = this.post.isFavorite();
        }
        if (getIntent().getSerializableExtra("isPremium") != null) {
            this.isPremium = (Boolean) getIntent().getSerializableExtra("isPremium");
        }
        if (getIntent().getSerializableExtra("recommended") != null) {
            this.recommendedPosts = (ArrayList) getIntent().getSerializableExtra("recommended");
        }
        // setupVideos must run after the extras are read because the adapter gets the recommended
        // list when it is created; configureTabs and initVimeoPlayer rely on the post and favorite
        // state set above.
        setScreenSize();
        setupVideos();
        configureWebView();
        configureTabs();
        initVimeoPlayer();
    }

    // The video area takes 35% of the screen height.
    public void setScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The cast truncates: a display 1920 pixels high gives 1920 * 0.35 = 672.0, so 672 pixels.
        int height = (int) (size.y * 0.35d);
        this.videoContainer.getLayoutParams().height = height;
        // Changing the height field alone does not re-measure the view; requestLayout applies the
        // new height.
        this.videoContainer.requestLayout();
    }

    private void configureWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void setupVideos() {
        this.videosAdapter = new VideosAdapter(this.recommendedPosts, false, this);
        this.videosRecyclerView.setAdapter(this.videosAdapter);
        // The list is hidden but still takes up its space.
        this.videosRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void openUrl(String url) {
        this.webView.loadUrl(url);
    }

    private void configureTabs() {
        if (this.post == null) {
            return;
        }
        ArrayList<TabItem> tabsArray = new ArrayList<>();
        if (tabsArray.size() != 0) {
            this.selectedItem = tabsArray.get(0);
            handleSelectedItem();
        }
        // The adapter gets the post's favorite state, read in onCreate, along with the tab list.
        this.tabsAdapter = new TabsAdapter(tabsArray, this.isFavorite, this);
        this.tabsRecyclerView.setAdapter(this.tabsAdapter);
    }

    private void initVimeoPlayer() {
        if (this.post == null) {
            return;
        }
        this.mediaController = new MediaController(this.videoView.getContext());
        this.mediaController.setMediaPlayer(this.videoView);
        // The thumbnail is hidden and the controller attached only once the player reports it is
        // prepared, so the controls are not anchored to a video that has not loaded.
        this.videoView.setOnPreparedListener(mp -> {
            this.thumbImg.setVisibility(View.INVISIBLE);
            this.videoView.setMediaController(this.mediaController);
            this.mediaController.setAnchorView(this.videoView);
        });
        final String vimeoId = this.post.getVimeoId();
        // Plays the first downloadable file of the Vimeo video.
        VimeoClient.getInstance().fetchNetworkContent("/videos/" + vimeoId, new ModelCallback<Video>(Video.class) {
            @Override
            public void success(Video video) {
                // The thumbnail is hidden on any successful response, even one without a playable
                // file.
                OldLessonDetailsActivity.this.thumbImg.setVisibility(View.INVISIBLE);
                // Guards both a null and an empty download list; in either case nothing plays.
                if (video.getDownload() != null && video.getDownload().size() != 0) {
                    VideoFile file = video.getDownload().get(0);
                    OldLessonDetailsActivity.this.videoView.setVideoPath(file.getLink());
                    OldLessonDetailsActivity.this.videoView.start();
                }
            }

            @Override
            public void failure(VimeoError error) {
            }
        });
    }

    @Override
    public void didPressItem(TabItem tabItem) {
        // Stores the tapped tab as current before handling it, the same order configureTabs uses.
        this.selectedItem = tabItem;
        handleSelectedItem();
    }

    @Override
    public void didPressPost(Post post, int position) {
        Analytics.recommendedPostPressed(this);
        // Opens a new instance of this activity rather than reusing this one, forwarding the
        // premium flag and the full recommended list so the next screen shows the same
        // recommendations.
        Intent intent = new Intent(this, OldLessonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        bundle.putSerializable("isPremium", this.isPremium);
        bundle.putSerializable("recommended", this.recommendedPosts);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void handleSelectedItem() {
        if (this.post == null) {
        }
    }

    private void favoritePost() {
    }
}
