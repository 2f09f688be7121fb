/*
 * Runs a profile screen that reacts to three of its seven bound views. Logout removes the stored
 * user and makes onboarding the root activity. Upgrade logs an analytics event before opening the
 * upgrade screen. The change button checks only that the email field holds text and shows a toast
 * when it is empty.
 */
package com.nordatro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nordatro.R;
import com.nordatro.activities.BaseActivity;
import com.nordatro.activities.OnboardingActivity;
import com.nordatro.activities.UpgradeActivity;
import com.nordatro.firebase.analytics.Analytics;
import com.nordatro.model.user.CurrentUser;

public class MyProfileFragment extends BaseFragment {

    @BindView(R.id.leftBtn)
    ImageView leftBtn;
    @BindView(R.id.emailTxt)
    TextView emailTxt;
    @BindView(R.id.statusTxt)
    TextView statusTxt;
    @BindView(R.id.upgradeBtn)
    TextView upgradeBtn;
    @BindView(R.id.logoutBtn)
    TextView logoutBtn;
    @BindView(R.id.changeBtn)
    TextView changeBtn;
    @BindView(R.id.enterEmailTxt)
    TextView enterEmailTxt;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_my_profile;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leftBtn.setOnClickListener(view1 -> {
        });

        logoutBtn.setOnClickListener(view1 -> {
            // The user is removed before navigating, so onboarding starts with no stored user.
            CurrentUser.INSTANCE.removeUser(getActivity());
            ((BaseActivity) getActivity()).showActivityAsRoot(OnboardingActivity.class);
        });

        changeBtn.setOnClickListener(view1 -> {

            // Only a field with zero characters triggers the toast; any other text, even a single
            // space, passes and nothing more happens here.
            if (enterEmailTxt.getText().toString().length() == 0) {
                Toast.makeText(getActivity(), "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
            }
        });


        upgradeBtn.setOnClickListener(view1 -> {
            // The event is logged before the upgrade activity starts.
            Analytics.myProfileUpgradePressed(getActivity());
            startActivity(new Intent(getActivity(), UpgradeActivity.class));
        });
    }
}
