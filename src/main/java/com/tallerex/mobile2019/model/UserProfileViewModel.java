/*
 * Holds a user's profile state (name, number, message, presence, forwarding flags) as observable
 * fields for data binding, and passes each button action to a UserProfileActions callback.
 * Presence drives two sets of derived flags: updatePresenceIcons picks which of four icons shows,
 * and updatePresenceVisibility picks which presence choices can be clicked, blocking all of them
 * while isPresenceInProgress is true. Nothing in this class calls either method when presence or
 * the progress flag changes, so callers must do it after setting them. The model is Serializable,
 * but the callback is transient and must be attached again after deserialization.
 */
package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPrintOrderMode;

import java.io.Serializable;

public class UserProfileViewModel implements Serializable {
    private static final AppLog LOG = AppLog.forClass(UserProfileViewModel.class);

    /**
     * One callback per action; the action methods below only delegate to these.
     */
    public interface UserProfileActions {
        void onRetry();

        void onSave();

        void onGoOnline();
        void onForwardAll();
        void onForwardNoReply();
        void onForwardBusy();
    }

    /**
     * Transient, so it is null after deserialization and must be set again; retry, save, goOnline
     * and the three forward methods dereference it without a null check.
     */
    public transient UserProfileActions actions;

    public void retry() {
        actions.onRetry();
    }

    /**
     * Sets the three Clickable flags from presence. While a change is in progress or presence is
     * null, all three are false. Otherwise only the flag matching the current presence is false;
     * AWAY, for example, gives available true, away false, doNotDisturb true.
     */
    public void updatePresenceVisibility() {
        // Logs the two inputs that the flags below depend on.
        LOG.debug("isPresenceInProgress: " + isPresenceInProgress.get() + " " + presence.get());
        // The null check keeps a null presence from reaching the switch, where switching on a null
        // enum would throw NullPointerException.
        if (isPresenceInProgress.get() || presence.get() == null) {
            availableClickable.set(false);
            awayClickable.set(false);
            doNotDisturbClickable.set(false);
        } else {
            switch (presence.get()) {
                case AVAILABLE:
                    availableClickable.set(false);
                    awayClickable.set(true);
                    doNotDisturbClickable.set(true);
                    break;
                case AWAY:
                    availableClickable.set(true);
                    awayClickable.set(false);
                    doNotDisturbClickable.set(true);
                    break;
                case DO_NOT_DISTURB:
                    availableClickable.set(true);
                    awayClickable.set(true);
                    doNotDisturbClickable.set(false);
                    break;
                // Any other ContactPresence value leaves all three choices clickable.
                default:
                    availableClickable.set(true);
                    awayClickable.set(true);
                    doNotDisturbClickable.set(true);
                    break;
            }
        }
    }

    /**
     * Sets exactly one of the four show flags on each call. A null presence, and any value other
     * than AVAILABLE, AWAY or DO_NOT_DISTURB, shows offline; DO_NOT_DISTURB, for example, gives
     * showDoNotDisturb true and the other three false. Unlike updatePresenceVisibility, it ignores
     * isPresenceInProgress.
     */
    public void updatePresenceIcons() {
        if (presence.get() == null) {
            showAvailable.set(false);
            showAway.set(false);
            showDoNotDisturb.set(false);
            showOffline.set(true);
        } else {
            switch (presence.get()) {
                case AVAILABLE:
                    showAvailable.set(true);
                    showAway.set(false);
                    showDoNotDisturb.set(false);
                    showOffline.set(false);
                    break;
                case AWAY:
                    showAvailable.set(false);
                    showAway.set(true);
                    showDoNotDisturb.set(false);
                    showOffline.set(false);
                    break;
                case DO_NOT_DISTURB:
                    showAvailable.set(false);
                    showAway.set(false);
                    showDoNotDisturb.set(true);
                    showOffline.set(false);
                    break;
                // Covers values not named above, with the same flags as the null case.
                default:
                    showAvailable.set(false);
                    showAway.set(false);
                    showDoNotDisturb.set(false);
                    showOffline.set(true);
                    break;
            }
        }
    }

    public void save() {
        actions.onSave();
    }

    public void goOnline() {
        actions.onGoOnline();
    }

    /**
     * Like forwardNoReply and forwardBusy, this only delegates; none of the three changes the
     * isForward flags below.
     */
    public void forwardAllCalls() {
        actions.onForwardAll();
    }

    public void forwardNoReply() {
        actions.onForwardNoReply();
    }

    public void forwardBusy() {
        actions.onForwardBusy();
    }

    public androidx.databinding.ObservableBoolean stopRetrying = new androidx.databinding.ObservableBoolean(false);

    public androidx.databinding.ObservableBoolean manualOfflineMode = new androidx.databinding.ObservableBoolean(false);

    public androidx.databinding.ObservableBoolean isConnected = new androidx.databinding.ObservableBoolean(false);

    public androidx.databinding.ObservableBoolean isForwardAllCallsOn = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean isForwardNoReplyOn = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean isForwardBusyOn = new androidx.databinding.ObservableBoolean(false);

    public androidx.databinding.ObservableField<ContactPrintOrderMode> contactPrintOrderMode = new androidx.databinding.ObservableField<>();
    public androidx.databinding.ObservableBoolean swapFirstLastName = new androidx.databinding.ObservableBoolean(false);

    public androidx.databinding.ObservableField<String> fullName = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableField<String> phoneNumber = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableField<String> userMessage = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableField<String> userPrimaryKey = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableField<String> imageUri = new androidx.databinding.ObservableField<>();

    // Presence
    public androidx.databinding.ObservableField<ContactPresence> presence = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableField<String> temporaryUserMessage = new androidx.databinding.ObservableField<>();

    public androidx.databinding.ObservableBoolean presenceVisible = new androidx.databinding.ObservableBoolean(false);
    /**
     * Set by updatePresenceIcons, which leaves exactly one of these four true.
     */
    public androidx.databinding.ObservableBoolean showAvailable = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean showAway = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean showDoNotDisturb = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean showOffline = new androidx.databinding.ObservableBoolean(false);

    /**
     * Set by updatePresenceVisibility; at most one is false unless presence is null or a change is
     * in progress, in which case all three are false.
     */
    public androidx.databinding.ObservableBoolean availableClickable = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean awayClickable = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean doNotDisturbClickable = new androidx.databinding.ObservableBoolean(false);
    /**
     * While true, updatePresenceVisibility turns off all three clickable flags; the show flags are
     * not affected.
     */
    public androidx.databinding.ObservableBoolean isPresenceInProgress = new androidx.databinding.ObservableBoolean(false);

    /**
     * Not observable and left out of toString; as a non-transient field it is serialized with the
     * model, so a non-null Version must itself be serializable.
     */
    public Version version;

    /**
     * Every field starts with its declared value; actions stays null until it is assigned.
     */
    public UserProfileViewModel() {
    }

    /**
     * Lists only the fields below. Presence, version and the show and clickable flags are left out.
     */
    @Override
    public String toString() {
        // Each Observable is concatenated as an object, so its own toString decides what appears
        // for it.
        return "UserProfileViewModel{" +
               "stopRetrying=" + stopRetrying +
               ", manualOfflineMode=" + manualOfflineMode +
               ", isConnected=" + isConnected +
               ", isForwardAllCallsOn=" + isForwardAllCallsOn +
               ", isForwardNoReplyOn=" + isForwardNoReplyOn +
               ", isForwardBusyOn=" + isForwardBusyOn +
               ", contactPrintOrderMode=" + contactPrintOrderMode +
               ", swapFirstLastName=" + swapFirstLastName +
               ", fullName='" + fullName + '\'' +
               ", phoneNumber='" + phoneNumber + '\'' +
               ", userMessage='" + userMessage + '\'' +
               ", userPrimaryKey=" + userPrimaryKey +
               ", imageUri=" + imageUri +
               ", temporaryUserMessage='" + temporaryUserMessage + '\'' +
               '}';
    }
}
