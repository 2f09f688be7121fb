/*
 * Assigns MyProfileFragment's seven view fields from the inflated layout by id, with one ImageView
 * and six TextViews. A view that is missing or of the wrong type fails binding. unbind clears all
 * seven fields and may run once per binding.
 */
package com.nordatro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // The ImageView is the only field here that is not a TextView.
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", ImageView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.emailTxt, "field 'emailTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
    target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgradeBtn, "field 'upgradeBtn'", TextView.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logoutBtn, "field 'logoutBtn'", TextView.class);
    target.changeBtn = Utils.findRequiredViewAsType(source, R.id.changeBtn, "field 'changeBtn'", TextView.class);
    target.enterEmailTxt = Utils.findRequiredViewAsType(source, R.id.enterEmailTxt, "field 'enterEmailTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // Because target is nulled just after this check, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here matches one assignment in the constructor.
    target.leftBtn = null;
    target.emailTxt = null;
    target.statusTxt = null;
    target.upgradeBtn = null;
    target.logoutBtn = null;
    target.changeBtn = null;
    target.enterEmailTxt = null;
  }
}
