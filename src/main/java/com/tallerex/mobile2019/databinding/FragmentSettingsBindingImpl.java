/*
 * Binds a settings screen to a LoginViewModel and its SettingsViewModel. Summaries, switch states,
 * colors and visibilities are filled from the settings, and taps are sent back as dialogs or
 * actions on the item. setItem, invalidateAll and settings property changes (arriving through
 * onFieldChange) each set bits in mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits, rereads only the affected settings and writes them to the views. Three
 * switches write their state straight into the settings through inverse listeners, while every
 * other tap goes through a numbered ClickListener into onItemClick. The constructor must end with
 * invalidateAll so that the first pass installs every listener.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.LoginViewModel;
import com.tallerex.mobile2019.settings.SettingsDialogs;
import com.tallerex.mobile2019.settings.SettingsViewModel;

/**
 * Implements ClickListener.Callback so that each numbered ClickListener built in the constructor
 * calls back into onItemClick with its own id.
 */
public class FragmentSettingsBindingImpl extends SettingsBinding implements ClickListener.Callback {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids that have no binding expression to their slots in the bindings array. Slots 31
     * to 43 are therefore filled by id lookup rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_server, 31);

        sViewsWithIds.put(R.id.textView2, 32);

        sViewsWithIds.put(R.id.server_settings, 33);

        sViewsWithIds.put(R.id.title_account, 34);

        sViewsWithIds.put(R.id.account_settings, 35);

        sViewsWithIds.put(R.id.title_im_account, 36);

        sViewsWithIds.put(R.id.im_account_settings, 37);

        sViewsWithIds.put(R.id.title_options, 38);

        sViewsWithIds.put(R.id.option_settings, 39);

        sViewsWithIds.put(R.id.title_audio, 40);

        sViewsWithIds.put(R.id.option_audio, 41);

        sViewsWithIds.put(R.id.title_logging, 42);

        sViewsWithIds.put(R.id.option_logging, 43);

    }

    /**
     * Inverse binding for serverMenuSwitch: each checked change is written into the settings'
     * sort-by-first-name flag. If the item or its settings is null, nothing is written and the
     * switch simply keeps its own state.
     */
    private InverseBindingListener serverMenuSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = serverMenuSwitch.isChecked();
            LoginViewModel login = mItem;
            boolean loginNotNull = login != null;

            if (loginNotNull) {
                SettingsViewModel settings = login.getSettings();
                boolean settingsNotNull = settings != null;
                if (settingsNotNull) {
                    settings.setSortByFirstName(checked);
                }
            }
        }
    };

    /**
     * Same write-back as serverMenuSwitchListener, here from hideCallerIdSwitch into the
     * hide-caller-id flag, with the same null guards on item and settings.
     */
    private InverseBindingListener hideCallerIdSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = hideCallerIdSwitch.isChecked();
            LoginViewModel login = mItem;
            boolean loginNotNull = login != null;
            boolean checkedValue = checked;
            if (loginNotNull) {
                SettingsViewModel settings = login.getSettings();
                boolean settingsNotNull = settings != null;
                if (settingsNotNull) {
                    settings.setHideCallerId(checkedValue ? true : false);
                }
            }
        }
    };

    /**
     * Same write-back pattern, from audioSwitch into the settings' feature-enabled flag; it is
     * skipped when the item or settings is null.
     */
    private InverseBindingListener audioSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = audioSwitch.isChecked();
            LoginViewModel login = mItem;
            boolean loginNotNull = login != null;
            boolean checkedValue = checked;
            if (loginNotNull) {
                SettingsViewModel settings = login.getSettings();
                boolean settingsNotNull = settings != null;
                if (settingsNotNull) {
                    settings.setFeatureEnabled(checkedValue ? true : false);
                }
            }
        }
    };
    /**
     * Views the superclass constructor does not receive are held here. They are pulled from their
     * slots in the bindings array by the private constructor.
     */
    private final TextView serverSummary;
    private final TextView accountSummary;
    private final TextView imAccountSummary;
    /**
     * Each listener below is a ClickListener built in the constructor with a fixed id, and that
     * id, not the field name, picks the onItemClick case. For example, audioOptionClickListener
     * has id 1 and is attached to serverRow, so it opens the server dialog.
     */
    @Nullable
    private final View.OnClickListener optionAudioSettingsClickListener;
    @Nullable
    private final View.OnClickListener audioOptionClickListener;
    @Nullable
    private final View.OnClickListener loggingOptionClickListener;
    @Nullable
    private final View.OnClickListener imAccountClickListener;
    @Nullable
    private final View.OnClickListener loggingCheckedListener;
    @Nullable
    private final View.OnClickListener serverSettingsClickListener;
    @Nullable
    private final View.OnClickListener accountSettingsClickListener;
    @Nullable
    private final View.OnClickListener serverClickListener;
    @Nullable
    private final View.OnClickListener imAccountSettingsClickListener;
    @Nullable
    private final View.OnClickListener optionSettingsClickListener;
    @Nullable
    private final View.OnClickListener optionLoggingClickListener;
    @Nullable
    private final View.OnClickListener loggingSettingsClickListener;
    @Nullable
    private final View.OnClickListener accountClickListener;
    @Nullable
    private final View.OnClickListener serverCheckListener;
    @Nullable
    private final View.OnClickListener audioClickListener;
    @Nullable
    private final View.OnClickListener imAccountCheckListener;


    @NonNull
    private final ScrollView scrollView;


    private final TextView loggingSummary;

    /**
     * Holds one bit per source of change: 0x1 means the whole settings object changed, 0x2 means a
     * new item, 0x4 through 0x8000 stand for one settings property each, and 0x10000 means a full
     * invalidate. The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * Maps the root into a 44-slot array, made of 31 tagged views in slots 0 to 30 plus the 13
     * id-only views of sViewsWithIds. The array is then handed to the private constructor.
     */
    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }



    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one left by a fresh invalidate, means executeBindings still has
        // work to do.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Since 0x10000 is part of every mask in executeBindings, a
            // full pass rereads every value and reinstalls all listeners whatever bits were set
            // before.
            mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot: the settings registered through
        // updateRegistration(0, ...) in executeBindings. A true result tells the base class that a
        // rebind is needed.
        switch (localFieldId) {
            case 0:
                return onSettingFieldChanged(((SettingsViewModel) object), fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed settings property as dirty.
    private boolean onSettingFieldChanged(SettingsViewModel settings, int fieldId) {
        // Field id 0 signals a change of the whole object and sets 0x1, which every settings mask
        // includes; each other known id sets its own bit. For example, id 21 sets 0x4000, which
        // matches only the ringtone mask 0x14003, so only imAccountSummary is refreshed. Unknown
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches a tap by ClickListener id. Every case first checks that mItem is set, and the
     * dialog cases also need getPermissionCallback to return non-null; otherwise the tap is
     * silently ignored.
     */
    @Override
    public final void onItemClick(int instructions, View textView14) {
        switch (instructions) {
            // Id 1 comes from serverRow and opens the server dialog with true.
            case 1: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showServerDialog(settings, true);

                    }
                }
            }
            break;
            // Id 2 comes from fallbackServerRow and opens the same server dialog, but with false.
            case 2: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showServerDialog(settings, false);

                    }
                }
            }
            break;
            // Id 3 comes from connectorModeRow.
            case 3: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showConnectorModeDialog(settings);
                    }
                }
            }
            break;
            // Id 4 comes from usernameRow.
            case 4: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showUserNameDialog(settings);
                    }
                }
            }
            break;
            // Id 5 comes from loginPasswordRow.
            case 5: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showPasswordDialog(settings);
                    }
                }
            }
            break;
            // Id 6 comes from loginTrafficText, which is clickable only while the credentials are
            // complete. It signs in directly on the item, without going through the dialogs.
            case 6: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    login.emitSignIn();
                }
            }
            break;
            // Id 7 comes from secureLoginTrafficText, which is visible only while the settings
            // report online. It signs out directly on the item.
            case 7: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    login.emitSignOut();
                }
            }
            break;
            // Id 8 comes from sipSecureText, which is clickable only while chat is enabled. The
            // relogin dialog takes no settings argument.
            case 8: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        dialogs.showReloginDialog();

                    }
                }

            }
            break;
            // Id 9 comes from outputDeviceRow, whose summary shows the chat password.
            case 9: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showChatPasswordDialog(settings);
                    }
                }
            }
            break;
            // Id 10 comes from inputDeviceRow, whose summary shows the chat email.
            case 10: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showChatEmailDialog(settings);
                    }
                }

            }
            break;
            // Id 11 comes from dialModeRow.
            case 11: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showDialModeDialog(settings);
                    }
                }

            }
            break;
            // Id 12 comes from callerNumberRow.
            case 12: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.openDefaultNumbers(settings);

                    }
                }

            }
            break;
            // Id 13 comes from showAllContactsSwitch, which has a plain click listener rather than
            // an inverse one. The switch's checked state is set only from isLocalContactsEnabled
            // in executeBindings.
            case 13: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    login.toggleLocalContacts();
                }

            }
            break;
            // Id 14 comes from ringToneRow.
            case 14: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        SettingsViewModel settings = login.getSettings();
                        dialogs.showRingtoneDialog(settings);
                    }
                }

            }
            break;
            // Id 15 comes from loggingSwitch and toggles logging on the item, handled the same way
            // as id 13.
            case 15: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    login.toggleLogging();
                }
            }
            break;
            // Id 16 comes from loggingSummary, which is visible only while logging is enabled.
            case 16: {
                LoginViewModel login = mItem;
                boolean f_success = true;
                if (login == null) {
                    f_success = false;
                }
                if (f_success) {// != null
                    SettingsDialogs dialogs = login.getPermissionCallback();
                    if (dialogs == null) {
                        f_success = false;
                    }
                    if (f_success) {
                        dialogs.openWifiSettings();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void setItem(LoginViewModel login) {
        // Marks bit 0x2, which every settings mask includes. The next pass then rereads every
        // value from the new item's settings and moves the observation to that settings object.
        this.mItem = login;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // field id of the "item" variable
        notifyPropertyChanged(25);
        // requestRebind schedules executeBindings to run later rather than running it now.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock. A change that arrives during this pass then
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        LoginViewModel login = this.mItem;
        String loggingHintText;
        int loginTrafficColor;
        int secureLoginTrafficColor;
        int loggingSummaryVisibility;
        String fallbackPrefix;
        boolean automaticShowOfAllContacts;
        boolean loginTraffic;
        boolean sipSecure;
        int loginTrafficVisibility;
        String txtDialmode;
        String txtCallernumber;
        String txtConnectorMode;
        boolean loggingEnabled;
        String txtMode;
        int sipSecureColor;
        boolean serverMenuChecked;
        int secureLoginTrafficVisibility;
        String loginPassword;
        boolean hideCallerIdEnabled;
        boolean audioEnabled;
        String input;
        String txtRingTone;
        String username;
        String output;

        // 0x1ffff covers all seventeen change bits. With none set, every local gets a placeholder
        // in the else branch, and no apply block below runs because each of their masks lies
        // inside 0x1ffff.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            SettingsViewModel settings = null;
            if (login != null) {
                settings = login.getSettings();
            }
            // Registers the current settings in observed slot 0, replacing any earlier settings
            // object, so that its property changes reach onFieldChange. Passing null leaves
            // nothing observed.
            updateRegistration(0, settings);

            // Each value is read only when its mask matches and settings is non-null; otherwise it
            // falls back to null or false. The same mask guards the block that applies it below,
            // so a fallback is written only when settings is actually null. For example, a
            // password change sets 0x40, which matches 0x10043 here.
            if (((dirtyFlags & 0x10043L) != 0) && (settings != null)) {
                loginPassword = settings.getPassword();
            } else {
                loginPassword = null;
            }

            if (((dirtyFlags & 0x1000bL) != 0) && (settings != null)) {
                fallbackPrefix = settings.getPublicServer();
            } else {
                fallbackPrefix = null;
            }

            // The local-contacts flag feeds showAllContactsSwitch. Its mask 0x12003 adds property
            // bit 0x2000, set by field id 4.
            if (((dirtyFlags & 0x12003L) != 0) && (settings != null)) {
                automaticShowOfAllContacts = settings.isLocalContactsEnabled();
            } else {
                automaticShowOfAllContacts = false;
            }

            if (((dirtyFlags & 0x14003L) != 0) && (settings != null)) {
                txtRingTone = settings.getRingtoneName();
            } else {
                txtRingTone = null;
            }

            // The sort flag uses bit 0x1000 (field id 22), hide-caller-id uses 0x800 (id 7) and
            // feature-enabled uses 0x100 (id 19).
            if (((dirtyFlags & 0x11003L) != 0) && (settings != null)) {
                serverMenuChecked = settings.isSortByFirstName();
            } else {
                serverMenuChecked = false;
            }

            if (((dirtyFlags & 0x10803L) != 0) && (settings != null)) {
                hideCallerIdEnabled = settings.isHideCallerId();
            } else {
                hideCallerIdEnabled = false;
            }

            if (((dirtyFlags & 0x10103L) != 0) && (settings != null)) {
                audioEnabled = settings.isFeatureEnabled();
            } else {
                audioEnabled = false;
            }

            // Starts as GONE so that logging disabled leaves the summary hidden; only the logging
            // block below can raise it to VISIBLE.
            loggingSummaryVisibility = View.GONE;
            // The chat block has no property bit of its own. It reruns only on a whole-settings
            // change, a new item or a full invalidate, so a change to a single chat or online
            // property does not refresh these views.
            if (((dirtyFlags & 0x10003L) != 0)) {
                if (settings != null) {
                    input = settings.getChatEmail();
                    output = settings.getChatPassword();
                    sipSecure = settings.isChatEnabled();
                } else {
                    input = null;
                    output = null;
                    sipSecure = false;
                }

                // Records the chosen branch of each conditional in high bits of the local
                // dirtyFlags copy. These bits are never written back to mDirtyFlags.
                if ((dirtyFlags & 0x10003L) != 0) {
                    if (sipSecure) {
                        dirtyFlags = dirtyFlags | 0x40000L | 0x4000000L | 0x10000000L | 0x100000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000L | 0x2000000L | 0x8000000L | 0x80000000L;
                    }
                }
                // The sign-out text is visible only while settings exist and report online, so
                // with null settings it stays GONE.
                secureLoginTrafficVisibility = settings != null && settings.isOnline() ? View.VISIBLE : View.GONE;
                // Chat enabled picks the blue color, otherwise gray; the same flag makes
                // sipSecureText clickable further down.
                sipSecureColor = ViewDataBinding.getColorFromResource(this.sipSecureText, sipSecure ? R.color.Swyx_Blue : R.color.Disable_Gray);
                // The sign-in and sign-out labels are exclusive: online shows sign-out and hides
                // sign-in.
                loginTrafficVisibility = settings != null && settings.isOnline() ? View.GONE : View.VISIBLE;
            } else {
                // These are placeholders only: the 0x10003 apply block that would use them is
                // skipped under the same condition.
                sipSecureColor = 0;
                secureLoginTrafficVisibility = 0;
                input = null;
                output = null;
                sipSecure = false;
                loginTrafficVisibility = 0;
            }

            // Dial mode, caller number and connector mode follow the same read pattern, with
            // property bits 0x200, 0x400 and 0x10.
            if (((dirtyFlags & 0x10203L) != 0) && (settings != null)) {
                txtDialmode = settings.getDialMode();
            } else {
                txtDialmode = null;
            }

            if (((dirtyFlags & 0x10403L) != 0) && (settings != null)) {
                txtCallernumber = settings.getCallerNumber();
            } else {
                txtCallernumber = null;
            }

            if (((dirtyFlags & 0x10013L) != 0) && (settings != null)) {
                txtConnectorMode = settings.getConnectorMode();
            } else {
                txtConnectorMode = null;
            }

            if (((dirtyFlags & 0x18003L) != 0)) {
                if (settings != null) {
                    loggingEnabled = settings.isLoggingEnabled();
                } else {
                    loggingEnabled = false;
                }

                if ((dirtyFlags & 0x18003L) != 0) {
                    if (loggingEnabled) {
                        // Logging enabled adds 0x100000 and 0x400000000 to the local copy, and
                        // disabled adds 0x80000 and 0x200000000. As in the chat branch, these bits
                        // only mark which choice was made.
                        dirtyFlags = dirtyFlags | 0x100000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x200000000L;
                    }
                }
                if (loggingEnabled) {
                    loggingSummaryVisibility = View.VISIBLE;
                }
                // Picks the enabled or disabled hint string from loggingHint's own resources,
                // based on the same loggingEnabled value.
                loggingHintText = this.loggingHint.getResources().getString(loggingEnabled ? R.string.logging_enabled_hint : R.string.logging_disabled_hint);
            } else {
                // Placeholders; the 0x18003 apply block is skipped under the same condition.
                loggingHintText = null;
                loggingSummaryVisibility = 0;
                loggingEnabled = false;
            }

            // The internal server value, shown in modeSummary, uses property bit 0x4 from field id
            // 8.
            if (((dirtyFlags & 0x10007L) != 0) && (settings != null)) {
                txtMode = settings.getInternalServer();
            } else {
                txtMode = null;
            }

            // Credentials-complete sets the color of both traffic texts and the clickability of
            // loginTrafficText. Their visibility comes instead from the online check in the chat
            // block, which has different change bits.
            if (((dirtyFlags & 0x10083L) != 0)) {
                if (settings != null) {
                    loginTraffic = settings.isCredentialsComplete();
                } else {
                    loginTraffic = false;
                }

                if ((dirtyFlags & 0x10083L) != 0) {
                    if (loginTraffic) {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x1000000L | 0x40000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000L | 0x800000L | 0x20000000L;
                    }
                }
                secureLoginTrafficColor = ViewDataBinding.getColorFromResource(this.secureLoginTrafficText, loginTraffic ? R.color.Swyx_Blue : R.color.Disable_Gray);
                loginTrafficColor = ViewDataBinding.getColorFromResource(this.loginTrafficText, loginTraffic ? R.color.Swyx_Blue : R.color.Disable_Gray);
            } else {
                loginTrafficColor = 0;
                secureLoginTrafficColor = 0;
                loginTraffic = false;
            }

            // The user name uses property bit 0x20 from field id 23.
            if (((dirtyFlags & 0x10023L) != 0) && (settings != null)) {
                username = settings.getUserName();
            } else {
                username = null;
            }
        } else {
            // With no bits set, every local still needs a definite value to satisfy Java's
            // definite-assignment rule, even though no apply block below runs.
            output = null;
            input = null;
            sipSecure = false;
            loginTrafficVisibility = 0;
            loggingEnabled = false;
            loggingSummaryVisibility = 0;
            loggingHintText = null;
            serverMenuChecked = false;
            secureLoginTrafficVisibility = 0;
            sipSecureColor = 0;
            automaticShowOfAllContacts = false;
            txtMode = null;
            username = null;
            loginPassword = null;
            audioEnabled = false;
            txtRingTone = null;
            hideCallerIdEnabled = false;
            loginTrafficColor = 0;
            loginTraffic = false;
            secureLoginTrafficColor = 0;
            fallbackPrefix = null;
            txtDialmode = null;
            txtCallernumber = null;
            txtConnectorMode = null;
        }

        if ((dirtyFlags & 0x10003L) != 0) {
            this.sipSecureText.setTextColor(sipSecureColor);
            // ViewBindingAdapter.setOnClick attaches the listener and sets clickable to sipSecure,
            // so the relogin tap works only while chat is enabled.
            ViewBindingAdapter.setOnClick(this.sipSecureText, imAccountCheckListener, sipSecure);

            // inputDeviceSummary shows the chat email, and outputDeviceSummary shows the chat
            // password.
            TextViewBindingAdapter.setText(this.inputDeviceSummary, input);

            TextViewBindingAdapter.setText(this.outputDeviceSummary, output);

            this.loginTrafficText.setVisibility(loginTrafficVisibility);
            this.secureLoginTrafficText.setVisibility(secureLoginTrafficVisibility);
        }

        if ((dirtyFlags & 0x12003L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.showAllContactsSwitch, automaticShowOfAllContacts);
        }

        // 0x10000 is set only by invalidateAll. Listeners are therefore installed on the first
        // pass and after any later full invalidate, but never on ordinary property changes.
        if ((dirtyFlags & 0x10000) != 0)

        {
            this.showAllContactsSwitch.setOnClickListener(serverCheckListener);
            this.loggingSwitch.setOnClickListener(optionLoggingClickListener);
            // Passing null as the first argument installs no plain checked-change listener; only
            // the inverse listener reports changes back to the settings.
            CompoundButtonBindingAdapter.setListeners(this.serverMenuSwitch, null, serverMenuSwitchListener);
            CompoundButtonBindingAdapter.setListeners(this.hideCallerIdSwitch, null, hideCallerIdSwitchListener);
            this.loggingSummary.setOnClickListener(imAccountSettingsClickListener);
            CompoundButtonBindingAdapter.setListeners(this.audioSwitch, null, audioSwitchListener);
            this.dialModeRow.setOnClickListener(serverSettingsClickListener);
            this.fallbackServerRow.setOnClickListener(serverClickListener);
            this.inputDeviceRow.setOnClickListener(accountClickListener);
            this.outputDeviceRow.setOnClickListener(optionAudioSettingsClickListener);
            this.serverRow.setOnClickListener(audioOptionClickListener);
            this.callerNumberRow.setOnClickListener(loggingSettingsClickListener);
            this.loginPasswordRow.setOnClickListener(loggingOptionClickListener);
            this.connectorModeRow.setOnClickListener(optionSettingsClickListener);
            this.ringToneRow.setOnClickListener(accountSettingsClickListener);
            this.usernameRow.setOnClickListener(imAccountClickListener);
            this.secureLoginTrafficText.setOnClickListener(audioClickListener);
        }

        // The logging switch's checked state, the hint text and the summary visibility all come
        // from the single loggingEnabled read.
        if ((dirtyFlags & 0x18003L) != 0)

        {
            CompoundButtonBindingAdapter.setChecked(this.loggingSwitch, loggingEnabled);
            TextViewBindingAdapter.setText(this.loggingHint, loggingHintText);
            this.loggingSummary.setVisibility(loggingSummaryVisibility);
        }

        if ((dirtyFlags & 0x11003L) != 0)

        {
            CompoundButtonBindingAdapter.setChecked(this.serverMenuSwitch, serverMenuChecked);
        }

        if ((dirtyFlags & 0x10803L) != 0)

        {
            CompoundButtonBindingAdapter.setChecked(this.hideCallerIdSwitch, hideCallerIdEnabled);
        }

        if ((dirtyFlags & 0x10203L) != 0)

        {
            // serverSummary shows the dial mode, accountSummary the caller number, and
            // imAccountSummary the ringtone name.
            TextViewBindingAdapter.setText(this.serverSummary, txtDialmode);

        }

        if ((dirtyFlags & 0x10403L) != 0)

        {
            TextViewBindingAdapter.setText(this.accountSummary, txtCallernumber);
        }

        if ((dirtyFlags & 0x14003L) != 0)

        {
            TextViewBindingAdapter.setText(this.imAccountSummary, txtRingTone);
        }

        if ((dirtyFlags & 0x10103L) != 0)

        {
            CompoundButtonBindingAdapter.setChecked(this.audioSwitch, audioEnabled);
        }

        if ((dirtyFlags & 0x10043L) != 0)

        {
            // loginPasswordSummary shows the password value exactly as the settings return it.
            TextViewBindingAdapter.setText(this.loginPasswordSummary, loginPassword);
        }
        if ((dirtyFlags & 0x10023L) != 0)

        {
            TextViewBindingAdapter.setText(this.usernameSummary, username);
        }

        if ((dirtyFlags & 0x1000bL) != 0)

        {
            TextViewBindingAdapter.setText(this.fallbackPrefixSummary, fallbackPrefix);
        }

        if ((dirtyFlags & 0x10007L) != 0)

        {
            // modeSummary shows the internal server, while fallbackPrefixSummary above shows the
            // public server.
            TextViewBindingAdapter.setText(this.modeSummary, txtMode);
        }

        if ((dirtyFlags & 0x10013L) != 0)

        {
            TextViewBindingAdapter.setText(this.connectorModeSummary, txtConnectorMode);
        }

        if ((dirtyFlags & 0x10083L) != 0)

        {

            this.loginTrafficText.setTextColor(loginTrafficColor);
            // loginTrafficText is clickable only while the credentials are complete.
            // secureLoginTrafficText keeps the plain listener from the 0x10000 block and shares
            // only the color here.
            ViewBindingAdapter.setOnClick(this.loginTrafficText, loggingCheckedListener, loginTraffic);
            this.secureLoginTrafficText.setTextColor(secureLoginTrafficColor);

        }

    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching slot 0 that is used for the
        // settings. The casts hand mapped slots to the superclass fields, and slots 31 to 43 are
        // the id-only views from sViewsWithIds.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[35]
                , (TextView) bindings[14]
                , (Switch) bindings[25]
                , (Switch) bindings[29]
                , (Switch) bindings[24]
                , (Switch) bindings[23]
                , (LinearLayout) bindings[37]
                , (TextView) bindings[28]
                , (LinearLayout) bindings[41]
                , (LinearLayout) bindings[43]
                , (LinearLayout) bindings[39]
                , (Switch) bindings[13]
                , (LinearLayout) bindings[33]
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[18]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[9]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[32]
                , (LinearLayout) bindings[34]
                , (LinearLayout) bindings[40]
                , (LinearLayout) bindings[36]
                , (LinearLayout) bindings[42]
                , (LinearLayout) bindings[38]
                , (LinearLayout) bindings[31]
        );
        // Clears the tags that mapBindings used to locate the bound views. setRootTag then tags
        // the root so the binding can be found from it.
        this.sipSecureText.setTag((Object) null);
        this.showAllContactsSwitch.setTag((Object) null);
        this.loggingSwitch.setTag((Object) null);
        this.serverMenuSwitch.setTag((Object) null);
        this.hideCallerIdSwitch.setTag((Object) null);
        this.loggingHint.setTag((Object) null);
        // Views that the superclass does not hold are taken here from their slots and untagged the
        // same way.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.serverSummary = (TextView) bindings[20];
        this.serverSummary.setTag((Object) null);
        this.accountSummary = (TextView) bindings[22];
        this.accountSummary.setTag((Object) null);
        this.imAccountSummary = (TextView) bindings[27];
        this.imAccountSummary.setTag((Object) null);
        this.loggingSummary = (TextView) bindings[30];
        this.loggingSummary.setTag((Object) null);
        this.audioSwitch.setTag((Object) null);
        this.loginPasswordSummary.setTag((Object) null);
        this.usernameSummary.setTag((Object) null);
        this.dialModeRow.setTag((Object) null);
        this.fallbackServerRow.setTag((Object) null);
        this.fallbackPrefixSummary.setTag((Object) null);
        this.inputDeviceSummary.setTag((Object) null);
        this.outputDeviceSummary.setTag((Object) null);
        this.inputDeviceRow.setTag((Object) null);
        this.outputDeviceRow.setTag((Object) null);
        this.serverRow.setTag((Object) null);
        this.modeSummary.setTag((Object) null);
        this.callerNumberRow.setTag((Object) null);
        this.loginPasswordRow.setTag((Object) null);
        this.connectorModeSummary.setTag((Object) null);
        this.connectorModeRow.setTag((Object) null);
        this.ringToneRow.setTag((Object) null);
        this.usernameRow.setTag((Object) null);
        this.loginTrafficText.setTag((Object) null);
        this.secureLoginTrafficText.setTag((Object) null);
        setRootTag(root);

        // The listener ids are fixed here and must match the cases in onItemClick. Which view
        // receives which listener is decided in the 0x10000 block of executeBindings.
        this.audioOptionClickListener = new ClickListener(this, 1);
        this.loggingOptionClickListener = new ClickListener(this, 5);
        this.imAccountClickListener = new ClickListener(this, 4);
        this.loggingCheckedListener = new ClickListener(this, 6);
        this.serverSettingsClickListener = new ClickListener(this, 11);
        this.accountSettingsClickListener = new ClickListener(this, 14);
        this.serverClickListener = new ClickListener(this, 2);
        this.imAccountSettingsClickListener = new ClickListener(this, 16);
        this.optionSettingsClickListener = new ClickListener(this, 3);
        this.optionLoggingClickListener = new ClickListener(this, 15);
        this.optionAudioSettingsClickListener = new ClickListener(this, 9);
        this.loggingSettingsClickListener = new ClickListener(this, 12);
        this.accountClickListener = new ClickListener(this, 10);
        this.serverCheckListener = new ClickListener(this, 13);
        this.audioClickListener = new ClickListener(this, 7);
        this.imAccountCheckListener = new ClickListener(this, 8);
        // Replaces the initial -1 flags with 0x10000 and schedules the first full pass, which
        // fills every view and installs every listener.
        invalidateAll();
    }

}
