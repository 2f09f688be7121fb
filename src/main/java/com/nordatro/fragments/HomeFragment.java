/*
 * Shows video categories in a RecyclerView and opens a detail screen when a post is tapped. The
 * isPremium argument, read in onViewCreated, picks which of two post requests fetchVideos sends
 * and is passed on to the detail screen. Each fetch replaces the adapter with a new HomeAdapter
 * built from the response, with this fragment as its tap callback. While the view exists the
 * fragment is registered on the default EventBus, and each FavoriteEvent triggers a refetch
 * without the loader.
 */
package com.nordatro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nordatro.R;
import com.nordatro.activities.MainActivity;
import com.nordatro.activities.OldLessonDetailsActivity;
import com.nordatro.adapters.HomeAdapter;
import com.nordatro.events.FavoriteEvent;
import com.nordatro.firebase.analytics.Analytics;
import com.nordatro.model.posts.Post;
import com.nordatro.network.posts.PostsAPIManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeAdapter.HomeAdapterCallback {

    private boolean isPremium = false;
    @BindView(R.id.homeRecyclerView)
    RecyclerView homeRecyclerView;
    private HomeAdapter homeAdapter;

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            isPremium = bundle.getBoolean("isPremium", false);
        }
        fetchVideos(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void fetchVideos(boolean mustShowLoader) {
        // The cast throws unless the host is a MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mustShowLoader) {
            mainActivity.showLoader();
        }
        PostsAPIManager.INSTANCE.getPosts(isPremium ? "fetch_vip_videos" : "fetch_toolbox_videos", videoCategories -> {
            // Runs for every fetch, so hideLoader is also called on favorite refreshes, where no
            // loader was shown.
            mainActivity.hideLoader();
            homeAdapter = new HomeAdapter(videoCategories, this);
            homeRecyclerView.setAdapter(homeAdapter);
        });
    }

    @Override
    public void didPressPost(Post post, ArrayList<Post> recommended) {
        Analytics.postPressed(getActivity());

        Intent intent = new Intent(getActivity(), OldLessonDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        // The Boolean is autoboxed so it can be stored as a Serializable under the same key the
        // receiver reads.
        bundle.putSerializable("isPremium", isPremium);
        bundle.putSerializable("recommended", recommended);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Delivered on the main thread, so the refetch and its adapter swap start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        fetchVideos(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }
}
