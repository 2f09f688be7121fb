/*
 * Assigns LiveLessonsFragment's WebView and three TextView fields from the inflated layout by id,
 * failing if any view is missing or of another type. unbind nulls the same four fields and can run
 * once.
 */
package com.nordatro.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class LiveLessonsFragment_ViewBinding implements Unbinder {
  private LiveLessonsFragment target;

  public LiveLessonsFragment_ViewBinding(LiveLessonsFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.attendBtn = Utils.findRequiredViewAsType(source, R.id.attendBtn, "field 'attendBtn'", TextView.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chatBtn, "field 'chatBtn'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.dateTxt, "field 'dateTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveLessonsFragment target = this.target;
    // target is nulled below, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.webView = null;
    target.attendBtn = null;
    target.chatBtn = null;
    target.dateTxt = null;
  }
}
