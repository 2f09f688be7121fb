/*
 * Binds UpgradeActivity's upgrade button, price text and terms text views by id, and clears them
 * in unbind, following the same lookup and single-use unbind rules as the other binding class.
 */
package com.nordatro.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
    private UpgradeActivity target;

    public UpgradeActivity_ViewBinding(UpgradeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
        this.target = target;
        target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgradeBtn, "field 'upgradeBtn'", TextView.class);
        target.priceTxt = Utils.findRequiredViewAsType(source, R.id.priceTxt, "field 'priceTxt'", TextView.class);
        target.termsBtn = Utils.findRequiredViewAsType(source, R.id.termsBtn, "field 'termsBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        UpgradeActivity target = this.target;
        // Only one unbind is allowed: the target is nulled before the fields, so a repeat call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.upgradeBtn = null;
        target.priceTxt = null;
        target.termsBtn = null;
    }
}
