/*
 * Binds the back-bar icon in a CallDetailsFragment's view so that a debounced click calls
 * onBackPressedBtnClicked, and unbind undoes this. The icon lookup is required, so a layout
 * without it fails in the constructor. Because unbind nulls the target first, a second call
 * throws.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class CallDetailsFragment_ViewBinding implements Unbinder {
  private CallDetailsFragment target;

  private View viewBackBarIcon;

  public CallDetailsFragment_ViewBinding(final CallDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_bar_icon, "method 'onBackPressedBtnClicked'");
    viewBackBarIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressedBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBackBarIcon.setOnClickListener(null);
    viewBackBarIcon = null;
  }
}
