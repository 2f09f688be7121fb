/*
 * Assigns HomeFragment's recycler view field from the view with id homeRecyclerView, failing if
 * that view is missing or of another type, and clears it on unbind.
 */
package com.nordatro.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordatro.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecyclerView, "field 'homeRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecyclerView = null;
  }
}
