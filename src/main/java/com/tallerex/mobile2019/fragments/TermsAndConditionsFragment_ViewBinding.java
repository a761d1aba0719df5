/*
 * Connects TermsAndConditionsFragment to its inflated layout. The constructor looks up the logo,
 * the web view and the close button and sends close clicks to backButtonClicked, and unbind undoes
 * this once.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
    private TermsAndConditionsFragment target;

    private View closeButton;

    public TermsAndConditionsFragment_ViewBinding(final TermsAndConditionsFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing from source or the view has the
        // wrong type, and the quoted string names the member in that error.
        target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.frag_termsandconditions_swyx_logo, "field 'mLogoImage'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.frag_termsandconditions_htmlview, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.frag_termsandconditions_close_btn, "method 'backButtonClicked'");
        closeButton = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap calls backButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TermsAndConditionsFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoImage = null;
        target.mWebView = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
