/*
 * Inflates activity_upgrade, binds its views with ButterKnife and gives two buttons click
 * listeners that each log one analytics event.
 */
package com.nordatro.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordatro.R;
import com.nordatro.firebase.analytics.Analytics;

/**
 * Legacy upgrade screen, started from My Profile. Its buttons only log their analytics events.
 */
public class UpgradeActivity extends BaseActivity {
    @BindView(R.id.upgradeBtn)
    TextView upgradeBtn;
    @BindView(R.id.priceTxt)
    TextView priceTxt;
    @BindView(R.id.termsBtn)
    TextView termsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Binding must follow setContentView, since the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        upgradeBtn.setOnClickListener(v -> Analytics.upgradePressed(this));
        termsBtn.setOnClickListener(v -> Analytics.termsOfUsePressed(this));
    }
}
