/*
 * Shows the call forwarding settings for three conditions: no reply, busy and all calls. Each
 * condition has an on switch and a target, and no reply also has a delay; all are stored in a
 * private shared-preferences file. memorizeOldSettings snapshots the current values. When a
 * watched key changes in storage, updatePreferenceFromServer decides whether the screen or an
 * outside writer made the change, and only screen changes reach checkForwardingChanges. That
 * method compares against the snapshot, marks changed conditions as set by the client and runs the
 * save use case. Targets picked in the contact, dialpad or favorites choosers come back through
 * onActivityResult and are routed by pendingMode.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.activities.DialpadActivity;
import com.tallerex.mobile2019.activities.FavoriteChooseActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.data.entity.intents.FwdModifiedIntent;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.di.app.ComponentSource;
import com.tallerex.mobile2019.injection.component.ForwardingInjector;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.model.ForwardCondition;
import com.tallerex.mobile2019.preferences.LongValuePreference;
import com.tallerex.mobile2019.preferences.SwyxListPreference;
import com.tallerex.mobile2019.preferences.SwyxSwitchPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Also listens to the whole preferences file; it registers at the end of onCreatePreferences and
 * unregisters in onDestroy, so it keeps hearing changes while paused.
 */
public class ForwardingFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final AppLog log = AppLog.forClass(ForwardingFragment.class);
    /**
     * A single receiver instance, registered in onResume and unregistered in onPause; the two
     * calls must stay paired or the unregister call fails.
     */
    private final ForwardingModifiedReceiver modifiedReceiver = new ForwardingModifiedReceiver();
    /**
     * These three fields are non-private so the injector call in onCreate can fill them; they are
     * null before that call.
     */
    EventBus eventBus;
    SaveForwardingUseCase forwardingUseCase;
    AppSettings forwardingSettings;
    /**
     * Assigned only in onResume, so they stay null until the first resume.
     */
    private SwyxListPreference noReplyPref, busyPref, allCallsPref;
    // num choosing
    private String chosenNumber;
    /**
     * The condition that the last chooser result was applied to; it is copied from pendingMode
     * when the result arrives.
     */
    private ForwardCondition numberMode = ForwardCondition.UNDEFINED;
    /**
     * The condition whose target chooser is currently open. chooseForwardingTarget sets it,
     * processFwdNumberResult reads it, and onSaveInstanceState and onCreate keep it across
     * recreation.
     */
    private ForwardCondition pendingMode = ForwardCondition.UNDEFINED;
    /**
     * Snapshot fields filled by memorizeOldSettings; checkForwardingChanges compares the widgets
     * against them, and revertToOldSettings writes them back.
     */
    private boolean oldNoReplyOn=false, oldBusyOn=false, oldAllCallsOn=false;
    private String oldNoReplyTo="", oldBusyTo="", oldAllCallsTo="";
    /**
     * Starts at 50, the same default that memorizeOldSettings writes into the delay widget when
     * the stored delay is 0.
     */
    private long oldNoReplySeconds=50;
    /**
     * onSharedPreferenceChanged ignores every key not in this list. For a listed key whose
     * preference is absent or is none of the three handled widget types,
     * updatePreferenceFromServer returns false, so no save follows.
     */
    ArrayList<String> forwardingKeys = new ArrayList<>(Arrays.asList(
            "com.tallerex.mobile2019.FWD_NO_REPLY", "com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO", "com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS",
            "com.tallerex.mobile2019.FWD_ALL_CALLS", "com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO", "com.tallerex.mobile2019.FWD_BUSY", "com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO",

            "com.tallerex.mobile2019.PREF_FWD_NO_REPLY_FORWARD_TO_SYNCINFO", "com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO_SYNCINFO", "com.tallerex.mobile2019.PREF_FWD_ALL_CALLS_FORWARD_TO_SYNCINFO"));

    /**
     * Requires the host activity to implement ComponentSource, otherwise the cast throws. The
     * final cast checks that the component really has the requested type.
     */
    protected <C> C getComponent(Class<C> componentType) {
        return componentType.cast(((ComponentSource) getActivity()).get().getComponent(componentType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first because super.onCreate builds the preferences through
        // onCreatePreferences, and memorizeOldSettings there already uses forwardingSettings.
        getComponent(ForwardingInjector.class).injectFragment(this);
        super.onCreate(savedInstanceState);
        log.debug("onCreate()");
        // Only present after recreation. A missing number stays null, and a missing mode falls
        // back to the UNDEFINED code.
        if (savedInstanceState != null) {
            chosenNumber = savedInstanceState.getString("PARAMETER_NUMBERCHOOSEN");
            numberMode = ForwardCondition.fromCode(savedInstanceState.getInt("PARAM_NUMBERMODE", ForwardCondition.UNDEFINED.getCode()));
            pendingMode = ForwardCondition.fromCode(savedInstanceState.getInt("PARAM_PENDINGMODE", ForwardCondition.UNDEFINED.getCode()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the condition whose chooser is open, so a result that arrives after the fragment
        // is recreated still goes to the right target.
        outState.putInt("PARAM_PENDINGMODE", pendingMode.getCode());
    }

    /**
     * Handles the entry picked in one target list. The voicemail entry is applied at once; any
     * other entry opens the matching chooser through chooseForwardingTarget, and the number is
     * written later by processFwdNumberResult.
     */
    private void addNumberChoiceListener(final String fwdToPref) {

        log.debug("addPreferenceChangeListenerForNumberChoice - "+fwdToPref);
        findPreference(fwdToPref).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String number = (String) newValue;
                log.error("addPreferenceChangeListenerForNumberChoice - "+number);
                SwyxListPreference pref = ((SwyxListPreference) preference);
                // Compares against the localized voicemail label, so the list entries must use
                // that same string resource.
                if (newValue.equals(getString(R.string.voicemail))) {
                    pref.setValue("[voicemail]");
                    pref.setSummary(getString(R.string.voicemail).toLowerCase());

                } else {
                    chooseForwardingTarget(fwdToPref, number);
                }
                // Returns true only for voicemail, and the list then stores the picked label over
                // the token set above; parseVoicemailValue accepts both forms. For chooser
                // entries, false keeps the stored value until a number comes back.
                return number.equals(getString(R.string.voicemail));
            }
        });

    }

    /**
     * Reads the current widget values and compares each condition with its snapshot. Every changed
     * condition is marked as set by the client, and one save covers them all. For example, if only
     * the busy switch went from off to on, modifiedBusy is true and the other two flags are false,
     * so only the busy sync info is set before the single save.
     */
    private void checkForwardingChanges(){
        log.debug("checkForwardingPreferences()");
        boolean tempNoReplyOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY")).isChecked();
        String tempNoReplyTo = ((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO")).getValue();
        long tempNoReplySeconds = ((LongValuePreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS")).getTimeoutSeconds();
        boolean tempBusyOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_BUSY")).isChecked();
        String tempBusyTo = ((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO")).getValue();
        boolean tempAllOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS")).isChecked();
        String tempAllTo = ((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO")).getValue();
        // The non-short-circuit | still evaluates every part. Objects.equals also copes with a
        // null target on either side.
        boolean modified = tempNoReplyOn != oldNoReplyOn | (!Objects.equals(tempNoReplyTo, oldNoReplyTo)) | tempNoReplySeconds != oldNoReplySeconds;
        if (modified) {
            forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
        }
        boolean modifiedBusy = tempBusyOn != oldBusyOn | (!Objects.equals(tempBusyTo, oldBusyTo));
        if (modifiedBusy) {
            forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
        }
        boolean modifiedAll = tempAllOn != oldAllCallsOn | (!Objects.equals(tempAllTo, oldAllCallsTo));
        if (modifiedAll) {
            forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
        }
        if (modified | modifiedBusy | modifiedAll) {
            log.debug("Forwarding modified: " + oldNoReplyOn);
            // The subscriber either refreshes the snapshot on completion or writes it back into
            // the settings on error.
            forwardingUseCase.executeWithParams(new SaveForwardingSubscriber(), BaseUseCase.emptyParams);
        }
    }

    /**
     * Remembers the current forwarding preference values for later change detection
     * and refreshes the summaries and enabled states of the forwarding targets.
     */
    private void memorizeOldSettings() {
        log.debug("memOldSettings");
        // Values are taken from the widgets, not from forwardingSettings, so the snapshot matches
        // what the screen shows.
        oldNoReplyOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY")).isChecked();
        oldBusyOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_BUSY")).isChecked();
        oldAllCallsOn = ((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS")).isChecked();

        oldNoReplyTo = ((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO")).getValue();
        oldBusyTo = ((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO")).getValue();
        oldAllCallsTo =((SwyxListPreference) findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO")).getValue();
        oldNoReplySeconds = ((LongValuePreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS")).getTimeoutSeconds();

        log.debug("memOldSettings - "+oldNoReplyOn+", "+oldBusyOn+", "+oldAllCallsOn);
        log.debug("memOldSettings - "+oldNoReplyTo+", "+oldNoReplySeconds+", "+oldBusyTo+", "+oldAllCallsTo);


        // initialize values with defaults, if empty
        if (forwardingSettings.getNoReplySeconds()==0){
            ((LongValuePreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS")).setText(Long.toString(50));
        }

        // These locals shadow the fields of the same names, because this method runs from
        // onCreatePreferences before onResume has set the fields.
        SwyxListPreference noReplyPref = findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO");
        SwyxListPreference busyPref = findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO");
        SwyxListPreference allCallsPref = findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");

        String noReplyFwdTo = noReplyPref.getValue();
        String busyFwdTo = busyPref.getValue();
        String allCallsFwdTo = allCallsPref.getValue();

        // A stored voicemail token or label is shown as "voicemail"; a number is shown as it is.
        noReplyPref.setSummary(parseVoicemailValue(noReplyFwdTo));
        busyPref.setSummary(parseVoicemailValue(busyFwdTo));
        allCallsPref.setSummary(parseVoicemailValue(allCallsFwdTo));

        // Targets and the delay are enabled only while their switch is on, which matches what the
        // switch listeners do on each toggle.
        findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO").setEnabled(((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY")).isChecked());
        findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS").setEnabled(((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_NO_REPLY")).isChecked());

        findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO").setEnabled(((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_BUSY")).isChecked());
        findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO").setEnabled(((SwyxSwitchPreference) findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS")).isChecked());

    }

    /**
     * Maps either voicemail form to the word "voicemail" and returns anything else unchanged. For
     * example, "[voicemail]" gives "voicemail", while "0301234" gives "0301234".
     */
    private String parseVoicemailValue(String preferenceValue) {
        log.debug("parse pref value - "+preferenceValue);
        return (preferenceValue.equals("[voicemail]") || preferenceValue.equals(getString(R.string.voicemail))) ? "voicemail" : preferenceValue;
    }

    /**
     * First records which condition the chooser serves; an unknown key leaves pendingMode as it
     * was. It then opens a chooser by matching the entry against the localized titles for
     * contacts, dialpad and favorites. When no title matches, nothing is started.
     */
    public void chooseForwardingTarget(String fwdTo, String preferenceValue) {
        log.debug("optionChoose() with prefConst - " + fwdTo);
        switch (fwdTo) {
            case "com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO": pendingMode = ForwardCondition.NOREPLY; break;
            case "com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO": pendingMode = ForwardCondition.BUSY; break;
            case "com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO": pendingMode = ForwardCondition.ALL; break;
        }

        if (preferenceValue.equals(getString(R.string.title_contacts))) {
            ContactChooseActivity.startForResult(getActivity(), ContactsListMode.SELECT_FORWARDING);
        } else if (preferenceValue.equals(getString(R.string.title_dialpad)))
            DialpadActivity.startForResult(getActivity(), ContactCallAction.SELECT_FORWARDING);
        else if (preferenceValue.equals(getString(R.string.title_favorites))) {
            FavoriteChooseActivity.startForResult(getActivity(), ContactSelectionMode.SELECT_FORWARDING);
        }

    }

    /**
     * Processes the callback from the contact/dailpad/favorite chooser activities
     */
    private void processFwdNumberResult(Intent data) {
        // Uses pendingMode to decide which target receives the number. Nothing is written when the
        // number is null or the mode is UNDEFINED.
        log.debug("processFwdNumber()");
        // The result extra uses the same key that onCreate reads back from the saved bundle.
        chosenNumber = data.getStringExtra("PARAMETER_NUMBERCHOOSEN");
        // remember the mode where the number was selected
        numberMode = pendingMode;
        log.debug("result: number"+ chosenNumber +" mode:"+numberMode);

        // show the number under the radio buttons
        if (chosenNumber != null)
        switch (numberMode) {
            // The sync info is marked before setValue stores the number. The stored write then
            // reaches onSharedPreferenceChanged; because the widget already equals the stored
            // value, it counts as a user change, and checkForwardingChanges runs the save.
            case ALL : forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                            allCallsPref.setValue(chosenNumber);
                            allCallsPref.setSummary(chosenNumber);
                            break;
            case BUSY: forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                            busyPref.setValue(chosenNumber);
                            busyPref.setSummary(chosenNumber);
                            break;
            case NOREPLY: forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                                noReplyPref.setValue(chosenNumber);
                                noReplyPref.setSummary(chosenNumber);
                                break;
        }
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        super.onDestroy();
        // Pairs with the registration at the end of onCreatePreferences.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        log.debug("onPause()");
        super.onPause();
        // Unsubscribing here stops save callbacks from touching the screen while it is paused. The
        // receiver registered in onResume is removed here as well.
        forwardingUseCase.unsubscribe();
        getActivity().unregisterReceiver(modifiedReceiver);
    }

    @Override
    public void onResume() {
        log.debug("onResume()");
        super.onResume();
        // Broadcasts about forwarding changes are received only between onResume and onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tallerex.mobile2019.ACTION_FWD_MODIFIED");
        getActivity().registerReceiver(modifiedReceiver, filter);

        // These fields are re-read on every onResume, and processFwdNumberResult writes through them.
        noReplyPref = findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO");
        busyPref = findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO");
        allCallsPref = findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        log.error("onCreatePreferences key - "+rootKey);
        // The file name and mode must be set before inflating, so that every preference reads and
        // writes this private file.
        getPreferenceManager().setSharedPreferencesName("com.tallerex.mobile2019.ACCOUNT");
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.pref_forwarding);

        // configure when these options are disabled
        addNoReplyChangeListener();
        // Listeners can only be attached after inflation, because findPreference searches the
        // inflated tree.
        addNumberChoiceListener("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO");
        addNoReplyAfterSecondsChangeListener();
        addBusyChangeListener();
        addNumberChoiceListener("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO");
        addAllCallsChangeListener();
        addNumberChoiceListener("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");

        // remember old settings for later comparison..
        memorizeOldSettings();
        // Registered after memorizeOldSettings, so the default delay written there does not
        // trigger a save.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Marks the all-calls condition as set by the client and enables or disables its target. When
     * the switch turns on and no target is set, it picks the voicemail token. Returning true lets
     * the switch store the new state, and that write triggers the save path through
     * onSharedPreferenceChanged.
     */
    private void addAllCallsChangeListener() {
        log.debug("addChangeListenerForForwardAllCalls()");
        findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                log.debug("onChangeListenerForForwardAllCalls()");
                Boolean isChecked = (Boolean) newValue;
                forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                if (isChecked) {
                    findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO").setEnabled(true);
                    SwyxListPreference allCallsFwdTo = findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");
                    forwardingSettings.setAllCallsForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                    if (allCallsFwdTo != null) {
                        // A null or empty target becomes the voicemail token; setValue stores it,
                        // which is itself a watched key change.
                        if ((allCallsFwdTo.getValue() == null) || "".equals(allCallsFwdTo.getValue())) {
                            log.warn("fwdto - null");
                            // select voicemail as default number
                            allCallsFwdTo.setValue("[voicemail]");
                            allCallsFwdTo.setSummary("[voicemail]");
                        }
                    }
                } else {
                    findPreference("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO").setEnabled(false);
                }
                return true;
            }
        });
    }

    /**
     * Busy counterpart of the all-calls listener; it enables or disables the busy target and
     * defaults an empty target to voicemail.
     */
    private void addBusyChangeListener() {
        log.debug("addChangeListenerForForwardBusy()");
        findPreference("com.tallerex.mobile2019.FWD_BUSY").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                log.debug("onChangeListenerForForwardBusy");
                Boolean fwdBusyIsChecked = (Boolean) newValue;
                forwardingSettings.setBusyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                if (fwdBusyIsChecked) {
                    findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO").setEnabled(true);
                    SwyxListPreference busyFwdTo = findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO");
                    if (busyFwdTo != null) {
                        if ((busyFwdTo.getValue() == null) || "".equals(busyFwdTo.getValue())) {
                            log.warn("fwdto - null");
                            // select voicemail as default number
                            busyFwdTo.setValue("[voicemail]");
                            busyFwdTo.setSummary("[voicemail]");
                        }
                    }
                } else {
                    findPreference("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO").setEnabled(false);
                }
                return true;
            }
        });
    }

    /**
     * No-reply counterpart; it also enables or disables the delay together with the target.
     */
    private void addNoReplyChangeListener(){
        log.debug("addChangeListenerForNoReply()");
        findPreference("com.tallerex.mobile2019.FWD_NO_REPLY").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                log.debug("onChangeListenerForNoReply");
                Boolean noReplyIsChecked = (Boolean) newValue;
                forwardingSettings.setNoReplyForwardSyncInfo(PresenceOverrideSource.SETBYCLIENT);
                if (noReplyIsChecked) {
                    findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO").setEnabled(true);
                    findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS").setEnabled(true);
                    SwyxListPreference noReplyFwdTo = findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO");
                    if (noReplyFwdTo != null) {
                        if (noReplyFwdTo.getValue() == null || "".equals(noReplyFwdTo.getValue())) {
                            log.warn("fwdto - null");
                            // select voicemail as default number
                            noReplyFwdTo.setValue("[voicemail]");
                            noReplyFwdTo.setSummary("[voicemail]");
                        }
                    }
                } else {
                    findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO").setEnabled(false);
                    findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS").setEnabled(false);
                }
                return true;
            }
        });
    }

    /**
     * Registers the change listener for the no-reply delay preference.
     */
    private void addNoReplyAfterSecondsChangeListener() {
        log.debug("addChangeListenerForNoReplyAfterSeconds");
        findPreference("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // set new value
                String sNoReplySeconds = (String) newValue;
                // Non-numeric input is not stored. The stored text is the original string, not the
                // parsed number.
                long noReplySeconds;
                try {
                    // For example, "30" parses to 30 and is accepted, while "3x" throws and the
                    // listener returns false.
                    noReplySeconds = Long.parseLong(sNoReplySeconds);
                } catch (NumberFormatException e) {
                    log.errorWithThrowable("addChangeListenerForNoReplyAfterSeconds: ", e);
                    return false;
                }
                log.error("addChangeListenerForNoReplyAfterSeconds - "+noReplySeconds);
                LongValuePreference pref = (LongValuePreference) preference;
                log.debug("value -  "+pref.getText());
                ((LongValuePreference) preference).setText(sNoReplySeconds);
                return true;
            }
        });
    }

    /**
     * Reacts to changes of the forwarding keys and saves the forwarding
     * when the change was made by the user.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        log.debug("onSharedPreferenceChanged: " + key);
        // Ignores keys outside forwardingKeys.
        if (!forwardingKeys.contains(key)) return;

        Preference pref = findPreference(key);
        // Saves only when updatePreferenceFromServer reports that the change came from the widget
        // and not from an outside write.
        if (updatePreferenceFromServer(pref, sharedPreferences, key))  checkForwardingChanges();
    }

    /**
     * Writes the snapshot back into the settings store after a failed save; it does nothing when
     * injection has not run yet.
     */
    private void revertToOldSettings() {
        log.debug("revertToOldSettings()");

        if (forwardingSettings == null)
            return;

        forwardingSettings.setForwardNoReply(oldNoReplyOn);
        forwardingSettings.setNoReplyForwardTo(oldNoReplyTo);
        forwardingSettings.setNoReplySeconds(oldNoReplySeconds);
        forwardingSettings.setForwardBusy(oldBusyOn);
        forwardingSettings.setBusyForwardTo(oldBusyTo);
        forwardingSettings.setForwardAllCalls(oldAllCallsOn);
        forwardingSettings.setAllCallsForwardTo(oldAllCallsTo);
    }

    /**
     * The error dialog has a single OK button and can also be dismissed by tapping outside it.
     */
    private void showErrorDialog() {
        log.debug("showErrorDialog()");
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity(), R.style.Theme_Swyx_AlertDialog);
        build.setTitle(R.string.error_save_forwarding);
        build.setMessage(R.string.error_save_forwarding_message);
        build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = build.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Tells screen edits apart from outside writes by comparing the stored value with the widget.
     * If they are equal, the widget made the write, which counts as a user change. If they differ,
     * the widget is updated to the stored value, which counts as a server change. For example,
     * tapping the busy switch on leaves both at true, so the method returns true. An outside write
     * of false while the switch shows true calls setChecked(false) and returns false.
     */
    private boolean updatePreferenceFromServer(Preference pref, SharedPreferences sharedPreferences, String key) {
        log.debug("updatePreferences()");
        boolean userChanged=false, serverChanged=false;
        if (pref instanceof LongValuePreference) {
            // An absent key reads as 0, so the comparison is against "0".
            long value = sharedPreferences.getLong(key, 0);
            LongValuePreference lvp = (LongValuePreference) pref;
            if (lvp.getText().equals(String.valueOf(value))){
                log.debug("Long Value changed by USER");
                userChanged=true;
            }else{
                lvp.setText(Long.toString(value));
                log.debug("Long Value changed by SERVER");
                serverChanged=true;
            }
        } else if (pref instanceof SwyxSwitchPreference) {
            boolean value = sharedPreferences.getBoolean(key, false);
            SwyxSwitchPreference svp = (SwyxSwitchPreference)pref;
            if (value == svp.isChecked()) {
                log.debug("SwitchPreferences changed by USER");
                userChanged=true;
            } else {
                log.debug("SwitchPreferences changed by SERVER");
                svp.setChecked(value);
                serverChanged=true;
            }
        } else if (pref instanceof SwyxListPreference){
            // An absent key reads as an empty string; Objects.equals also matches a null list
            // value.
            String value = sharedPreferences.getString(key, "");
            SwyxListPreference svp = (SwyxListPreference) pref;
            if (Objects.equals(value, svp.getValue())){
                log.debug("ListPreference changed by USER");
                userChanged=true;
            }else{
                log.debug("ListPreference changed by SERVER value - "+value);
                log.debug("ListPreference changed by SERVER prefValue - "+svp.getValue());
                svp.setValue(value);
                serverChanged=true;
            }
        }
        // Only one of the two flags can be set for a handled type, so this is true exactly for
        // user changes and false for unhandled types.
        return !serverChanged & userChanged;
    }

    public void onFragmentReset() {
    }

    /**
     * Receives the result of a save run that checkForwardingChanges started.
     */
    private class SaveForwardingSubscriber extends BaseSubscriber<Boolean> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            log.debug("SaveForwardingSubscriber onCompleted");
            // After a successful save, the saved values become the new baseline for change
            // detection.
            memorizeOldSettings();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            log.errorWithThrowable("SaveForwardingSubscriber error saving forwarding options", e);
            // On failure, the error dialog is shown and the previous values are written back into
            // the settings.
            showErrorDialog();
            revertToOldSettings();
        }

        @Override
        public void onNext(Boolean result) {
            super.onNext(result);
            log.debug("SaveForwardingSubscriber onNext: " + result);
        }
    }

    /**
     * Listens for forwarding changes made elsewhere, while the fragment is resumed.
     */
    private class ForwardingModifiedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.tallerex.mobile2019.ACTION_FWD_MODIFIED")) {
                String modBy = FwdModifiedIntent.getModBy(intent);
                log.debug("onFwdModifiedIntent: " + modBy);
                // Only server-to-client changes refresh the snapshot, so later user edits are
                // compared against the server values.
                if ("Server2Client".equals(modBy)){
                    memorizeOldSettings();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log.debug("onActivityResult()");
        // Cancelled or failed chooser results are ignored, so the targets keep their current
        // values.
        if (resultCode == Activity.RESULT_OK) {
            log.debug("onActivityResult - resultCode: " + resultCode);
            processFwdNumberResult(data);
        }
    }
}
