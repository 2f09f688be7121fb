/*
 * Wires VideoThumbView's title field to the row's R.id.title view and clears it again on unbind.
 */
package com.nordatro.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class VideoThumbView_ViewBinding implements Unbinder {
  private VideoThumbView target;

  public VideoThumbView_ViewBinding(VideoThumbView target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoThumbView target = this.target;
    // Because target is set to null below, a second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
  }
}
