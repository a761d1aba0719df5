/*
 * Shows the forwarding screen, whose layout contains a ForwardingFragment. The activity sets up
 * the toolbar and loads the avatar on each resume. Activity results and back presses are passed on
 * to that fragment, which is looked up by its container id each time. Dependencies are injected
 * before super.onCreate.
 */
package com.tallerex.mobile2019.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.fragments.ForwardingFragment;
import com.tallerex.mobile2019.injection.component.ForwardingInjector;

public class ForwardingActivity extends SwyxBaseActivity {

    private static final AppLog logger = AppLog.forClass(ForwardingActivity.class);

    @BindView(R.id.frag_forwarding_swyx_logo)
    ImageView mBrandImage;

    @BindView(R.id.forwarding_toolbar)
    Toolbar mToolbar;

    private void injectDependencies() {
        get().get(ForwardingInjector.class).injectActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        logger.debug("finish()");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up on each call instead of being kept in a field, so a missing
        // fragment simply means nothing is forwarded.
        final ForwardingFragment forwardingFragment =
                (ForwardingFragment) getSupportFragmentManager().findFragmentById(R.id.forwarding_fragment);
        if (forwardingFragment != null) {
            forwardingFragment.onActivityResult(requestCode, resultCode, data);
        }
        logger.debug("onActivityResult()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logger.debug("onBackPressed");
        final ForwardingFragment forwardingFragment =
                (ForwardingFragment) getSupportFragmentManager().findFragmentById(R.id.forwarding_fragment);

        if (forwardingFragment != null) {
            // Lets the fragment reset its state before the activity finishes.
            forwardingFragment.onFragmentReset();
        }

        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
        logger.debug("onCreate");
        setContentView(R.layout.activity_forwarding);
        ButterKnife.bind(this);

        // Toolbar
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The up arrow reuses onBackPressed, so it also resets the fragment.
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        logger.debug("onNewIntent");
        // Replaces the stored intent, so later getIntent calls return this newest intent instead
        // of the one that first launched the activity.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        logger.debug("onResume()");
        super.onResume();
        // Reloaded on every resume, so avatar changes made elsewhere show up when the user
        // returns.
        loadAvatar(mBrandImage);
    }

}
