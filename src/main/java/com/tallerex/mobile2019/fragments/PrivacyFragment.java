/*
 * Shows a brand logo and a privacy web page, with a close button that goes back. Dependencies are
 * injected in onCreate. Views are bound in onCreateView, and the unbinder is kept in the inherited
 * unbinders list. The page itself loads in onResume.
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
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.injection.component.PrivacyInjector;

public class PrivacyFragment extends ButterknifeInjectedFragment {

    @BindView(R.id.frag_privacy_swyx_logo)
    ImageView mLogoImage;
    @BindView(R.id.frag_privacy_htmlview)
    WebView mWebView;

    BrandLogoProvider logoProvider;
    AppSettings           session;
    Activity           activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependency(PrivacyInjector.class).injectFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.frag_privacy, container, false);
        unbinders.add(ButterKnife.bind(this, ret));
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPrivacyPage();
    }

    /**
     * Runs on every resume, so the logo and the page are fetched again each time the fragment
     * returns to the foreground.
     */
    private void loadPrivacyPage()
    {
        Glide.with(this).load(logoProvider.getBrandLogo()).into(mLogoImage);
        String url = getString(R.string.url_privacy_and_conditions);
        mWebView.setScrollContainer(false);
        // 150 sets the initial zoom to 150 percent.
        mWebView.setInitialScale(150);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.frag_privacy_close_btn)
    public void backButtonClicked() {
        activity.onBackPressed();
    }

}
