/*
 * Binds the logo, web view and close button of a PrivacyFragment view and later clears them. The
 * constructor fails if a required view is missing, and unbind may run only once.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  private View closeButtonView;

  public PrivacyFragment_ViewBinding(final PrivacyFragment target, View source) {
    this.target = target;

    View view;
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.frag_privacy_swyx_logo, "field 'mLogoImage'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.frag_privacy_htmlview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.frag_privacy_close_btn, "method 'backButtonClicked'");
    closeButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not call
    // backButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;
    target.mWebView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
