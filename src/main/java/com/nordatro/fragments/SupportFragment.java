/*
 * Gives BaseFragment the fragment_support layout through getLayoutResource. Once onViewCreated
 * runs, three of the bound rows get click listeners that report to Analytics with the host
 * activity.
 */
package com.nordatro.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.nordatro.R;
import com.nordatro.firebase.analytics.Analytics;

/**
 * Support page reached only through MenuItem.fragment(). Its buttons only log their analytics
 * events.
 */
public class SupportFragment extends BaseFragment {

    @BindView(R.id.leftBtn)
    ImageView leftBtn;
    @BindView(R.id.emailBtn)
    LinearLayout emailBtn;
    @BindView(R.id.chatBtn)
    LinearLayout chatBtn;
    @BindView(R.id.phoneBtn)
    LinearLayout phoneBtn;

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity() is read at click time, so each event goes to whichever activity hosts the
        // fragment then.
        emailBtn.setOnClickListener(v -> Analytics.emailPressed(getActivity()));
        chatBtn.setOnClickListener(v -> Analytics.chatPressed(getActivity()));
        phoneBtn.setOnClickListener(v -> Analytics.phonePressed(getActivity()));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_support;
    }
}
