/*
 * Profile screen that shows, through data binding, a selection state the presenter supplies.
 * onCreate injects dependencies, creates the binding, then attaches the presenter, which calls
 * initViews and showProfile. Resume, results, finish and destroy are delegated to the presenter.
 * Between onStart and onStop a receiver watches login state changes and shows a retry dialog when
 * login is refused. The dialog's callbacks set the stop-retry flag on the shared connection store;
 * retry also broadcasts an AuthIntent.
 */
package com.tallerex.mobile2019.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.databinding.ProfileBinding;
import com.tallerex.mobile2019.dialogs.RetryConnectionDialog;
import com.tallerex.mobile2019.injection.component.ProfileInjector;
import com.tallerex.mobile2019.model.SelectionState;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.views2.ProfileView;

public class ProfileActivity extends SwyxBaseActivity implements ProfileView, RetryConnectionDialog.RetryConnectionListener {

    private static final AppLog logger = AppLog.forClass(ProfileActivity.class);

    private ProfileBinding binding;

    /**
     * A new receiver is created on each onStart, so onStop always unregisters the instance
     * registered last.
     */
    private LoginStateReceiver loginReceiver;

    ProfileImagePresenter presenter;

    /**
     * Shared state whose stop-retry flag the retry dialog callbacks set.
     */
    ContactStateStore connectionState;

    private void injectDependencies() {
        get().get(ProfileInjector.class).injectActivity(this);
    }

    @Override
    public void finish() {
        logger.debug("finish()");
        super.finish();
        // The presenter is released after the base finish, on every path that finishes the
        // activity.
        presenter.release();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        injectDependencies();
        // Base
        super.onCreate(savedInstanceState);
        // binding must exist before attach, because initViews and showProfile both use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

        // Dependencies
        presenter.attach(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach comes after the base teardown.
        presenter.detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loginReceiver = new LoginStateReceiver();

        final IntentFilter loginStateFilter = new IntentFilter();
        loginStateFilter.addAction(LoginStateChangedIntent.ACTION);

        // Registered in onStart and removed in onStop, so refusals show the dialog only while the
        // screen is visible.
        registerReceiver(loginReceiver, loginStateFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged instead of crashing onStop.
        try {
            unregisterReceiver(loginReceiver);
        } catch (final IllegalArgumentException e) {
            logger.errorWithThrowable("Already unregistered receiver: ", e);
        }
    }

    @Override
    public void showProfile(final SelectionState result) {
        binding.setProfile(result);
    }

    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final LoginState loginState = LoginStateChangedIntent.getState(intent);
            if (intent.getAction().equals(LoginStateChangedIntent.ACTION)) {
                if (loginState == LoginState.LOGIN_REFUSED) {
                    final RetryConnectionDialog newFragment = new RetryConnectionDialog();
                    final Bundle args = new Bundle();
                    // This branch runs only for LOGIN_REFUSED, so the dialog here always receives
                    // 403.
                    args.putInt("sipErrorCode", loginState == LoginState.LOGIN_REFUSED ? 403 : 0);
                    newFragment.setArguments(args);
                    // The dialog is added under the tag "retry_tag" through the fragment manager.
                    newFragment.show(getSupportFragmentManager(), "retry_tag");
                }
            }
        }
    }

    @Override
    public void onCancelled(final RetryConnectionDialog dialog, final boolean finish) {
        logger.debug("onRetryConnectionCancel()");
        // Cancelling only sets the flag to true and sends no broadcast.
        connectionState.setStopRetryConnection(true);
    }

    @Override
    public void initViews() {
        // Uses binding.toolbar, so it needs the binding created in onCreate before the presenter
        // calls this.
        setSupportActionBar(binding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onRetry(final RetryConnectionDialog dialog) {
        logger.debug("onRetryConnection()");
        connectionState.setStopRetryConnection(false);
        // The flag is cleared before the AuthIntent is broadcast.
        sendBroadcast(new AuthIntent());
    }
}
