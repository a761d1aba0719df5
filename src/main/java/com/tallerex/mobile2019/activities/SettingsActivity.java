/*
 * Hosts SettingsFragment and steers back navigation through the fragment back stack, restoring the
 * settings title as it goes. Every finish launches the other activity with an undefined tab. When
 * the relogin dialog is confirmed, a credentials map is built from the stored and entered
 * passwords and given to the password change use case. That use case's observer reports the result
 * to the settings fragment.
 */
package com.tallerex.mobile2019.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.dialogs.ReloginDialog;
import com.tallerex.mobile2019.fragments.InjectedFragment;
import com.tallerex.mobile2019.fragments.SettingsFragment;
import com.tallerex.mobile2019.injection.component.SettingsInjector;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;

import java.util.HashMap;

public class SettingsActivity extends SwyxBaseActivity implements ReloginDialog.ReloginListener {

    private static final AppLog logger = AppLog.forClass(SettingsActivity.class);

    @BindView(R.id.setting_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.settings_toolbar_title)
    TextView mTitleView;

    @BindString(R.string.action_settings)
    String mSettingsTitle;

    @BindString(R.string.title_more)
    String mSettingsMoreTitle;

    /**
     * Set in onAttachFragment when a SettingsFragment attaches; the observer calls into it.
     */
    private SettingsFragment settingsFragment = null;

    PasswordChangeUseCase presenter;

    private void injectDependencies() {
        get().get(SettingsInjector.class).injectActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        logger.debug("finish()");
        // Runs on every finish, including the fallback in onBackPressed.
        SwyxActivity.launch(this, TabType.UNDEFINED, null);
    }

    @Override
    public void onReloginConfirmed(final ReloginDialog dialog) {

        // A new map is built on each confirmation, so the observer reads the latest values. The
        // old password comes from contactStore, and the user name and new password come from the
        // dialog.
        credentials = new HashMap<>();
        final String oldPwd = contactStore.getLoginPassword();
        final String newPwd = dialog.getPassword();
        final String userName = dialog.getUsername();

        credentials.put("UserName", userName);
        credentials.put("OldPassword", oldPwd);
        credentials.put("NewPassword", newPwd);

        presenter.setSubscriber(new PasswordChangeObserver());
        presenter.setCredentials(credentials);

    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        if (fragment instanceof SettingsFragment) {
            settingsFragment = (SettingsFragment) fragment;
        }
        // A fragment can attach before ButterKnife.bind, for example when restored during
        // super.onCreate. In that case mTitleView is still null and the title is not set.
        if (mTitleView != null) {
            mTitleView.setText(mSettingsTitle);
        }
    }

    @Override
    public void onBackPressed() {
        logger.debug("onBackPressed()");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment visibleFragment = fragmentManager.findFragmentById(R.id.activity_settings_fragment);
            if (visibleFragment != null && visibleFragment instanceof InjectedFragment) {
                InjectedFragment injectedFragment = (InjectedFragment) visibleFragment;
                // With back-stack entries, the top entry is popped, onInjected is called on the
                // fragment being left, the settings title is restored and the activity stays open.
                // With none, the base back handling runs first and then onInjected.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    injectedFragment.onInjected();
                    fragmentManager.popBackStack();
                    mTitleView.setText(mSettingsTitle);
                    return;
                }
                super.onBackPressed();
                injectedFragment.onInjected();
                return;
            }
        }
        // Reached when the container holds no InjectedFragment, so finish also launches the other
        // activity.
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        injectDependencies();
        // Base
        super.onCreate(savedInstanceState);

        // Content
        setContentView(R.layout.activity_settings);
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
                    // The up arrow and the home menu item both end up in onBackPressed.
                    onBackPressed();
                }
            });
        }

        // Fragment
        addFragment(R.id.activity_settings_fragment, new SettingsFragment());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item is routed to the same back logic as the toolbar navigation click.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private final class PasswordChangeObserver extends BaseSubscriber<LoginResult> {

        @Override
        public void onNext(final LoginResult loginResult) {
            // Reads the credentials stored by the last confirmation; the casts are needed because
            // the map values are typed Object.
            settingsFragment
                    .onPasswordChanged(loginResult, (String) credentials.get("UserName"),
                            (String) credentials.get("NewPassword"));
        }
    }

    /**
     * Null until the first relogin confirmation, then replaced on each one.
     */
    private HashMap<String, Object> credentials;
}
