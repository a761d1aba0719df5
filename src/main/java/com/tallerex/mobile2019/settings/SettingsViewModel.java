/*
 * Holds the settings screen's displayed values as an observable for data binding, loaded once from
 * AppSettings, LoggingController and PresenceService at construction. Getters serve bound views.
 * Some setters write straight through to AppSettings or the logging controller, while others only
 * change the field and leave persisting to the caller, as SettingsDialogs does. Setters for the
 * username, the password and either server recompute credentialsComplete, and no setter fires
 * change notifications itself. The online flag is computed only during loading and has no setter.
 */
package com.tallerex.mobile2019.settings;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSortFieldMode;
import com.tallerex.mobile2019.model.SoundMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Observable state of the settings, backed by the app settings.
 */
public class SettingsViewModel extends BaseObservable {

    private static final AppLog log = AppLog.forClass(SettingsViewModel.class);

    /**
     * Source of every persisted value at load time and target of the write-through setters.
     */
    private final AppSettings appSettings;
    private final LoggingController loggingController;
    private final PresenceService presenceService;

    private String dialMode;
    private boolean hideCallerId;
    private String callerNumber;
    private String connectorMode;
    private String internalServer;
    private String publicServer;
    private String password;
    private String userName;
    private String chatEmail;
    private String chatPassword;
    private boolean sortByFirstName;

    /**
     * Mirrors loggingController.isEnabled() at load; setLoggingEnabled keeps the two in step.
     */
    private boolean loggingEnabled;
    /**
     * Loaded from isRememberPassword and written back through setRememberPassword.
     */
    private boolean enableFeature;
    /**
     * Set only from outside, for example after a server edit; nothing here resets it.
     */
    private boolean changed;
    /**
     * Starts false and is not loaded from settings; only setChatEnabled changes it.
     */
    private boolean chatEnabled;
    /**
     * True only if the presence service reports registration and the presence state is not
     * MANUAL_OFFLINE, read once in loadSettings.
     */
    private boolean online;
    private boolean localContactsEnabled;

    private String ringtoneName;
    /**
     * Derived from userName, password and the two servers, and recalculated by
     * updateCredentialsComplete.
     */
    private boolean credentialsComplete;

    /**
     * loadSettings runs last, after the three dependencies are assigned, because it reads from all
     * of them. It replaces the empty-string defaults with whatever values it reads.
     */
    public SettingsViewModel(final AppSettings appSettings,
                             final LoggingController loggingController,
                             final PresenceService presenceService) {

        this.userName = "";
        this.password = "";
        this.chatEmail = "";
        this.chatPassword = "";
        this.internalServer = "";
        this.publicServer = "";
        this.connectorMode = "";
        this.dialMode = "";

        this.appSettings = appSettings;
        this.loggingController = loggingController;
        this.presenceService = presenceService;

        loadSettings();
    }

    private void loadSettings() {

        internalServer = appSettings.getServerInternalMaster();

        publicServer = appSettings.getServerExternalMaster();

        connectorMode = connectorModeLabel();

        userName = appSettings.getLoginUsername();

        password = appSettings.getLoginPassword();

        enableFeature = appSettings.isRememberPassword();

        chatEmail = appSettings.getChatEmail();

        chatPassword = appSettings.getChatPassword();

        dialMode = dialModeLabel();

        hideCallerId = (appSettings.getHideCallerIdMode() == AnnouncementMode.ALWAYS);

        sortByFirstName = appSettings.isSwapFirstLastName();

        localContactsEnabled = appSettings.isLocalContactsEnabled();

        // A null outgoing number falls back to the first internal number, or to "".
        callerNumber = appSettings.getOutgoingNumber() == null ? defaultCallerNumber()
                : appSettings.getOutgoingNumber();

        loadRingtone();

        loggingEnabled = loggingController.isEnabled();

        online = this.presenceService.isRegistered();
        // The && short-circuits, so the presence state is read only when registered; online stays
        // false when unregistered.
        online = online && presenceService.getPresenceState() != ContactPresence.MANUAL_OFFLINE;

        // Called last so it sees the freshly loaded username, password and servers.
        updateCredentialsComplete();
    }

    /**
     * Complete means a non-empty username and password plus at least one non-empty server.
     * Example: user "u", password "p", internal "" and public "srv" give true, and clearing the
     * password makes it false.
     */
    private void updateCredentialsComplete() {
        credentialsComplete = !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password)
                && (!TextUtils.isEmpty(internalServer) || !TextUtils.isEmpty(publicServer));
    }

    private void loadRingtone() {

        // The ringtone URI is read via getRingtoneUri. An unknown URI shows the default label.
        String soundUri = appSettings.getRingtoneUri();

        SoundMedia sound = new RingtoneRepository().findByUri(soundUri);
        if (sound == null) {
            ringtoneName = SwyxApplication.getAppResources().getString(R.string.setting_ringtone_default);
        } else {
            ringtoneName = sound.getDisplayName();
        }
    }

    /**
     * Maps the stored dial mode to its display label; any value other than BUSINESS, PRIVATE and
     * REQUEST keeps the business label set before the switch.
     */
    private String dialModeLabel() {

        PhoneNumberType selectedDialMode = appSettings.getDialMode();

        String label = SwyxApplication.getAppResources().getString(R.string.mode_business);
        switch (selectedDialMode) {
            case BUSINESS:
                label = SwyxApplication.getAppResources().getString(R.string.mode_business);
            break;

            case PRIVATE:
                label = SwyxApplication.getAppResources().getString(R.string.mode_private);
            break;

            case REQUEST:
                label = SwyxApplication.getAppResources().getString(R.string.mode_request);
            break;
            default:
                break;
        }
        return label;
    }

    /**
     * Maps the connector type to its label the same way: LOCAL and CLOUD get their own labels, and
     * every other value keeps the autoselect label.
     */
    private String connectorModeLabel() {

        ConnectorType selectedMode = appSettings.getConnectorType();

        String label = SwyxApplication.getAppResources().getString(R.string.autoselect);
        switch (selectedMode) {
            case LOCAL:
                label = SwyxApplication.getAppResources().getString(R.string.local);
            break;

            case CLOUD:
                label = SwyxApplication.getAppResources().getString(R.string.cloud);
            break;
            default:
                break;
        }

        return label;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLocalContactsEnabled() {
        return localContactsEnabled;
    }

    public boolean isHideCallerId() {
        return hideCallerId;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public boolean isCredentialsComplete() {
        return credentialsComplete;
    }

    public boolean isFeatureEnabled() {
        return enableFeature;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isSortByFirstName() {
        return sortByFirstName;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isOnline() {
        return online;
    }

    public String getDialMode() {
        return dialMode;
    }

    public void setDialMode(String dialMode) {
        this.dialMode = dialMode;
    }

    public void setEnableLocalContacts(boolean initLocalContacts) {
        localContactsEnabled = initLocalContacts;
        log.debug("setEnableLocalContacts " + initLocalContacts);
        // Persisted immediately through setLocalContactsEnabled.
        appSettings.setLocalContactsEnabled(initLocalContacts);
    }

    /**
     * Recomputes credentialsComplete but does not persist; SettingsDialogs writes the server to
     * AppSettings itself.
     */
    public void setPublicServer(String publicServer) {
        this.publicServer = publicServer;
        updateCredentialsComplete();
    }

    /**
     * true maps to AnnouncementMode.ALWAYS and false to NEVER. loadSettings treats only ALWAYS as
     * hidden, so any other stored mode loads as false.
     */
    public void setHideCallerId(boolean hideCallerId) {
        log.debug("setHideCallerId: " + hideCallerId);
        this.hideCallerId = hideCallerId;
        final AnnouncementMode mode = hideCallerId ? AnnouncementMode.ALWAYS : AnnouncementMode.NEVER;
        appSettings.setHideCallerIdMode(mode);
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public void setChatEmail(String chatEmail) {
        this.chatEmail = chatEmail;
    }

    public void setInternalServer(String internalServer) {
        this.internalServer = internalServer;
        updateCredentialsComplete();
    }

    /**
     * Switches the logging controller on or off, then logs the state the controller reports
     * afterwards rather than the requested value.
     */
    public void setLoggingEnabled(boolean isEnabled) {
        this.loggingEnabled = isEnabled;
        if (isEnabled) {
            loggingController.enable();
        } else {
            loggingController.disable();
        }
        log.debug("is logging enabled: " + loggingController.isEnabled());
    }

    /**
     * Returns the first internal number of the current user, or an empty string if there is none.
     */
    public String defaultCallerNumber() {

        // Starts empty, so a missing current user or phone-number list yields "".
        List<ContactNumber> internalNumbers = new ArrayList<>();

        if (presenceService.getCurrentUser() != null && presenceService.getCurrentUser().getPhoneNumbers() != null) {
            internalNumbers = presenceService.getCurrentUser().getPhoneNumbers().getInternalNumbers();
        }

        if (internalNumbers.size() > 0) {
            return internalNumbers.get(0).getPhoneNumber();
        } else {
            return "";
        }
    }

    public String getPublicServer() {
        return publicServer;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public String getChatEmail() {
        return chatEmail;
    }

    public String getInternalServer() {
        return internalServer;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    /**
     * Only changes the field; nothing here persists the caller number.
     */
    public void setCallerNumber(String number) {
        callerNumber = number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        updateCredentialsComplete();
    }

    public void setFeatureEnabled(boolean enabled) {
        enableFeature = enabled;
        appSettings.setRememberPassword(enabled);
    }

    public String getConnectorMode() {
        return connectorMode;
    }

    public void setConnectorMode(String connectorMode) {
        this.connectorMode = connectorMode;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Persists two settings: the swap flag and the sort field, which is FIRSTNAME_LASTNAME when
     * true and LASTNAME_FIRSTNAME when false.
     */
    public void setSortByFirstName(boolean enabled) {
        this.sortByFirstName = enabled;
        appSettings.setSwapFirstLastName(enabled);
        appSettings.setSortField(enabled ? ContactSortFieldMode.FIRSTNAME_LASTNAME : ContactSortFieldMode.LASTNAME_FIRSTNAME);
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        updateCredentialsComplete();
    }
}
