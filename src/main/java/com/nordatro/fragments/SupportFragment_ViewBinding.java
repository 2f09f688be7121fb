/*
 * Assigns SupportFragment's image view and three LinearLayout fields from the inflated layout by
 * id, failing if any view is missing or has another type, and clears them on unbind.
 */
package com.nordatro.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", ImageView.class);
    // These three rows are bound as LinearLayouts, so their ids must refer to layouts of that
    // type.
    target.emailBtn = Utils.findRequiredViewAsType(source, R.id.emailBtn, "field 'emailBtn'", LinearLayout.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chatBtn, "field 'chatBtn'", LinearLayout.class);
    target.phoneBtn = Utils.findRequiredViewAsType(source, R.id.phoneBtn, "field 'phoneBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBtn = null;
    target.emailBtn = null;
    target.chatBtn = null;
    target.phoneBtn = null;
  }
}
