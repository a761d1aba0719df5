/*
 * Lets the user sign in, sign out and change a password from a data-bound settings screen.
 * onCreate injects the fields, and onCreateView inflates the binding and connects a LoginViewModel
 * to them. Two observed events then update PresenceService, change the user's presence or start
 * SwyxService, and then finish the activity. Sign-out saves the current presence so that the next
 * sign-in can restore it.
 */
package com.tallerex.mobile2019.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.databinding.SettingsBinding;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.settings.SettingsDialogs;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.injection.component.SettingsInjector;
import com.tallerex.mobile2019.model.LoginViewModel;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.service.SwyxService;

/**
 * Settings screen whose view model's sign-in and sign-out events drive presence, the background
 * service and finishing the activity that getActivity() returns.
 */
public class SettingsFragment extends InjectedFragment {

    private static final AppLog LOG = AppLog.forClass(SettingsFragment.class);

    private LoginViewModel settingsViewModel;

    SettingsDialogs settingsDialogs;

    AppSettings account;

    PresenceService presence;

    PresenceManager presenceController;

    LogReporter logReporter;

    LoggingController loggingController;

    /**
     * Must run after injection, because every injected field is dereferenced here. The cast
     * requires getActivity() to return an AppCompatActivity.
     */
    private void setUpViewModel(SettingsBinding binding) {
        settingsDialogs.setActivity((AppCompatActivity) getActivity());
        settingsViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        settingsViewModel.setPermissionCallback(settingsDialogs);
        settingsViewModel.initSettings(account, loggingController, presence);
        settingsViewModel.signInEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(final String message) {
                // Clearing the stop flag and marking sign-in as clicked happen before the
                // branches, so every path below starts from the same presence flags.
                presence.setStopRetryConnection(false);
                presence.setSignInClicked(true);
                // Branch order matters. Changed settings win over chat being enabled. The saved
                // presence is restored or the service started only when neither of these holds,
                // and every path ends by finishing the activity.
                if (settingsViewModel.getSettings().isChanged()) {
                    LOG.debug("signInForSettingChanges: ACCOUNT_ACCESS_CHANGED");
                    sendLoginStateChanged(LoginState.ACCOUNT_ACCESS_CHANGED);
                } else if (settingsViewModel.getSettings().isChatEnabled()) {
                    LOG.debug("signInForSettingChanges: ACCOUNT_IDENTITY_CHANGED");
                    sendLoginStateChanged(LoginState.ACCOUNT_IDENTITY_CHANGED);
                } else {
                    // A presence other than UNKNOWN, as saved by the sign-out handler below, is
                    // restored directly. Otherwise the state is set to AVAILABLE, and SwyxService
                    // is started with the ALARM action.
                    if (presence.getPresenceBeforeSignOut() != ContactPresence.UNKNOWN) {
                        LOG.debug("setUserOnline: " + presence.getPresenceBeforeSignOut());
                        presenceController.setUserOnline(presence.getPresenceBeforeSignOut());
                    } else {
                        LOG.debug("start service");
                        presence.setPresenceState(ContactPresence.AVAILABLE);
                        Intent pushIntent = new Intent(getContext(), SwyxService.class);
                        pushIntent.setAction("com.tallerex.mobile2019.ALARM");
                        startSwyxService(pushIntent);
                    }
                }
                getActivity().finish();
            }
        });

        settingsViewModel.signOutEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(final String message) {
                // stopRetryConnection is set to true, the reverse of the sign-in handler. The
                // current presence is saved before MANUAL_OFFLINE is requested.
                presence.setSignInClicked(false);
                presence.setStopRetryConnection(true);
                presence.setPresenceBeforeSignOut(presence.getPresenceState());
                presenceController.executeChangePresence(ContactPresence.MANUAL_OFFLINE);
                getActivity().finish();
            }
        });

        binding.setItem(settingsViewModel);

    }

    private void showPasswordChangeResult(boolean success) {
        Toast.makeText(
                getActivity(),
                success ? R.string.password_changed_success : R.string.password_changed_fail,
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Resets presence and sends SwyxService an ALARM intent. It then broadcasts a
     * LoginStateChangedIntent for the SWYX account type carrying the given state.
     */
    private void sendLoginStateChanged(LoginState loginResult) {
        presence.reset();
        Intent stopIntent = new Intent(getContext(), SwyxService.class);
        stopIntent.setAction("com.tallerex.mobile2019.ALARM");
        startSwyxService(stopIntent);

        Intent intent = new LoginStateChangedIntent(AccountType.SWYX, loginResult);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Copies only the action and extras into a new explicit intent for SwyxService. From Android O
     * on, startForegroundService is used, because a background app may not start a service with
     * startService there. The service must then call startForeground soon after it starts.
     */
    private void startSwyxService(final Intent pushIntent) {
        Intent intent = new Intent(getContext(), SwyxService.class);
        intent.setAction(pushIntent.getAction());
        if (pushIntent.getExtras() != null) {
            intent.putExtras(pushIntent.getExtras());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().startForegroundService(intent);
        } else {
            getContext().startService(intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView, which reads the injected fields through
        // setUpViewModel.
        injectDependency(SettingsInjector.class).injectFragment(this);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        SettingsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        setUpViewModel(binding);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateView created the view model.
        // clearPermissionCallback undoes the setPermissionCallback call in setUpViewModel.
        if (settingsViewModel != null) {
            settingsViewModel.clearPermissionCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user status from account each time the screen comes back to the
        // foreground.
        if (settingsViewModel != null) { settingsViewModel.updateUserStatus(account); }
    }

    /**
     * On OK, stores host as the login username and displayName as the login password, saves both
     * through the view model and shows the success toast. BADPASSWORD shows only the failure
     * toast, and any other status does nothing. settingsViewModel is used without a null check, so
     * this must not run before onCreateView.
     */
    public void onPasswordChanged(LoginResult status, String host, String displayName) {
        if (status == LoginResult.OK) {
            account.setLoginUsername(host);
            account.setLoginPassword(displayName);
            settingsViewModel.saveCredentials(host, displayName);
            showPasswordChangeResult(true);
        }
        if (status == LoginResult.BADPASSWORD) {
            showPasswordChangeResult(false);
        }
    }
}
