/*
 * A view model for a sign-in and settings screen. It wraps a SettingsViewModel and changes it for
 * credential saves, the caller number shown, and the local contacts and logging toggles, raising a
 * numbered change notification after each change. The settings stay null until initSettings or
 * setSettings runs, and every method that uses them dereferences that field, so one of these two
 * must come first. Sign-in and sign-out are published as LiveData strings.
 */
package com.tallerex.mobile2019.model;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.settings.SettingsDialogs;
import com.tallerex.mobile2019.settings.SettingsViewModel;

public class LoginViewModel extends androidx.lifecycle.AndroidViewModel {
    private static final AppLog LOG = AppLog.forClass(LoginViewModel.class);

    private SettingsViewModel settings;

    /**
     * Null until setPermissionCallback and again after clearPermissionCallback. toggleLocalContacts
     * dereferences it when READ_CONTACTS is not granted.
     */
    private SettingsDialogs permissionCallback;

    public androidx.lifecycle.MutableLiveData<String> signInEvent = new androidx.lifecycle.MutableLiveData<>();

    public androidx.lifecycle.MutableLiveData<String> signOutEvent = new androidx.lifecycle.MutableLiveData<>();

    public LoginViewModel(Application app) {
        super(app);
    }

    private boolean hasContactsPermission() {
        // Context.checkSelfPermission needs API level 23 or later; any result other than
        // PERMISSION_GRANTED counts as not granted.
        return getApplication().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public void saveCredentials(String username, String password) {
        settings.setUserName(username);
        settings.setPassword(password);
        settings.notifyChange();
    }

    public void initSettings(AppSettings settings, LoggingController loggingController, PresenceService presenceService) {
        // Builds a new SettingsViewModel on each call, dropping any earlier one along with its
        // state.
        setSettings(new SettingsViewModel(settings, loggingController, presenceService));
    }

    public void updateUserStatus(AppSettings settings) {
        // Checked first, so the else branch only runs for other profiles. If the outgoing number is
        // also null, nothing changes.
        if (settings.getHideCallerIdMode() == AnnouncementMode.ALWAYS) {
            this.settings.setCallerNumber("Hidden");
            // Only notification 14 is raised here, since this branch leaves the hide flag
            // unchanged.
            this.settings.notifyPropertyChanged(14);
        } else if (settings.getOutgoingNumber() != null) {
            this.settings.setCallerNumber(settings.getOutgoingNumber());
            // ALWAYS was taken by the first branch, so this comparison is false here and clears
            // the hide flag.
            this.settings.setHideCallerId(settings.getHideCallerIdMode() == AnnouncementMode.ALWAYS);
            this.settings.notifyPropertyChanged(14);
            this.settings.notifyPropertyChanged(7);
        }
    }

    public void setPermissionCallback(SettingsDialogs callback) {
        permissionCallback = callback;
    }

    public void setSettings(SettingsViewModel settings) {
        this.settings = settings;
    }

    public void emitSignIn() {
        // LiveData.setValue must run on the main thread; each call delivers the string again, even
        // when it equals the last value.
        signInEvent.setValue("signIn");
    }

    public void emitSignOut() {
        signOutEvent.setValue("signOut");
    }

    public void toggleLocalContacts() {
        if(hasContactsPermission()) {
            // The stored setting flips only when READ_CONTACTS is granted; otherwise it stays
            // unchanged and the dialog is shown.
            settings.setEnableLocalContacts(!settings.isLocalContactsEnabled());
            settings.notifyPropertyChanged(4);
        } else {
            permissionCallback.showCustomDialog();
        }
    }

    public void toggleLogging() {

        LOG.debug("changeLoggingState");
        boolean newState = !settings.isLoggingEnabled();

        settings.setLoggingEnabled(newState);
        settings.notifyPropertyChanged(11);

    }

    public void clearPermissionCallback() {
        permissionCallback = null;
    }

    public SettingsDialogs getPermissionCallback() {
        return permissionCallback;
    }

    public SettingsViewModel getSettings() {
        return settings;
    }
}
