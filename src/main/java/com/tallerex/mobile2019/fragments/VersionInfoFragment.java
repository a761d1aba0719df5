/*
 * Shows the brand logo, the app version with its build number and a fixed tag, and the server and
 * PNS versions read from NativeCalls, with a close button that goes back. Injection and creation
 * of NativeCalls happen in onCreate, and view binding happens in onCreateView. The texts and logo
 * are filled again on every onResume.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.data.sip.NativeCalls;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.injection.component.VersionInfoInjector;

public class VersionInfoFragment extends ButterknifeInjectedFragment {

    @BindView(R.id.frag_version_info_app_version)
    TextView mVersionText;

    @BindView(R.id.frag_version_info_server_version)
    TextView mServerVersionText;

    @BindView(R.id.frag_version_info_pns_version)
    TextView mPNSVersionText;

    @BindView(R.id.frag_versioninfo_swyx_logo)
    ImageView mLogoImage;

    BrandLogoProvider brandingProvider;

    Activity activity;

    private NativeCalls nativeCalls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependency(VersionInfoInjector.class).injectFragment(this);
        super.onCreate(savedInstanceState);
        // A new NativeCalls is created after injection on each onCreate call.
        nativeCalls = new NativeCalls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_versioninfo, container, false);
        unbinders.add(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpViews();
    }

    private void setUpViews() {
        Glide.with(this).load(brandingProvider.getBrandLogo()).into(mLogoImage);
        showVersionInfo();
    }

    private void showVersionInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // Reads the package info through the injected activity, so activity must be set before
            // onResume.
            PackageInfo packageInfo = activity
                    .getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);

            String appVersion = packageInfo.versionName;
            int appBuild;

            // getLongVersionCode exists from API 28. Casting its long result to int keeps only the
            // low 32 bits.
            if (Build.VERSION.SDK_INT >= 28) {
                appBuild = (int) packageInfo.getLongVersionCode();
            } else {
                appBuild = packageInfo.versionCode;
            }
            // Example: versionName 1.4 and build 212 give "1.4 (212)", followed by a space and the
            // tag.
            stringBuilder.append(appVersion).append(" (").append(appBuild).append(")");
            String mTag = "4c462bd45";

            if (!TextUtils.isEmpty(mTag)) {
                stringBuilder.append(" ").append(mTag);
            }
        } catch (Exception ex) {
            // If the package lookup throws, the text holds only a space followed by the tag.
            log.errorWithThrowable("refreshView Exception: ", ex);
            String mTag = "4c462bd45";
            if (!TextUtils.isEmpty(mTag)) {
                stringBuilder.append(" ").append(mTag);
            }
        }
        mVersionText.setText(stringBuilder.toString());
        // The server and PNS texts come from NativeCalls whether or not the app version could be
        // read.
        mServerVersionText.setText(nativeCalls.getServerVersionInfoNative());
        mPNSVersionText.setText(nativeCalls.getPNSVersionInfoNative());
    }

    @OnClick(R.id.frag_versioninfo_close_btn)
    public void backButtonClicked() {
        activity.onBackPressed();
    }
}
