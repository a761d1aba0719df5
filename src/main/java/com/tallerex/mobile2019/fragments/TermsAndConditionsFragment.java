/*
 * Shows a brand logo and a terms-and-conditions web page, with a close button that goes back.
 * Dependencies are injected in onCreate, views are bound with ButterKnife in onCreateView, and the
 * logo and page load in onResume.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.injection.component.TermsInjector;

public class TermsAndConditionsFragment extends ButterknifeInjectedFragment {

    @BindView(R.id.frag_termsandconditions_htmlview)
    WebView mWebView;

    @BindView(R.id.frag_termsandconditions_swyx_logo)
    ImageView mLogoImage;

    Activity activity;

    BrandLogoProvider brandingProvider;

    AppSettings dataStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are in place while the
        // superclass sets up.
        injectDependency(TermsInjector.class).injectFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_terms_and_conditions, container, false);
        // The Unbinder is added to the inherited unbinders list rather than thrown away.
        unbinders.add(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every onResume call, so the logo and the page load again each time.
        setUpWebView();
    }

    private void setUpWebView() {
        Glide.with(this).load(brandingProvider.getBrandLogo()).into(mLogoImage);
        String url = getString(R.string.url_terms_and_conditions);
        mWebView.setScrollContainer(false);
        // The initial scale is given in percent, so 150 shows the page at one and a half times its
        // size.
        mWebView.setInitialScale(150);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.frag_termsandconditions_close_btn)
    public void backButtonClicked() {
        // Closing goes through activity.onBackPressed, the same path as the system back key.
        activity.onBackPressed();
    }

}
