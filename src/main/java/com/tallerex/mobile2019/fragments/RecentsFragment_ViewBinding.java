/*
 * Looks up the progress bar and recycler view of a RecentsFragment view, and fails if either is
 * missing. unbind nulls both once, and a second unbind throws.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class RecentsFragment_ViewBinding implements Unbinder {
  private RecentsFragment target;

  public RecentsFragment_ViewBinding(RecentsFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.recents_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recents = Utils.findRequiredViewAsType(source, R.id.recents_recyclerView, "field 'recents'", RecyclerView.class);
  }

  /**
   * Nulling recents makes RecentsFragment's null checks skip context-menu registration after
   * unbinding.
   */
  @Override
  public void unbind() {
    RecentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recents = null;
  }
}
