/*
 * Runs the call screen, showing no call, one call tile or two and switching the call buttons to
 * match. The presenter pushes state in through switchSingleCall, switchTwoCalls and switchNonCall,
 * which set callMode, primaryCall and secondaryCall, the dial-button mode and the durationViews
 * map that updateCallDurations reads under lock. onCreate builds the tile holders before
 * onCreateView binds them, and onResume and onPause register and release the network receiver. A
 * connectivity broadcast sets the drop or change flags and is handed to a waiting switchNonCall
 * through a SynchronousQueue; switchNonCall then shows a dialog or closes the screen.
 */
package com.tallerex.mobile2019.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.BluetoothAudioReceiver;
import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.activities.DialpadActivity;
import com.tallerex.mobile2019.activities.FavoriteChooseActivity;
import com.tallerex.mobile2019.call.CallController;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.config.CallDirection;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.device.CallBackgroundTinter;
import com.tallerex.mobile2019.device.NetworkHelper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.intent.RedirectCallIntent;
import com.tallerex.mobile2019.injection.component.CallInjector;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.notification2.IncomingCallNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.receiver.BundleReceiver;
import com.tallerex.mobile2019.receiver.NetworkStateDetector;
import com.tallerex.mobile2019.views2.CallScreenView;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.views.CallItemButtonMarkerView;
import com.tallerex.mobile2019.views.ContactPresenceImage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Fragment which is displayed during a call.
 */
public class CallFragment extends ButterknifeInjectedFragment implements CallScreenView, SensorEventListener, AudioManager.OnAudioFocusChangeListener, IntentReceiver, BundleReceiver.BundleListener {
    /**
     * Defines the options which are available in the call screen.
     */
    private interface OptionsProvider {
        /**
         * @return Returns an array of strings which defines the options which are shown in the dialog.
         */
        String[] getOptions();
    }

    /**
     * setDialButtonMode shows exactly one of four buttons for HANGUP, DIAL, HANG_UP_AND_DIAL and
     * CONNECT_AND_HANGUP, and hides all four for UNDEFINED.
     */
    public enum DialButtonMode {
        UNDEFINED, DIAL, HANGUP, HANG_UP_AND_DIAL, CONNECT_AND_HANGUP
    }

    /**
     * presenter, activity, context, audioManager and notificationHelper are not assigned in this
     * class; onCreate calls injectCallFragment(this) as its first step, before any of them is
     * read.
     */
    public CallController presenter;
    public Activity activity;
    public Context context;
    public AudioManager audioManager;
    NotificationHelper notificationHelper;

    /**
     * Created in onCreate around the presenter and registered for headset and SCO audio changes;
     * onDestroy unregisters it.
     */
    private BluetoothAudioReceiver bluetoothReceiver;
    /**
     * Button which is used to add another participant to an existing call.
     */
    @BindView(R.id.add_tile_btn_add)
    public View addCallButtonView;

    /**
     * Layout which is used when a single call or a conference is shown.
     */
    @BindView(R.id.incall_tiles_single)
    public LinearLayout callOneLayoutView;

    /**
     * Layout which is used if two calls are in the foreground.
     */
    @BindView(R.id.incall_tiles_multi)
    public LinearLayout callTwoLayoutView;

    /**
     * Button which is used to establish a conference with the two participants.
     */
    @BindView(R.id.incall_txt_conf)
    public ToggleButton conferenceCallButtonView;

    /**
     * Button which connects the two calls with each other.
     */
    @BindView(R.id.incall_txt_connect)
    public View connectHangupButtonView;

    /**
     * Shown alone for DialButtonMode.DIAL, and also handed to callButtons as its end-call button.
     */
    @BindView(R.id.incall_txt_transfertoall)
    public View dialButtonView;

    /**
     * Opens the dialpad for sending tones.
     */
    @BindView(R.id.incall_txt_dialpad)
    public ToggleButton dialPadButtonView;

    /**
     * Receiver for connectivity changes.
     */
    private BundleReceiver networkChangeReceiver;

    /**
     * Indicates if the network connection changed (indicated by {@link Network#equals(Object)}).
     */
    private boolean connectionChanged;

    /**
     * Dialog which is shown to inform the user that the network connection changed or dropped.
     */
    private AlertDialog connectionDialog;

    /**
     * Dialog which is shown to inform the user that the device is connected to a slow data network.
     */
    private AlertDialog slowConnectionDialog;

    /**
     * Button which is used to hang up the current call.
     */
    @BindView(R.id.incall_txt_hangup)
    public View hangupButtonView;

    /**
     * Shown alone for DialButtonMode.HANG_UP_AND_DIAL.
     */
    @BindView(R.id.incall_txt_hangupanddial)
    public View hangupDialButtonView;

    /**
     * Read from the launching activity's intent in onCreate and kept for the whole life of the
     * fragment. It is compared by reference with ACCEPT_CALL in onCreateView, onResume and
     * switchSingleCall; null makes onCreate put the audio into ringtone mode.
     */
    private Serializable callAction;
    /**
     * Set once onResume has answered for ACCEPT_CALL, so later resumes do not answer again.
     */
    private boolean callActionHandled;

    /**
     * The call which is not selected while two calls are shown.
     */
    private SwyxCall secondaryCall;

    /**
     * Root views of the three tiles; onCreateView binds oneCallLayout, onlyCallLayout and
     * twoCallLayout to them, so these must be bound first.
     */
    @BindView(R.id.incall_layout)
    public View inCallOneLayoutView;

    @BindView(R.id.single_incall_layout)
    public View inCallOnlyOneLayoutView;

    @BindView(R.id.multi_incall_layout)
    public View inCallTwoLayoutView;

    /**
     * Toggles the microphone, so that the microphone is either muted or active.
     */
    @BindView(R.id.incall_txt_mutemic)
    public ToggleButton microphoneButtonView;

    /**
     * Call forwarding icon, only visible while call forwarding is active.
     */
    @BindView(R.id.profilebar_img_callfwd)
    public ImageView profileBarForwardImageView;

    /**
     * Own profile image.
     */
    @BindView(R.id.profilebar_img_profile)
    public ContactPresenceImage profileBarProfileImageView;

    /**
     * Profile bar whose background is red while call forwarding is active.
     */
    @BindView(R.id.profilebar_wrapper_layout)
    public View profileBarWrapperView;

    /**
     * Points at the selected tile: LEFT or RIGHT with two calls, NONE otherwise; a tile's onClick
     * moves it to that tile's markerPosition.
     */
    @BindView(R.id.callbuttons_callitemmarker)
    public CallItemButtonMarkerView callItemButtonMarkerView;

    /**
     * onlyCallLayout shows a single call or the conference tile; oneCallLayout and twoCallLayout
     * are the left and right tiles when two calls are shown.
     */
    private InCallLayout onlyCallLayout;
    private InCallLayout oneCallLayout;
    private InCallLayout twoCallLayout;

    @BindView(R.id.incall_txt_mutespeaker)
    public ToggleButton speakerButtonView;

    /**
     * Triggers silent direct transfer.
     */
    @BindView(R.id.incall_txt_transfer)
    public ToggleButton transferCallButtonView;
    /**
     * Maps each shown call to the TextView with its running time. The switch methods rebuild it
     * and updateCallDurations reads it, both under lock; it is empty while no call is shown, so a
     * timer tick then changes nothing.
     */
    private HashMap<SwyxCall, TextView> durationViews = new HashMap<>();

    private final Object lock = new Object();    // lock is used to synchronize modifications of and accesses to durationViews


    /**
     * Created in onCreateView as a proximity wake lock, acquired in onSensorChanged while calls
     * exist and released in onStop; it stays null when there is no PowerManager.
     */
    private PowerManager.WakeLock inCallWakeLock = null;
    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    private int callMode = 0;           // 0 = no call, 1 = one tile, 2 = two tiles
    private SwyxCall primaryCall = null;
    private Dialog optionsDialog = null;
    /**
     * Shared by showInCallLayout and updateCallDurations for every call's duration text.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Hands a connectivity change from onBundleReceived to a waiting switchNonCall. The queue has
     * no capacity, so an offer only succeeds while a poll is waiting at the same time.
     */
    private SynchronousQueue<Object> transferQueue = new SynchronousQueue<>();
    private static final int MIN_TIME_BETWEEN_CLICKS = 250;     // In milliseconds
    /**
     * Shared by all three tiles and updated only by a click that is processed, so a click on any
     * tile within 250 ms of the last accepted one is ignored.
     */
    private long lastClickTime = 0;
    /**
     * Built once in onCreateView; switches the button views between the ringing, in-call and
     * end-call layouts.
     */
    private CallLayoutManager callButtons;
    /**
     * Indicates whether the connection was dropped (true) or not (false).
     */
    private boolean connectionDropped;

    /**
     * Undoes registerBluetoothReceiver from onCreate; called only from onDestroy.
     */
    private void unregisterBluetoothReceiver() {
        activity.unregisterReceiver(this.bluetoothReceiver);
    }

    /**
     * A red bar and a visible forward icon mean forwarding is on, that is
     * isAllCallsForwardingDisabled returned false; otherwise the bar is transparent and the icon
     * invisible, still taking its space. The presenter is asked for the profile image only with a
     * bound image view and a self contact.
     */
    private void updateProfileBar() {
        log.debug("updateProfileBar()");

        if (!presenter.isAllCallsForwardingDisabled()) {
            profileBarWrapperView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Swyx_Red));
            profileBarForwardImageView.setVisibility(View.VISIBLE);
        } else {
            profileBarWrapperView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Transparent));
            profileBarForwardImageView.setVisibility(View.INVISIBLE);
        }
        Contact selfContact = presenter.getSelfContact();
        if (profileBarProfileImageView != null) {
            if (selfContact != null) {
                presenter.extractProfileImage(getContext(), selfContact);
            }
        }
    }

    /**
     * Asks the presenter to redraw the calls; used on resume and when a UserModifiedIntent
     * arrives.
     */
    private void updateViewToNumberOfCalls() {
        log.debug("updateViewToNumberOfCalls()");
        presenter.showCalls();
    }

    /**
     * Listens for headset connection changes and SCO audio state updates on behalf of
     * bluetoothReceiver.
     */
    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        activity.registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * Registers the network change receiver for the connectivity change action ({@link ConnectivityManager#CONNECTIVITY_ACTION}).
     */
    private void registerNetworkReceiver() {
        final IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new BundleReceiver is made on each resume and replaces the field, so onPause
        // unregisters the one registered last; it takes this fragment as its BundleListener, whose
        // onBundleReceived handles the changes.
        networkChangeReceiver = new BundleReceiver(this);
        activity.registerReceiver(networkChangeReceiver, connectionFilter);
    }

    /**
     * Called from switchSingleCall and switchTwoCalls, so it can run many times during a call;
     * onPause unregisters the listener.
     */
    private void registerProximitySensorListener() {
        log.debug("registerProximitySensorListener()");
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void setDialButtonMode(DialButtonMode mode) {
        log.debugFormat("DialButton mode: " + mode + " / st: %s", Arrays.asList(Thread.currentThread().getStackTrace()));

        // All four are hidden first so at most one remains visible; UNDEFINED leaves all four
        // hidden.
        hangupButtonView.setVisibility(View.GONE);
        dialButtonView.setVisibility(View.GONE);
        hangupDialButtonView.setVisibility(View.GONE);
        connectHangupButtonView.setVisibility(View.GONE);
        if (mode == DialButtonMode.HANGUP) {
            hangupButtonView.setVisibility(View.VISIBLE);
        } else if (mode == DialButtonMode.DIAL) {
            dialButtonView.setVisibility(View.VISIBLE);
        } else if (mode == DialButtonMode.HANG_UP_AND_DIAL) {
            hangupDialButtonView.setVisibility(View.VISIBLE);
        } else if (mode == DialButtonMode.CONNECT_AND_HANGUP) {
            connectHangupButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Options come only from a listener that also implements OptionsProvider; any other listener
     * gets an empty list. The dialog is kept in optionsDialog so the listener can dismiss and
     * clear it when an entry is chosen.
     */
    private void showOptionsDialog(AdapterView.OnItemClickListener itemClickListener) {

        String[] options;
        if (itemClickListener instanceof OptionsProvider) {
            options = ((OptionsProvider) itemClickListener).getOptions();
        } else {
            log.debug("No options listener");
            options = new String[]{};
        }

        optionsDialog = new Dialog(activity);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.option_list, null, false);
        optionsDialog.setContentView(contentView);
        optionsDialog.setCancelable(true);

        ListView listView = optionsDialog.findViewById(R.id.option_list_view);
        listView.setOnItemClickListener(itemClickListener);
        // ArrayAdapter reports each row's position as its id, so onItemClick receives the index
        // into the options array; the fourth redirect entry arrives as id 3.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, options));

        optionsDialog.show();
    }

    /**
     * Shows an alert dialog to inform the user that the network connection changed or is lost.
     * <p>
     * Does nothing while that dialog is already showing.
     */
    private void showConnectionChangedDialog() {
        log.debug("showConnectionChangedDialog: connectionDropped: " + connectionDropped + " connectionChanged: " + connectionChanged);

        // Returns while the dialog is showing, so repeated connectivity changes do not stack
        // dialogs.
        if ((connectionDialog != null && connectionDialog.isShowing())) {
            return;
        }

        // May be null when no network is active.
        final Network activeInfo = NetworkHelper.getActiveNetwork(activity);

        // Left empty when no branch below matches, for example a change from one cellular network
        // to another, and the dialog then shows without title or message.
        String title = "";
        String message = "";

        // A drop takes precedence over a change; the wording then depends only on whether the
        // network at resume was Wi-Fi.
        if (connectionDropped) {
            if (NetworkHelper.isWifi(activity, initialNetwork)) {
                title = getString(R.string.wifi_connection_lost_title);
                message = getString(R.string.wifi_connection_lost_message);
            } else {
                title = getString(R.string.mobile_data_connection_lost_title);
                message = getString(R.string.mobile_data_connection_lost_message);
            }
        } else {
            log.debug("initial network: " + initialNetwork.toString() + " active network: " + (activeInfo == null ? "null" : activeInfo.toString()));

            // Cellular at resume and Wi-Fi now shows the switched-to-Wi-Fi text.
            if (NetworkHelper.isCellular(activity, initialNetwork) &&
                    NetworkHelper.isWifi(activity, activeInfo)) {
                title = getString(R.string.switch_to_wifi_title);
                message = getString(R.string.switch_to_wifi_message);
            }
            // Wi-Fi at resume and any cellular or Wi-Fi network now shows the Wi-Fi lost text;
            // this check runs second, so it wins if both match.
            if (NetworkHelper.isWifi(activity, initialNetwork) &&
                    (NetworkHelper.isCellular(activity, activeInfo) || NetworkHelper.isWifi(activity, activeInfo))) {
                title = getString(R.string.wifi_connection_lost_title);
                message = getString(R.string.wifi_connection_lost_message);
            }


        }

        AlertDialog.Builder alertDialog =
                new AlertDialog.Builder(activity);
        // Not cancelable, so only the two buttons close it.
        alertDialog.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.redial,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Redial needs a cellular or Wi-Fi network. Both flags are cleared
                                // so the next switchNonCall does not show this dialog again. The
                                // primary call's remote number is redialed in dialable form.
                                if (NetworkHelper.hasCellularOrWifi(activity)) {
                                    log.debug("connection changed set false");
                                    connectionDropped = false;
                                    connectionChanged = false;
                                    // Uses primaryCall, so a call must have been shown since the
                                    // screen opened.
                                    String number = SipNumberUtils.toDialableNumber(SipNumberUtils.normalizeNumber(primaryCall.getRemoteInfo()));
                                    CallDialIntent calldialIntent = new CallDialIntent(number);
                                    activity.sendBroadcast(calldialIntent);
                                    dialog.dismiss();
                                } else {
                                    showNoInternetDialog();
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.mode_cancel, new DialogInterface.OnClickListener() {
                    // Cancel closes the whole call screen through finishCallScreen.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finishCallScreen();
                    }
                });

        // Kept so the isShowing check above and onPause can reach it.
        connectionDialog = alertDialog.create();
        connectionDialog.show();
    }

    /**
     * Fills one tile from the call set on it, so setCall or showCall must come first. It tints the
     * picture, picks a state overlay, shows duration and status, then derives the name, number and
     * picture from the remote info and a contact lookup.
     */
    private void showInCallLayout(InCallLayout inCallLayout2Display) {
        log.debug("showInCallLayout()");
        // 0 means no overlay; the switch below sets a drawable id for the hold and incoming cases.
        int drawableIdHoldOverlay = 0;
        final SwyxCall call = inCallLayout2Display.getCall();
        CallBackgroundTinter backgroundTinter = new CallBackgroundTinter(getContext());
        // The same tile shows different calls over time, so any earlier filter is cleared before
        // the new tint.
        inCallLayout2Display.mInCallProfileImage.clearColorFilter();
        backgroundTinter.tintBackground(call, inCallLayout2Display.mInCallProfileImage);

        // HOLDINGCALL always gets the hold overlay; INCOMINGCALL and EARLY show the status text
        // and get the accept overlay only for incoming calls; CONFIRMED gets the hold overlay when
        // media is NONE, REMOTEHOLD or LOCALHOLD; other states get none.
        switch (call.getState()) {
            case HOLDINGCALL:
                drawableIdHoldOverlay = R.drawable.active_call_tile_onhold;
                break;

            case INCOMINGCALL:
            case EARLY:
                log.debug("inCallStatus: " + inCallLayout2Display.inCallStatus);
                inCallLayout2Display.inCallStatus.setVisibility(View.VISIBLE);
                inCallLayout2Display.inCallStatus.setText(call.getStateText());
                if (call.getDirection() == CallDirection.INCOMING) {
                    drawableIdHoldOverlay = R.drawable.active_call_tile_accept_call;
                }
                break;


            case CONFIRMED:

                // A confirmed call switches the buttons to the in-call set for the current
                // callMode.
                callButtons.updateLayoutForInCallState(callMode);
                inCallLayout2Display.inCallStatus.setVisibility(View.GONE);

                notificationHelper.dismissNotification(5728);

                MediaState state = call.getMediaState();
                if (state == MediaState.NONE || state == MediaState.REMOTEHOLD || state == MediaState.LOCALHOLD) {
                    drawableIdHoldOverlay = R.drawable.active_call_tile_onhold;
                }

                // The audio switch runs once: after the mode is MODE_IN_COMMUNICATION, later
                // redraws skip it. Focus taken for the ring stream in onCreate is abandoned and
                // focus for the voice call stream requested; onDestroy restores normal mode.
                if (audioManager != null && getActivity() != null) {
                    getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    log.info(":showInCallLayout(): - setVolumeControlStream(STREAM_VOICE_CALL)");
                    // The ring volume is only read for the log.
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    log.infoFormat(":showInCallLayout(): - streamVolume = '%d'", streamVolume);
                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                        log.info(":showInCallLayout(): - abandonAudioFocus(this)");
                        log.info(":showInCallLayout(): - requestAudioFocus(STREAM_VOICE_CALL)");
                        log.info("onCreate() - audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)");
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.abandonAudioFocus(this);
                        audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
                    }
                }

                break;
            default:
                break;
        }

        // Set the right overlay image
        if (drawableIdHoldOverlay != 0) {
            // Glide loads the chosen drawable into the overlay; with 0 the overlay is hidden
            // instead.
            Glide.with(context).load(drawableIdHoldOverlay).into(inCallLayout2Display.mInCallProfileOverlay);
            inCallLayout2Display.mInCallProfileOverlay.setVisibility(View.VISIBLE);
        } else {
            inCallLayout2Display.mInCallProfileOverlay.setVisibility(View.GONE);
        }

        // Update duration value
        inCallLayout2Display.mInCallDuration.setText(call.formatDuration(timeFormat));
        // For incoming calls the status line is hidden here even after the INCOMINGCALL and EARLY
        // cases made it visible; its text is still updated below.
        if (call.getDirection() == CallDirection.INCOMING) {
            inCallLayout2Display.inCallStatus.setVisibility(View.GONE);
        }
        log.debug("setStateText: " + call.getStateText());
        inCallLayout2Display.inCallStatus.setText(call.getStateText());

        // Query contact for given call
        final String number = SipNumberUtils.normalizeNumber(call.getRemoteInfo());
        // The normalized number is what the tile shows; its dialable form is what the contact
        // lookup uses.
        String dialableNumber = SipNumberUtils.toDialableNumber(number);
        log.debug("Remote info " + call.getRemoteInfo() + " " + number);

        log.debug("Number for search: " + number);

        Contact contact = presenter.lookupContact(dialableNumber);

        inCallLayout2Display.inCallNumber.setText(number);
        inCallLayout2Display.inCallNumber.setVisibility(View.VISIBLE);
        // A quoted name in the remote info wins over any contact name when it is not empty.
        String quotedName = SipNumberUtils.extractQuotedName(call.getRemoteInfo());

        // Without a contact the tile shows the quoted name with the number below, or, with no
        // quoted name, the number as the name and the number line hidden so it is not shown twice.
        if (contact == null) {
            log.debug("contact null");
            if (!quotedName.isEmpty()) {
                inCallLayout2Display.mInCallName.setText(quotedName);
            } else {
                inCallLayout2Display.mInCallName.setText(number);

                inCallLayout2Display.inCallNumber.setVisibility(View.GONE);
            }

            if (inCallLayout2Display.mInCallProfileImage != null) {
                // The small blank picture is loaded, and the larger one only if that load fails.
                Glide.with(context).load(R.drawable.profile_blank_xs).error(R.drawable.profile_blank_xxl).into(inCallLayout2Display.mInCallProfileImage);
            }

        } else {
            if (inCallLayout2Display.mInCallProfileImage != null) {
                // A contact without an image file gets the blank picture; Glide falls back to the
                // large blank one when loading fails.
                final Object imageFile = ContactImages.toUri(ContactImages.getImageFile(context, contact));
                Object imageSource = (imageFile == null) ? R.drawable.profile_blank_xs : imageFile;
                Glide.with(context).load(imageSource).error(R.drawable.profile_blank_xxl).into(inCallLayout2Display.mInCallProfileImage);
            }

            if (!quotedName.isEmpty()) {
                inCallLayout2Display.mInCallName.setText(quotedName);

            } else {
                // With no quoted name the presenter supplies the name, and a null result shows the
                // unknown text.
                String inCallName = presenter.getInCallName(contact);
                if (inCallName != null) {
                    inCallLayout2Display.mInCallName.setText(inCallName);
                } else {
                    inCallLayout2Display.mInCallName.setText(R.string.unknown);
                }
            }
        }
    }

    /**
     * Shows an alert dialog which tells the user that no connection is available for redialing.
     */
    private void showNoInternetDialog() {
        // The wording depends on whether the network at resume was Wi-Fi; OK closes the call
        // screen.
        String title;
        String message;
        if (NetworkHelper.isWifi(activity, initialNetwork)) {
            title = getString(R.string.wifi_connection_lost_title);
            message = getString(R.string.no_internet_connection_dialog_message);
        } else {
            title = getString(R.string.mobile_data_connection_lost_title);
            message = getString(R.string.mobile_data_connection_lost_message);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finishCallScreen();
                            }
                        }
                );

        alertDialog.create().show();
    }

    /**
     * Network which was active when the fragment was resumed.
     */
    private Network initialNetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first because presenter, activity and audioManager are read later in
        // this method.
        injectDependency(CallInjector.class).injectCallFragment(this);
        super.onCreate(savedInstanceState);

        log.debug("onCreate");

        // The holders must exist before onCreateView binds them to the tile views.
        onlyCallLayout = new InCallLayout();
        oneCallLayout = new InCallLayout();
        twoCallLayout = new InCallLayout();

        presenter.startMonitoringCallState();

        // callAction stays null when the activity has no intent or the intent has no such extra.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            callAction = intent.getSerializableExtra("icxtra");
        }
        log.debugFormat("callAction: %s", callAction);

        // Set stream audio mode as the ring so volume buttons can be used before a call
        if (callAction == null) {
            log.info("onCreate() - audioManager.setMode(AudioManager.MODE_RINGTONE)");
            activity.setVolumeControlStream(AudioManager.STREAM_RING);
            log.info("setVolumeControlStream(STREAM_RING)");
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            log.info("requestAudioFocus(STREAM_RING)");
            audioManager.requestAudioFocus(this, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            log.infoFormat("streamVolume = '%d'", streamVolume);
        }

        // The receiver is given the presenter; it is registered here and unregistered in
        // onDestroy.
        bluetoothReceiver = new BluetoothAudioReceiver(presenter);
        registerBluetoothReceiver();

        presenter.releaseAudioRouteAfterCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        log.debug("onCreateView()");

        View view = inflater.inflate(R.layout.frag_call_two_tiles, container, false);
        // This first bind sets the three tile root views, which the next three binds use as their
        // sources, so the order cannot change; every Unbinder goes into unbinders.
        unbinders.add(ButterKnife.bind(this, view));
        unbinders.add(ButterKnife.bind(onlyCallLayout, inCallOnlyOneLayoutView));
        unbinders.add(ButterKnife.bind(oneCallLayout, inCallOneLayoutView));
        unbinders.add(ButterKnife.bind(twoCallLayout, inCallTwoLayoutView));

        // The view registers with the presenter only after all binds, since its callbacks write to
        // the bound views.
        presenter.setCallView(this);

        // Checked means the speaker is off. mutespeakerButtonClicked uses the same inverted
        // meaning; the button's background draws the unchecked state highlighted.
        speakerButtonView.setChecked(!audioManager.isSpeakerphoneOn());


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // With no SensorManager or no proximity sensor, proximitySensor stays null.
        proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;

        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // While held, a PROXIMITY_SCREEN_OFF_WAKE_LOCK lets the system turn the screen off when
        // something is close to the sensor.
        inCallWakeLock = (powerManager != null) ? powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, CallFragment.class.getName() + ":DIMLOCK") : null;

        // The builder hands the button views to CallLayoutManager, which then sets their
        // visibility for the ringing, in-call and end-call states.
        final CallLayoutManager.Builder layoutBuilder = new CallLayoutManager.Builder();
        layoutBuilder.setTopBar(addCallButtonView);
        layoutBuilder.setDialpadView(transferCallButtonView);
        layoutBuilder.setEndCallButton(dialButtonView);
        layoutBuilder.setSpeakerButton(dialPadButtonView);
        layoutBuilder.setMuteButton(microphoneButtonView);
        layoutBuilder.setHoldButton(speakerButtonView);
        layoutBuilder.setKeypadButton(conferenceCallButtonView);
        callButtons = layoutBuilder.build();

        // A screen opened to accept a call starts with the in-call buttons: callMode starts at 0,
        // so on a first creation the layout gets 0 + 1 = 1, with the hangup button. Otherwise all
        // four dial buttons are hidden and the ringing layout is shown.
        if (callAction == IncomingCallNotification.CallAction.ACCEPT_CALL) {
            callButtons.updateLayoutForInCallState(callMode + 1);
            setDialButtonMode(DialButtonMode.HANGUP);
        } else {
            setDialButtonMode(DialButtonMode.UNDEFINED);
            callButtons.updateLayoutForRinging();
        }

        return view;
    }

    /**
     * Sets each mapped TextView to its call's current duration; the lock keeps the switch methods
     * from rebuilding the map during the loop.
     */
    @Override
    public void updateCallDurations() {
        synchronized (lock) {
            for (SwyxCall call : durationViews.keySet()) {
                TextView textView = durationViews.get(call);
                textView.setText(call.formatDuration(timeFormat));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and showInCallLayout set: the receiver, the volume stream, audio
        // focus and the communication audio mode.
        unregisterBluetoothReceiver();
        // presenter.destroy runs before the audio settings are restored.
        presenter.destroy();
        log.debug("onDestroy()");

        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        log.info(":onDestroy(): - setVolumeControlStream(USE_DEFAULT_STREAM_TYPE)");

        if (null != audioManager) {
            audioManager.abandonAudioFocus(this);

            log.info(":onDestroy(): - abandonAudioFocus(this)");
            log.debug("onDestroy() - :onDestroy(): - audioManager.setMode(AudioManager.MODE_NORMAL)");

            audioManager.setMode(AudioManager.MODE_NORMAL);
            log.info(":onDestroy(): - setMode(MODE_NORMAL)");
        }

        super.onDestroy();
    }

    /**
     * Shows two calls side by side or, when both are in a conference, one conference tile.
     * Example: in single-call mode with call A, a call with (A, B) first makes B primary and moves
     * the marker right; B's id differs from A's, so B stays primary with A secondary. In two-call
     * mode with A primary, (A, B) keeps A primary.
     */
    @Override
    public void switchTwoCalls(SwyxCall firstCall, SwyxCall secondCall) {
        log.debug("switchTwoCalls()");
        updateProfileBar();
        registerProximitySensorListener();

        if (callMode == 1) {
            primaryCall = secondCall;
            secondaryCall = firstCall;

            callItemButtonMarkerView.setMarkerPosition(CallItemButtonMarkerView.MarkerPosition.RIGHT);
        }
        callMode = 2;

        // Keeps firstCall as primary if it already was by call id. Otherwise, including when
        // primaryCall is null, secondCall becomes primary.
        if (primaryCall != null && (primaryCall.getCallId() == firstCall.getCallId())) {
            primaryCall = firstCall;
            secondaryCall = secondCall;
        } else {
            primaryCall = secondCall;
            secondaryCall = firstCall;
        }

        // The dial-button mode depends on callMode and both calls, so it is set after the primary
        // call is chosen.
        setDialButtonMode(presenter.getDialButtonMode(callMode, primaryCall, secondaryCall));

        // The first call always goes to the left tile and the second to the right, whichever is
        // primary.
        oneCallLayout.setCall(firstCall, CallItemButtonMarkerView.MarkerPosition.LEFT);
        twoCallLayout.setCall(secondCall, CallItemButtonMarkerView.MarkerPosition.RIGHT);

        showInCallLayout(oneCallLayout);
        showInCallLayout(twoCallLayout);

        // The single tile is used only when both calls report being in a conference.
        boolean isConference = firstCall.isInConference() && secondCall.isInConference();

        // Rebuilt under lock; a conference maps only one call to the single tile, so only that
        // call's time is shown.
        synchronized (lock) {
            durationViews.clear();
            if (isConference) {
                // The longer call drives the conference duration. Example: firstCall at 120000 ms and
                // secondCall at 45000 ms shows firstCall's time. On a tie, firstCall is used.
                if (firstCall.getDurationMillis() >= secondCall.getDurationMillis()) {
                    durationViews.put(firstCall, onlyCallLayout.mInCallDuration);
                } else {
                    durationViews.put(secondCall, onlyCallLayout.mInCallDuration);
                }
            } else {
                durationViews.put(firstCall, oneCallLayout.mInCallDuration);
                durationViews.put(secondCall, twoCallLayout.mInCallDuration);
            }
        }

        if (isConference)    // Both calls are in a conference, so a single conference tile is shown
        {
            transferCallButtonView.setVisibility(View.GONE);
            conferenceCallButtonView.setVisibility(View.GONE);
            callOneLayoutView.setVisibility(View.VISIBLE);
            callTwoLayoutView.setVisibility(View.GONE);

            callItemButtonMarkerView.setVisibility(View.GONE);


            if (onlyCallLayout.mInCallProfileImage != null) {
                Glide.with(this).load(R.drawable.profile_conference_xxl).into(onlyCallLayout.mInCallProfileImage);
                // With the click listener removed, tapping the conference picture does not change
                // the selected call; the other views of the tile still call onClick.
                onlyCallLayout.mInCallProfileImage.setOnClickListener(null);
            }

            if (onlyCallLayout.mInCallProfileOverlay != null) {
                onlyCallLayout.mInCallProfileOverlay.setVisibility(View.GONE);
            }

            if (onlyCallLayout.mInCallName != null)
                onlyCallLayout.mInCallName.setText(R.string.call_conference);
        } else {
            // Offering a conference needs both calls confirmed.
            if (firstCall.getState() == SipCallState.CONFIRMED && secondCall.getState() == SipCallState.CONFIRMED) {
                conferenceCallButtonView.setVisibility(View.VISIBLE);
            } else {
                conferenceCallButtonView.setVisibility(View.GONE);
            }

            // Two separate calls use the two-tile layout with the marker under the selected tile.
            callOneLayoutView.setVisibility(View.GONE);
            callTwoLayoutView.setVisibility(View.VISIBLE);
            callItemButtonMarkerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddToCallOptions() {
        showOptionsDialog(new AddToCallOptionsListener(this));
    }

    /**
     * Undoes onResume: the timer stops, proximity and network listening end and any open network
     * dialog is closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        log.debug("onPause()");
        presenter.stopCallTimer();
        sensorManager.unregisterListener(this, proximitySensor);
        // networkChangeReceiver is the one made in the latest onResume, so pause and resume must
        // stay paired.
        activity.unregisterReceiver(networkChangeReceiver);

        if (connectionDialog != null) {
            connectionDialog.dismiss();
        }
        if (slowConnectionDialog != null) {
            slowConnectionDialog.dismiss();
        }
    }

    @Override
    public void showRedirectOptions() {
        showOptionsDialog(new RedirectOptionsListener(this));
    }

    /**
     * Each resume shows the screen over the lock screen, redraws the calls, starts the timer and
     * records the current network as the base for later comparisons.
     */
    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume()");

        // Show the call screen over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            // Below API 27 the window flags do this; from API 27 the Activity methods replace
            // them.
            int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

            activity.getWindow().addFlags(flags);
        } else {
            activity.setTurnScreenOn(true);
            activity.setShowWhenLocked(true);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updateViewToNumberOfCalls();

        presenter.startCallTimer();
        // onBundleReceived compares later networks with this one, and the dialogs pick their
        // wording from it.
        initialNetwork = NetworkHelper.getActiveNetwork(activity);
        registerNetworkReceiver();
        // Answers once on the first resume after opening with ACCEPT_CALL.
        if (callAction == IncomingCallNotification.CallAction.ACCEPT_CALL && !callActionHandled) {
            callActionHandled = true;
            dialButtonClicked();
        }
    }

    /**
     * Bound to three views; the presenter decides what adding a call does.
     */
    @OnClick({R.id.elem_list_tile_addcall_button, R.id.incall_btn_add_call, R.id.incall_txt_add_call})
    public void addToCallClicked() {
        log.debug("On click on add to call");
        presenter.doAddCallAction();

    }

    @Override
    public void onStart() {
        super.onStart();
        log.debug("onStart()");
    }

    /**
     * RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY keeps the screen off until nothing is near the sensor
     * before the lock is released.
     */
    @Override
    public void onStop() {
        super.onStop();
        log.debug("screen onStop()");
        if (inCallWakeLock != null && inCallWakeLock.isHeld()) {
            inCallWakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            log.debug("screen onStop: inCallDimWakelock.release()");
        }
    }

    @OnClick(R.id.incall_button_conference)
    public void conferenceButtonClicked() {
        log.debug("On click on conference calls");
        presenter.doConferenceAction();

    }

    @OnClick(R.id.call_button_incoming_button_connect)
    public void connectButtonClicked() {
        log.debug("On click on connect calls");
        presenter.doConnectAction();

    }

    /**
     * Accepts primaryCall and shows hangup buttons: CONNECT_AND_HANGUP with two calls, HANGUP
     * otherwise. onResume also calls it to answer a call opened from the notification.
     */
    @OnClick({R.id.call_button_call_button_singledial, R.id.call_button_call_button_dial})
    public void dialButtonClicked() {
        presenter.doAcceptAction(primaryCall);
        if (callMode >= 2) {
            setDialButtonMode(DialButtonMode.CONNECT_AND_HANGUP);
        } else {
            setDialButtonMode(DialButtonMode.HANGUP);
        }


        callButtons.updateLayoutForInCallState(callMode);
    }

    @OnClick(R.id.incall_button_dialpad)
    public void dialpadButtonClicked(View view) {
        log.debug("On click on dialpad");
        // Tones can be sent only for a confirmed or held call; other states do nothing.
        switch (primaryCall.getState()) {
            case CONFIRMED:
            case HOLDINGCALL:
                DialpadActivity.startForResult(activity, ContactCallAction.SEND_TONES);
                break;
        }

    }

    @OnClick({R.id.call_button_call_button_singlehangup, R.id.call_button_call_button_hangup, R.id.call_button_call_button_connecthangup})
    public void hangupButtonClicked() {
        // The end-call layout is set before the hangup is sent to the presenter.
        callButtons.updateLayoutForEndCallState();
        presenter.doHangupAction(primaryCall);
    }

    @Override
    public void showContactImage(Uri imageUri) {
        // Show the selected image with an active presence; with no image file the uri is null
        ContactImageBindings.setContactImageUri(profileBarProfileImageView, imageUri == null ? null : imageUri.toString());
        ContactImageBindings.setContactPresence(profileBarProfileImageView, ContactPresence.ACTIVE);
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        log.debug("processReceivedIntent: action - " + intent.getAction());

        // Objects.equals handles an intent without an action; a user change redraws the calls and
        // the forwarding action refreshes the profile bar.
        if (Objects.equals(intent.getAction(), UserModifiedIntent.ACTION)) {
            updateViewToNumberOfCalls();
        } else if (Objects.equals(intent.getAction(), "com.tallerex.mobile2019.ACTION_FWD_MODIFIED")) {
            updateProfileBar();
        }
    }

    @OnClick(R.id.incall_button_mute_mic)
    public void mutemicButtonClicked() {
        log.debug("On click on mute mic");
        // Checked means muted.
        presenter.setMicrophoneMuted(microphoneButtonView.isChecked());

    }

    @OnClick(R.id.incall_button_mute_speaker)
    public void mutespeakerButtonClicked() {
        log.debug("On click on mute speaker");
        // Checked means speaker off, as set in onCreateView; turning it off also asks the
        // presenter to release the audio route.
        if (speakerButtonView.isChecked()) {
            this.audioManager.setSpeakerphoneOn(false);
            presenter.releaseAudioRoute();
        } else {
            this.audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * Shows the no-call state and then decides how the screen ends. It first waits up to 500 ms so
     * a connectivity broadcast arriving at the same moment can set its flags before they are read.
     * Example: a drop reported 200 ms into the wait lets the poll return and the connection dialog
     * appear; with no broadcast the poll times out and the screen closes after 2500 ms.
     */
    @Override
    public void switchNonCall(String queryText) {
        log.debug("switchNonCall()");

        // Wait briefly for a pending connectivity change
        try {
            // The polled object is ignored; only the wait matters.
            transferQueue.poll(500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            log.errorFormat("switchNonCall() - synchronousQueue exc: %s", e);
        }

        updateProfileBar();

        // Switches to the no-call state: no dial buttons, no marker and no timed views.
        callMode = 0;
        setDialButtonMode(DialButtonMode.UNDEFINED);
        callItemButtonMarkerView.setMarkerPosition(CallItemButtonMarkerView.MarkerPosition.NONE);

        synchronized (lock) {
            durationViews.clear();
        }
        // The single tile keeps its last content but swaps the duration for queryText in the
        // status line.
        onlyCallLayout.mInCallDuration.setVisibility(View.INVISIBLE);
        onlyCallLayout.inCallStatus.setVisibility(View.VISIBLE);
        onlyCallLayout.inCallStatus.setText(queryText);

        transferCallButtonView.setVisibility(View.GONE);
        conferenceCallButtonView.setVisibility(View.GONE);

        callTwoLayoutView.setVisibility(View.GONE);
        callItemButtonMarkerView.setVisibility(View.GONE);

        final NetworkStateDetector.NetworkState networkState = NetworkStateDetector.snapshot(context);
        log.debugFormat("switchNonCall() - connectionDropped: %s, connectivityChanged: %s", connectionDropped, connectionChanged);

        // The order decides which ending wins: a dropped or changed connection, then a slow data
        // network while Wi-Fi is off, else the end-call buttons and finishing after 2500 ms.
        if (connectionDropped || connectionChanged) {
            showConnectionChangedDialog();
        } else if (networkState.slowDataNetwork && !NetworkHelper.isWifiActive(activity)) {
            showSlowConnectionDialog();
        } else {
            callButtons.updateLayoutForEndCallState();
            // new Handler() uses the looper of the calling thread, so this needs a thread with a
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishCallScreen();
                }
            }, 2500);
        }
    }

    /**
     * Focus changes are only logged.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        log.infoFormat(":onAudioFocusChange(): - focusChange: '%d'", focusChange);
    }

    /**
     * Any proximity event acquires the wake lock once while the presenter reports at least one
     * call; the event values are not read, since the lock itself turns the screen off by
     * proximity. It is acquired without a timeout and released in onStop.
     */
    @SuppressLint(value = {"Wakelock"})
    @Override
    public void onSensorChanged(SensorEvent event) {
        log.debug("screen onSensorChanged()");
        // Acquire the proximity wake lock once there is a call

        if (!inCallWakeLock.isHeld() && presenter.getCallCount() != 0) {
            log.debug("onSensorChanged() : inCallDimWakelock.acquire()");
            inCallWakeLock.acquire();
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Shows one call on the single tile. Proximity listening starts only for outgoing or confirmed
     * calls, so a ringing incoming call does not turn it on. If the screen was opened to accept a
     * call, callMode 1 is passed as 1 + 1 = 2 to the in-call layout and HANGUP is set; otherwise
     * the presenter picks the mode and the ringing layout is shown. callAction stays ACCEPT_CALL
     * for the fragment's life, so every later single-call redraw takes that branch.
     */
    @Override
    public void switchSingleCall(SwyxCall call) {
        log.debug("switchSingleCall()");

        updateProfileBar();
        callMode = 1;
        if (call.getDirection() == CallDirection.OUTGOING || call.getState() == SipCallState.CONFIRMED) {
            registerProximitySensorListener();
        }
        primaryCall = call;

        if (callAction == IncomingCallNotification.CallAction.ACCEPT_CALL) {
            callButtons.updateLayoutForInCallState(callMode + 1);
            setDialButtonMode(DialButtonMode.HANGUP);
        } else {
            setDialButtonMode(presenter.getDialButtonMode(callMode, call, secondaryCall));
            callButtons.updateLayoutForRinging();
        }

        callItemButtonMarkerView.setMarkerPosition(CallItemButtonMarkerView.MarkerPosition.NONE);
        // showCall sets the tile's marker position to NONE before the tile is redrawn.
        onlyCallLayout.showCall(call);

        showInCallLayout(onlyCallLayout);

        // Only this call's time is updated by the timer now.
        synchronized (lock) {
            durationViews.clear();
            durationViews.put(call, onlyCallLayout.mInCallDuration);
        }

        conferenceCallButtonView.setVisibility(View.GONE);
        callOneLayoutView.setVisibility(View.VISIBLE);
        callTwoLayoutView.setVisibility(View.GONE);
        callItemButtonMarkerView.setVisibility(View.GONE);
    }

    /**
     * Shows an alert dialog to the user about that the device is connected to a slow data network.
     */
    private void showSlowConnectionDialog() {
        log.debug("showSlowConnectionDialog");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // Not cancelable; OK closes the call screen.
        alertDialog.setTitle(R.string.connection_switch_2g_title)
                .setMessage(getString(R.string.connection_switch_2g_message))
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finishCallScreen();
                            }
                        }

                );

        // Kept so onPause can dismiss it.
        slowConnectionDialog = alertDialog.create();
        slowConnectionDialog.show();
    }

    /**
     * finishAndRemoveTask also removes the task from recents; a fragment already detached has no
     * activity and nothing happens.
     */
    public void finishCallScreen() {
        log.debug("CallActivity destroyCallScreen()");
        Activity activity = getActivity();
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }

    /**
     * Sets the connection flags from a connectivity broadcast and hands them to a waiting
     * switchNonCall. Example: EXTRA_NO_CONNECTIVITY true sets connectionDropped; a live network
     * that differs from initialNetwork sets connectionChanged and clears connectionDropped. The
     * flags are never cleared here; only the redial button clears them.
     */
    @Override
    public void onBundleReceived(Bundle bundle) {
        log.debug("processConnectivityChange()");

        // A null bundle skips the flag update but still offers if a flag is already set.
        if (bundle != null) {
            boolean isDown = bundle.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            Network activeInfo = NetworkHelper.getActiveNetwork(activity);
            String logStr = "onNetworkChangeReceive(): isDown = " + isDown + " ActiveNetworkInfo = { " + (activeInfo == null ? "NULL" : activeInfo);
            log.debug(logStr);
            if (activeInfo != null) {
                log.debug("activeInfo: " + activeInfo.toString() + " get type: " + activeInfo.toString());
            }
            if (isDown) {
                log.debug("connection drop set true");
                connectionDropped = true;
            }

            // Networks are compared with equals, so a return to the same network after a drop
            // changes nothing and connectionDropped stays set.
            if (!isDown && initialNetwork != null && activeInfo != null && !initialNetwork.equals(activeInfo)) {
                log.debug("connection changed: initial: "
                        + initialNetwork.toString() + " activeInfo: "
                        + activeInfo.toString());
                connectionChanged = true;
                connectionDropped = false;
            }
        }

        // Hand the connectivity change over to a waiting caller
        try {
            log.debugFormat("processConnectivityChange() - connectionDropped: %s, connectivityChanged: %s", connectionDropped, connectionChanged);
            // Only sent while a flag is set. If no poll is waiting, the offer fails after 500 ms,
            // and the flags stay set for the next switchNonCall.
            if (connectionDropped || connectionChanged) {
                transferQueue.offer(new Object(), 500, TimeUnit.MILLISECONDS);
            }
        } catch (Exception exception) {
            log.errorFormat("processConnectivityChange() - synchronousQueue exc: %s", exception);
        }

    }

    /**
     * A transfer is sent only while at least one call is shown.
     */
    @OnClick(R.id.incall_button_transfer)
    public void transferButtonClicked() {
        log.debug("On click on silent direct transfer call");
        if (callMode > 0) {
            presenter.doTransferCallAction();
        }
    }

    /**
     * Holds one tile's bound views together with the call it shows and the marker position for
     * that tile. It is an inner class, so onClick reads and writes the fragment's primaryCall,
     * secondaryCall and lastClickTime directly.
     */
    public class InCallLayout {
        @BindView(R.id.incall_tile_img_profile)
        ImageView mInCallProfileImage;

        @BindView(R.id.incall_tile_img_profile_overlay)
        ImageView mInCallProfileOverlay;

        @BindView(R.id.incall_txt_duration)
        TextView mInCallDuration;

        @BindView(R.id.incall_tile_txt_name)
        TextView mInCallName;

        @BindView(R.id.in_call_number)
        TextView inCallNumber;

        @BindView(R.id.in_call_status)
        TextView inCallStatus;

        /**
         * Null until setCall runs; showInCallLayout and onClick read it without a check.
         */
        private SwyxCall call = null;
        private CallItemButtonMarkerView.MarkerPosition markerPosition;

        void showCall(SwyxCall call) {
            this.setCall(call, CallItemButtonMarkerView.MarkerPosition.NONE);
        }

        /**
         * Called by switchTwoCalls with LEFT or RIGHT, and through showCall with NONE.
         */
        void setCall(SwyxCall call, CallItemButtonMarkerView.MarkerPosition markerPosition) {
            this.call = call;
            this.markerPosition = markerPosition;
        }

        public SwyxCall getCall() {
            return call;
        }

        /**
         * Makes this tile's call primary when clicked. Example: with lastClickTime 1000, a click
         * at 1200 (200 ms) is ignored and one at 1300 (300 ms > 250) is handled. A tile whose call
         * id matches primaryCall refreshes primaryCall; otherwise the previous primary becomes
         * secondary, but only when a secondary call exists. A confirmed call then shows the
         * in-call buttons and is passed to doInCallAction; other states show the ringing buttons.
         */
        @OnClick({R.id.incall_tile_img_profile, R.id.incall_tile_img_profile_overlay, R.id.incall_txt_duration,
                R.id.incall_tile_txt_name, R.id.in_call_number, R.id.in_call_status})
        public void onClick() {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime > MIN_TIME_BETWEEN_CLICKS) {
                log.debug("InCall click will be processed since the minimum interval between clicks is passed.");
                callItemButtonMarkerView.setMarkerPosition(this.markerPosition);
                // Since I am pressing on the tile the primary call needs to be the call of this tile.
                if (primaryCall.getCallId() == call.getCallId()) {
                    primaryCall = call;
                } else {
                    // if primary call is another call, then we need to put it to the secondary call tile
                    // as that click moves the primarycall to the secondary call.
                    if (secondaryCall != null) {
                        secondaryCall = primaryCall;
                        primaryCall = call;
                    }
                }
                lastClickTime = currentClickTime;

                // The mode is recomputed after the swap so it matches the new primary call.
                setDialButtonMode(presenter.getDialButtonMode(callMode, primaryCall, secondaryCall));

                log.debugFormat("call state: %s", call.getState().toString());
                if (call.getState() != SipCallState.CONFIRMED) {
                    callButtons.updateLayoutForRinging();
                } else {
                    callButtons.updateLayoutForInCallState(callMode);
                    presenter.doInCallAction(primaryCall);
                }
            } else {
                log.debug("InCall click will be ignored due to minimum interval between clicks.");
            }
        }

    }


    /**
     * Offers four redirect targets; the weak reference lets the fragment be collected while the
     * dialog still holds this listener, and a collected fragment yields no options and ignores
     * clicks. Ids 0 to 3 follow the option order: favorites, contacts, dialpad and transfer to
     * device.
     */
    private static class RedirectOptionsListener implements AdapterView.OnItemClickListener, OptionsProvider {
        private final WeakReference<CallFragment> fragmentRef;

        public RedirectOptionsListener(CallFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public String[] getOptions() {

            CallFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return new String[]{
                        fragment.getString(R.string.title_favorites),
                        fragment.getString(R.string.title_contacts),
                        fragment.getString(R.string.title_dialpad),
                        fragment.getString(R.string.title_transfertodevice)
                };
            } else {
                return new String[]{};
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            CallFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // The dialog is closed and cleared before the chosen screen or broadcast starts.
            if (fragment.optionsDialog != null) {
                fragment.optionsDialog.dismiss();
                fragment.optionsDialog = null;
            }

            switch ((int) id) {
                case 0: {
                    FavoriteChooseActivity.startForResult(fragment.getActivity(), ContactSelectionMode.REDIRECT_CALL_TO);
                    break;
                }
                case 1: {
                    ContactChooseActivity.startForResult(fragment.getActivity(), ContactsListMode.REDIRECT_CALL_TO);
                    break;
                }
                case 2: {
                    DialpadActivity.startForResult(fragment.getActivity(), ContactCallAction.REDIRECT_CALL);
                    break;
                }
                case 3: {
                    // Redirects with a fixed number and an id of "-1", sent as a broadcast instead
                    // of opening a chooser.
                    NumberDescriptor number = NumberDescriptor.create(null, "##70*", NumberSource.UNKNOWN);
                    RedirectCallIntent redirectIntent = new RedirectCallIntent("-1", number);
                    fragment.getActivity().sendBroadcast(redirectIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Same pattern as RedirectOptionsListener with three entries; ids 0 to 2 open favorites,
     * contacts or the dialpad in add-to-call mode.
     */
    private static class AddToCallOptionsListener implements AdapterView.OnItemClickListener, OptionsProvider {
        private final WeakReference<CallFragment> fragmentRef;

        AddToCallOptionsListener(CallFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public String[] getOptions() {

            CallFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return new String[]{
                        fragment.getString(R.string.title_favorites),
                        fragment.getString(R.string.title_contacts),
                        fragment.getString(R.string.title_dialpad)
                };
            } else {
                return new String[]{};
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            CallFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (fragment.optionsDialog != null) {
                fragment.optionsDialog.dismiss();
                fragment.optionsDialog = null;
            }

            switch ((int) id) {
                case 0: {
                    FavoriteChooseActivity.startForResult(fragment.getActivity(), ContactSelectionMode.ADD_TO_CALL);
                    break;
                }
                case 1: {
                    ContactChooseActivity.startForResult(fragment.getActivity(), ContactsListMode.ADD_TO_CALL);
                    break;
                }
                case 2: {
                    DialpadActivity.startForResult(fragment.getActivity(), ContactCallAction.ADD_TO_CALL);
                    break;
                }
                default:
                    break;
            }
        }

    }

}
