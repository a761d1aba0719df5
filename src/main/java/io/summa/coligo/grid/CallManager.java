/*
 * Coordinates softphone calls: keeps a synchronized, insertion-ordered map of CallControl objects
 * keyed by call id, sends call commands as pushes on the Sopho channel, and handles incoming Sopho
 * messages through the handlers returned by getListenerMap. Outgoing commands mostly change local
 * control state only inside the push success callback, while incoming events map the envelope to a
 * payload, check it, update the matching control and notify. Ending a call always passes through
 * notifyInternalObservers with BYE, CANCELED or REJECT, whose internal listener disposes the
 * control, stops the timeout timer, promotes a remaining call and then informs external
 * subscribers. The internal listener and the settings, phone-state and Sopho subscriptions exist
 * only after registerGridController has run.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.call.CallListener;
import io.summa.coligo.grid.call.CallListenerAdapter;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.channel.SettingsListener;
import io.summa.coligo.grid.channel.impl.SettingsChannel;
import io.summa.coligo.grid.channel.impl.SophoChannel;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.CallPayloadChecker;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.mapper.AnswerCallPayloadMapper;
import io.summa.coligo.grid.mapper.ByeCallPayloadMapper;
import io.summa.coligo.grid.mapper.CallMapper;
import io.summa.coligo.grid.mapper.CancelCallPayloadMapper;
import io.summa.coligo.grid.mapper.ForwardMapper;
import io.summa.coligo.grid.mapper.HoldPayloadMapper;
import io.summa.coligo.grid.mapper.IncomingCallPayloadMapper;
import io.summa.coligo.grid.mapper.MediaPayloadMapper;
import io.summa.coligo.grid.mapper.RejectCallPayloadMapper;
import io.summa.coligo.grid.mapper.RingingCallPayloadMapper;
import io.summa.coligo.grid.model.AnswerCallPayload;
import io.summa.coligo.grid.model.BusCallEvent;
import io.summa.coligo.grid.model.ByeCallPayload;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.CallState;
import io.summa.coligo.grid.model.CancelCallPayload;
import io.summa.coligo.grid.model.HoldCallPayload;
import io.summa.coligo.grid.model.IncomingCallPayload;
import io.summa.coligo.grid.model.MediaPayload;
import io.summa.coligo.grid.model.Reason;
import io.summa.coligo.grid.model.RejectCallPayload;
import io.summa.coligo.grid.model.RingingCallPayload;
import io.summa.coligo.grid.model.SophoJoinParams;
import io.summa.coligo.grid.model.alerter.AlerterCall;
import io.summa.coligo.grid.model.alerter.AlerterDevice;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.coligo.grid.settings.SettingsStateProvider;
import io.summa.coligo.grid.sopho.SophoConnectionListener;

import org.greenrobot.eventbus.EventBus;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.webrtc.PeerConnectionFactory;

/**
 * Managing the life-cycle of calls. This manager allows a call to be initiated and provides a lot of utilities for call
 * action.
 * <p>
 * Responsible for:
 * <ul>
 * <li>Making and recieve incoming calls</li>
 * <li>Manage all call controls</li>
 * <li>Calls actions like sending/receiving/t command, call, hold, unhold, bye etc.</li>
 * <li>Managing last states when phone state changes</li>
 * <li>Switching calls to a device</li>
 * </ul>
 * </p>
 * <p>
 * Depends on:
 * <ul>
 * <li>SettingsManager</li> for accountId and endpoint
 * <li>SophoChannel</li> for sopho domain info.
 * </ul>
 * </p>
 */
public class CallManager extends GridConnectedManager<CallListener, CallManager.CallEvent> implements ICallManager,
        PhoneStateManager.PhoneStateListener, SophoConnectionListener, AuthListener {

    public static final String TAG = CallManager.class.getSimpleName();

    /**
     * Delay in milliseconds before the one-shot timeout task ends every call still INVITING,
     * RINGING or INCOMING; 40000 ms is 40 seconds, and it fires once rather than repeating.
     */
    private static final int CALL_TIMEOUT_INTERVAL = 40000;
    /**
     * Period in milliseconds of the duration timer; at 200 ms each stored call control receives
     * five ticks per second.
     */
    private static final int TICK_INTERVAL = 200;

    /**
     * Event names used both as push topics for outgoing commands and as keys in getListenerMap for
     * incoming messages; progress appears only as an incoming key, and its handler does nothing.
     */
    private static final String NOTIF_ANSWER = "answer";
    private static final String NOTIF_BYE = "bye";
    private static final String NOTIF_CALL = "call";
    private static final String NOTIF_CANCEL = "cancel";
    private static final String NOTIF_HOLD = "hold";
    private static final String NOTIF_MEDIA = "media";
    private static final String NOTIF_PROGRESS = "progress";
    private static final String NOTIF_REJECT = "reject";
    private static final String NOTIF_RINGING = "ringing";
    private static final String NOTIF_UNHOLD = "unhold";

    /**
     * Created lazily by getPeerConnectionFactory for the first call control, then shared by every
     * later control.
     */
    private PeerConnectionFactory mPeerConnectionFactory;

    /**
     * Controls keyed by call id; LinkedHashMap keeps insertion order, which onEndCall uses to pick
     * the oldest remaining call. Loops that can end calls while running iterate over a copy of the
     * values, because ending a call removes its entry through onEndCall.
     */
    private Map<String, CallControl> mCallControlList;
    /**
     * Runs only the delayed end-call task that mAnswerListener schedules when an answer arrives
     * without remote SDP.
     */
    private Executor mExecutor = TaskExecutor.getNewInstance(1);
    /**
     * Repeating tick timer, created by toggleCallDurationTimer while calls exist and set back to
     * null when it is switched off.
     */
    private Timer callDurationTimer;

    /**
     * One-shot timeout timer managed by toggleCallTimeoutTimer; after it fires it stays non-null
     * until switched off, so a second "on" request does nothing until then.
     */
    private Timer callTimeoutTimer;
    /**
     * Read by isGsmCallActive to learn whether a cellular call is ringing or off-hook.
     */
    private TelephonyManager mTelephonyManager;

    /**
     * WebRTC Android globals are initialized here, before any PeerConnectionFactory can be built;
     * the grid controller is not available until registerGridController.
     */
    protected CallManager(Context context) {
        PeerConnectionFactory.initializeAndroidGlobals(context, false);
        mCallControlList = Collections.synchronizedMap(new LinkedHashMap<String, CallControl>());
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Applies a confirmed local answer, called from answerCommand after the server accepted the
     * push: the control records the answer, any previously active call is demoted, this call
     * becomes active and the duration timer starts.
     */
    private void answerCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.answerCommand();
        // flagAllCallsInactive also clears this control's flag, so setActive(true) must come after
        // it for the answered call to end up active.
        if (getActiveCallControl() != null) {
            flagAllCallsInactive();
        }
        // Set as active
        control.setActive(true);
        // Start the duration timer
        toggleCallDurationTimer();
    }

    /**
     * Applies a remote answer to the matching control and returns its call; an unknown id gives
     * null, so the listener skips notification.
     */
    private Call answerCallEvent(AnswerCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.answerEvent(payload);
        return control.getCall();
    }

    /**
     * Pushes an answer for a known call. On success the call is marked answered and active, both
     * observer sets hear ANSWER, and a video answer then sends a media offer. On failure the call
     * is cancelled locally and ended with a BUSY reason, which onEndCall reports externally as
     * REJECT.
     */
    private void answerCommand(String callId, boolean withVideo) {
        Log.d(TAG, "answerCommand() called with: callId = [" + callId + "]");

        // Unknown ids produce a client error for internal observers only; the internal listener's
        // onError forwards it to external subscribers.
        if (getCallById(callId) == null) {
            notifyInternalObservers(CallEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10705"));
            return;
        }

        Log.v(TAG, "Command ANSWER [ START ]: " + callId);

        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command ANSWER [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                // Cancel things
                cancelCallCommand(callId);
                notifyInternalObservers(CallEvent.CANCELED, getCallById(callId),
                        new Reason(Reason.Event.BUSY, "Answer command error."));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command ANSWER [ OK ]: " + callId);
                answerCallCommand(callId);

                notifyObservers(CallEvent.ANSWER, getCallById(callId));
                notifyInternalObservers(CallEvent.ANSWER, getCallById(callId));


                // The media offer goes out only after the answer push succeeded and the call has
                // been flagged active.
                if (withVideo) {
                    sendOfferMedia(callId);
                }
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_ANSWER, CallMapper.mapAnswerToJsonNode(getCallById(callId)), onPush);
    }

    /**
     * True when the softphone domain or the endpoint is empty or null; getDomainAndEndpoint
     * returns empty strings for missing sources, so both cases land here.
     */
    private boolean areSophoParamsMissing() {
        Pair<String, String> addresses = getDomainAndEndpoint();
        String sophoDomain = addresses.first;
        String endpoint = addresses.second;

        if (TextUtils.isEmpty(sophoDomain) || TextUtils.isEmpty(endpoint)) {
            Log.e(TAG, "[ ERROR: " + String.format("Empty parameters [ %s ][ %s ][ 1 ]", sophoDomain, endpoint) + " ]");
            return true;
        }

        return false;
    }

    /**
     * Local half of a hangup: it changes control state only, sends nothing and leaves the control
     * in the map.
     */
    private void byeCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.byeCommand();
    }

    /**
     * Remote hangup: updates the control and returns its call so the bye listener can route it to
     * onEndCall; null for an unknown id.
     */
    private Call byeCallEvent(ByeCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.byeEvent();
        return control.getCall();
    }

    /**
     * Ends a call past the ringing stage. Local state and the internal BYE notification come
     * first, so onEndCall disposes and removes the control before the push is even sent; the push
     * needs only the id and its result is ignored.
     */
    private void byeCommand(final Call call) {
        final String callId = call.getCallId();
        Log.v(TAG, "Command BYE [ START ]: " + callId);
        byeCallCommand(callId);
        notifyInternalObservers(CallEvent.BYE, call, new Reason(Reason.Event.BYE));
        grid.getSophoChannelInternal().push(NOTIF_BYE, CallMapper.mapByeToJsonNode(callId), new PushCallback() {
            @Override
            public void onError(GridError error) {
                /**
                 * Intentionally left blank. On error callback here.
                 */
            }

            @Override
            public void onSuccess() {
                /**
                 * Intentionally left blank. On success callback here.
                 */
            }
        });
    }

    /**
     * Sends the invite for an outgoing call, triggered by onReadyToCall once the control is
     * prepared. Success sends CALL_INITIATED to both observer sets, which posts the call on the
     * EventBus and starts the timeout; failure ends the call as CANCELED.
     */
    private void callCommand(String callId) {
        final Call call = getCallById(callId);
        if (call == null) {
            notifyInternalObservers(CallEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10707"));
            return;
        }

        Log.v(TAG, "Command CALL [ START ]: " + callId);
        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command CALL [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.CANCELED, getCallById(callId),
                        new Reason(Reason.Event.CANCELED, "Call command error."));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command CALL [ OK ]: " + callId);

                notifyObservers(CallEvent.CALL_INITIATED, call);
                notifyInternalObservers(CallEvent.CALL_INITIATED, call);
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_CALL, CallMapper.mapCallToJsonNode(call), onPush);
    }

    /**
     * Builds a control for an incoming invite without storing it; mCallListener decides whether to
     * add it. An empty domain or endpoint is only logged and the control is still built with those
     * values.
     */
    private CallControl callEvent(IncomingCallPayload payload, String endpoint,
                                  CallControl.CallControlListener controlListener) {
        CallControl control = new CallControl(payload.getCallId(), getPeerConnectionFactory(), controlListener);
        String sophoDomain = getDomainAndEndpoint().first;
        if (TextUtils.isEmpty(sophoDomain) || TextUtils.isEmpty(endpoint)) {
            Log.e(TAG, "[ ERROR: " + String.format("Empty parameters [ %s ][ %s ][ 1 ]", sophoDomain, endpoint) + " ]");
        }
        control.makeIncomingCall(payload, sophoDomain, endpoint);

        // Checked before addCall, so a size of zero means this will be the only call and it
        // becomes active; beside an existing call the new one stays inactive.
        if (mCallControlList.size() == 0) {
            control.setActive(true);
        }

        return control;
    }

    /**
     * Local half of a cancel: control state only, no push and no removal.
     */
    private void cancelCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.cancelCommand();
    }

    /**
     * Remote cancel: updates the control and returns its call for the cancel listener; null when
     * the id is unknown.
     */
    private Call cancelCallEvent(CancelCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.cancelEvent();
        return control.getCall();
    }

    /**
     * Cancels a call that is still INVITING or RINGING. Ringing audio is stopped first in every
     * case, then the same order as byeCommand applies: local state, the internal CANCELED
     * notification that removes the control, and finally a push whose result is ignored.
     */
    private synchronized void cancelCommand(final Call call) {
        final String callId = call.getCallId();
        // Make sure we always stop ringing
        GridAudioManager.INSTANCE.stopRinging();
        Log.v(TAG, "Command CANCEL [ START ]: " + callId);
        cancelCallCommand(callId);
        notifyInternalObservers(CallEvent.CANCELED, call, new Reason(Reason.Event.CANCELED));

        grid.getSophoChannelInternal().push(NOTIF_CANCEL, CallMapper.mapCancelToJsonNode(callId), new PushCallback() {
            @Override
            public void onError(GridError error) {
                /**
                 * Intentionally left blank. On error callback here.
                 */
            }

            @Override
            public void onSuccess() {
                /**
                 * Intentionally left blank. On success callback here.
                 */
            }
        });
    }

    /**
     * Clears the active flag on every control; callers set the intended control active afterwards.
     */
    private void flagAllCallsInactive() {
        for (CallControl callControl : mCallControlList.values()) {
            callControl.setActive(false);
        }
    }

    /**
     * Outgoing calls get a random UUID string as id; incoming calls keep the id carried in their
     * payload.
     */
    private String generateCallId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the first control flagged active in insertion order, or null when the map is empty
     * or none is flagged.
     */
    private CallControl getActiveCallControl() {
        if (!mCallControlList.isEmpty()) {
            for (CallControl callControl : mCallControlList.values()) {
                if (callControl.isActive()) {
                    return callControl;
                }
            }
        }

        return null;
    }

    /**
     * Every push callback looks its call up again through here, so a call removed in the meantime
     * yields null and an error log.
     */
    private Call getCallById(String callId) {
        CallControl control = getCallControlById(callId);
        if (control == null) {
            Log.e(TAG, "Call control is null.");
            return null;
        }

        return control.getCall();
    }

    private CallControl getCallControlById(String callId) {
        return mCallControlList.get(callId);
    }

    /**
     * Built on first use with default options and then reused for every CallControl.
     */
    private PeerConnectionFactory getPeerConnectionFactory() {
        if (mPeerConnectionFactory == null) {
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            mPeerConnectionFactory = new PeerConnectionFactory(options);
        }
        return mPeerConnectionFactory;
    }

    /**
     * Ends every call when the connection drops, choosing cancel or bye per call through endCall;
     * a copy of the values is iterated because each end removes its entry.
     */
    private synchronized void handleSophoDisconnect() {
        if (!mCallControlList.isEmpty()) {
            for (CallControl callControl : new ArrayList<>(mCallControlList.values())) {
                this.endCall(callControl.getCall());
            }
        }
    }

    /**
     * Local half of a hold, applied by holdCommand only after the server accepted the push.
     */
    private void holdCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.holdCommand();
    }

    /**
     * Remote hold: updates the control and returns its call; null for an unknown id.
     */
    private Call holdCallEvent(HoldCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.holdEvent();
        return control.getCall();
    }

    /**
     * Pushes a hold; only after success is the call put on hold locally and HOLD sent to external
     * subscribers. The optional callback lets callers chain work, such as starting or answering a
     * second call once the first is held; null is accepted. Failure reports a server error
     * internally and calls the callback's onError.
     */
    private void holdCommand(final String callId, final Callback callback) {

        Log.v(TAG, "Command HOLD [ START ]: " + callId);

        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command HOLD [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "10702"));
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command HOLD [ OK ]: " + callId);

                holdCallCommand(callId);

                notifyObservers(CallEvent.HOLD, getCallById(callId));

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_HOLD, HoldPayloadMapper.mapHoldToJsonNode(callId), onPush);
    }

    /**
     * Compares the target with the text before the first @ in the extension setting. With
     * extension 201@host, target 201 gives true, while target 201@host gives false because the
     * whole target is compared. Missing settings or a missing extension give false.
     */
    private boolean isCallingSelf(final String target) {
        final SettingsState settingsState = grid.getSettingsChannelInternal().getSettingsState();
        if (settingsState != null) {
            final String extension = settingsState.getValue(SettingsState.EXTENSION);
            if (extension != null) {
                final String[] words = extension.split("@");
                if (words.length > 0 && words[0] != null) {
                    Log.d(TAG, "[ isCallingSelf: " + String.format("Extension [ %s ]", words[0]) + " ]");
                    return words[0].equals(target);
                }
            }
        }

        return false;
    }

    /**
     * Reads the mobile-device preference with default false; a GeneralSecurityException from the
     * preference store is logged and treated as false.
     */
    private boolean isMobileDeviceAvailable() {
        try {
            return grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(
                    SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE, false);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Enables the Sopho channel and subscribes the notification manager to the call service;
     * leaveSophoChannels undoes both steps.
     */
    private void joinSophoChannels() {
        grid.getSophoChannelInternal().onSophoEnable();
        Log.v(TAG, "subscribeToService: CALL, joinSophoChannels");
        grid.getNotificationManager().subscribeToService("call");
    }

    private void leaveSophoChannels() {
        grid.getSophoChannelInternal().onSophoDisable();
        Log.d(TAG, "unsubscribeToService: CALL, leaveSophoChannels");
        grid.getNotificationManager().unsubscribeFromService("call");
    }

    /**
     * Starts an outgoing call: earlier calls are flagged inactive, a control with a fresh UUID
     * begins the call and is set active, and only then is it stored. The invite push comes later
     * from callCommand when the control reports onReadyToCall.
     */
    private void makeCall(String targetAddress, String sophoDomain, String endpoint,
                          CallControl.CallControlListener controlListener) {

        // Flag old calls, if any, as inactive
        flagAllCallsInactive();

        // Create a call control
        String callId = generateCallId();
        CallControl callControl = new CallControl(callId, getPeerConnectionFactory(), controlListener);
        callControl.makeCall(targetAddress, sophoDomain, endpoint);
        callControl.setActive(true);

        // Add it to the list
        addCall(callControl);
    }

    /**
     * Passes a remote media payload to the matching control; unknown ids are dropped and nothing
     * is notified.
     */
    private void mediaCallEvent(MediaPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return;
        }

        control.mediaEvent(payload);
    }

    /**
     * Pushes a media payload produced by a control, either the offer from sendOfferMedia or one
     * delivered through onReadyMedia. A null payload sends nothing. A failed push ends the call as
     * CANCELED; success changes no state.
     */
    private void mediaCommand(final MediaPayload payload) {
        if (payload == null) {
            return;
        }

        Log.v(TAG, "Command MEDIA [ START ]");

        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command MEDIA [ FAILURE ]");
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.CANCELED, getCallById(payload.getCallId()),
                        new Reason(Reason.Event.CANCELED, "Media command error."));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command MEDIA [ OK ]");
                Log.d(TAG, "media answer onSuccess() called");
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_MEDIA, MediaPayloadMapper.mapMediaToJsonNode(payload), onPush);
    }

    /**
     * Local half of a reject: control state only, no push and no removal.
     */
    private void rejectCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.rejectCommand();
    }

    /**
     * Remote reject: updates the control and returns its call; null for an unknown id.
     */
    private Call rejectCallEvent(RejectCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.rejectEvent();
        return control.getCall();
    }

    /**
     * Three cases. With no local control, as when mCallListener turns away an invite before
     * storing it, only the reject push is sent. An INVITING call is rejected and ended locally at
     * once, before the push. Any other state waits for the push and then ends the call on both
     * success and failure.
     */
    private void rejectCommand(final String callId) {
        Log.v(TAG, "Command REJECT [ START ]: " + callId);

        if (getCallById(callId) == null) {
            Log.d(TAG, "rejectCommand() called with: callId = [" + callId + "], call control is null.");
            // No local call control: send the reject only

            PushCallback pushCallback = new PushCallback() {

                @Override
                public void onError(GridError error) {
                    Log.e(TAG, "Command REJECT [ FAILURE ]: " + callId);
                }

                @Override
                public void onSuccess() {
                    Log.v(TAG, "Command REJECT [ OK ]: " + callId);
                }
            };

            grid.getSophoChannelInternal().push(NOTIF_REJECT, CallMapper.mapRejectToJsonNode(callId), pushCallback);
            return;
        }

        // getCall cannot return null here because the lookup above already found the control.
        if (getCall(callId).getCallState().equals(CallState.INVITING)) {
            rejectCallCommand(callId);
            notifyInternalObservers(CallEvent.REJECT, getCallById(callId), new Reason(Reason.Event.CANCELED));
            PushCallback pushCallback = new PushCallback() {
                @Override
                public void onError(GridError error) {
                    Log.e(TAG, "Command REJECT [ FAILURE ]: " + callId);
                }

                @Override
                public void onSuccess() {
                    Log.v(TAG, "Command REJECT [ OK ]: " + callId);
                }
            };

            grid.getSophoChannelInternal().push(NOTIF_REJECT, CallMapper.mapRejectToJsonNode(callId), pushCallback);
            return;
        }

        // Both outcomes reject and end the call locally; failure only adds an explanatory reason
        // text.
        PushCallback pushCallback = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command REJECT [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                rejectCallCommand(callId);
                notifyInternalObservers(CallEvent.REJECT, getCallById(callId),
                        new Reason(Reason.Event.CANCELED, "Reject command error."));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command REJECT [ OK ]: " + callId);
                rejectCallCommand(callId);

                notifyInternalObservers(CallEvent.REJECT, getCallById(callId),
                        new Reason(Reason.Event.CANCELED));
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_REJECT, CallMapper.mapRejectToJsonNode(callId), pushCallback);
    }

    /**
     * Disposes the control before removing it; removeCall then re-evaluates the duration timer,
     * which stops once no calls remain. An unknown id does nothing.
     */
    private void removeCallControl(String callId) {
        CallControl control = getCallControlById(callId);
        if (control != null) {
            control.dispose();
            removeCall(callId);
        }
    }

    /**
     * Local half of the ringing step, applied only after the ringing push succeeded.
     */
    private void ringingCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.ringingCommand();
    }

    /**
     * Remote ringing for an outgoing call: updates the control and returns its call; null for an
     * unknown id.
     */
    private Call ringingCallEvent(RingingCallPayload payload) {

        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.ringingEvent();
        return control.getCall();
    }

    /**
     * Tells the server this device is ringing for an incoming call. On success the control enters
     * ringing, the call is posted on the EventBus with flag true (onCallInitiated posts false),
     * and CALL_INCOMING goes to both sets, which starts the timeout. On failure the call is
     * cancelled locally and ended as BUSY.
     */
    private void ringingCommand(final String callId) {
        Log.v(TAG, "Command RINGING [ START ]: " + callId);

        final PushCallback pushCallback = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command RINGING [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                cancelCallCommand(callId);
                notifyInternalObservers(CallEvent.CANCELED, getCallById(callId),
                        new Reason(Reason.Event.BUSY, "Ringing command error."));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command RINGING [ OK ]: " + callId);

                ringingCallCommand(callId);

                // Post the call on the event bus
                EventBus.getDefault().post(new BusCallEvent(getCallById(callId), true));

                notifyObservers(CallEvent.CALL_INCOMING, getCallById(callId));
                notifyInternalObservers(CallEvent.CALL_INCOMING, getCallById(callId));
            }
        };

        grid.getSophoChannelInternal().push(NOTIF_RINGING, CallMapper.mapRingingToJsonNode(callId), pushCallback);
    }

    /**
     * Asks the control for a media offer and pushes it through mediaCommand; an unknown id sends
     * nothing.
     */
    private void sendOfferMedia(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        MediaPayload mediaPayload = control.createMediaOfferPayload();
        mediaCommand(mediaPayload);
    }

    /**
     * Switching on while a timer exists keeps the earlier deadline, so onRinging switches off and
     * on to restart the countdown. When it fires, every call still INVITING, RINGING or INCOMING
     * goes through endCall; established calls are untouched. An INCOMING call is neither INVITING
     * nor RINGING, so endCall sends a bye for it rather than a cancel.
     */
    private void toggleCallTimeoutTimer(boolean isEnabled) {
        if (isEnabled) {
            Log.v(TAG, "Toggle ticking callTimeoutTimer [ ON ]");
            if (callTimeoutTimer == null) {
                callTimeoutTimer = new Timer();
                callTimeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.v(TAG, "scheduled callTimeoutTimer called");
                        // A copy is iterated because each endCall removes its control from the map
                        // through onEndCall.
                        for (CallControl control : new ArrayList<>(mCallControlList.values())) {
                            // Ends every call that is not yet established
                            if (control.getCall().getCallState().equals(CallState.INVITING) ||
                                    control.getCall().getCallState().equals(CallState.RINGING) ||
                                    control.getCall().getCallState().equals(CallState.INCOMING)) {
                                endCall(control.getCall());
                            }
                        }
                    }
                }, CALL_TIMEOUT_INTERVAL);

            } else {
                Log.v(TAG, "Toggle ticking callTimeoutTimer [ ON ]: already on.");
            }
        } else {
            Log.v(TAG, "Toggle ticking callTimeoutTimer [ OFF ]");
            if (callTimeoutTimer != null) {
                callTimeoutTimer.cancel();
                callTimeoutTimer.purge();
                callTimeoutTimer = null;
            } else {
                Log.v(TAG, "Toggle ticking callTimeoutTimer [ OFF ]: already off.");
            }
        }
    }

    /**
     * Local half of an unhold, applied only after the server accepted the push.
     */
    private void unholdCallCommand(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        control.unholdCommand();
    }

    /**
     * Remote unhold: updates the control and returns its call; null for an unknown id.
     */
    private Call unholdCallEvent(HoldCallPayload payload) {
        CallControl control = getCallControlById(payload.getCallId());

        if (control == null) {
            return null;
        }

        control.unholdEvent();
        return control.getCall();
    }

    /**
     * Mirrors holdCommand without a callback: local unhold and UNHOLD to external subscribers only
     * after the push succeeds; failure reports a server error internally.
     */
    private void unholdCommand(final String callId) {
        final PushCallback pushCallback = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(TAG, "Command UNHOLD [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "10703"));
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command UNHOLD [ OK ]: " + callId);
                unholdCallCommand(callId);

                notifyObservers(CallEvent.UNHOLD, getCallById(callId));
            }
        };

        Log.v(TAG, "Command UNHOLD [ START ]: " + callId);

        grid.getSophoChannelInternal().push(NOTIF_UNHOLD, HoldPayloadMapper.mapHoldToJsonNode(callId), pushCallback);
    }

    /**
     * True only when the id belongs to an inactive call that is ESTABLISHED. With call A active
     * and call B held and established, B's id gives true and A's gives false.
     */
    @Override
    public boolean ableToTransferAttended(String callId) {
        if (getInactiveCalls().size() > 0) {
            for (Call call : getInactiveCalls()) {
                if (call.getCallId().equals(callId) && call.getCallState().equals(CallState.ESTABLISHED))
                    return true;
            }
        }
        return false;
    }

    /**
     * Swaps which of two calls is active. It needs an active control, more than one call, and an
     * active call that is not ringing. The active call is held first; after the hold succeeds
     * every flag is inverted, so with two calls the other one becomes active. That call is unheld
     * only when no GSM call is up and it was held locally. CALL_TOGGLE goes to external
     * subscribers only.
     */
    @Override
    public void activeCallToggle() {
        final CallControl control = getActiveCallControl();

        if (control == null) {
            return;
        }

        // A single call has nothing to swap with.
        if (mCallControlList.size() <= 1) {
            return;
        }

        // An active call that is ringing is left as it is, with no hold and no swap.
        if (control.call.getCallState() == CallState.RINGING) {
            return;
        }

        holdCommand(control.getCallId(), new Callback() {
            @Override
            public void onError() {
                // Handle error
                notifyInternalObservers(CallEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "10704"));
            }

            @Override
            public void onSuccess() {
                for (CallControl callControl : mCallControlList.values()) {
                    callControl.setActive(!callControl.isActive());
                }
                final CallControl controlToUnHold = getActiveCallControl();
                if (controlToUnHold != null) {
                    // Unhold alternate active call
                    if (!isGsmCallActive()) {
                        // Check if call was held locally
                        if (controlToUnHold.getCall().isLocalHeld()) {
                            unholdCommand(controlToUnHold.getCallId());
                        }
                    }
                }
                notifyObservers(CallEvent.CALL_TOGGLE);
            }
        });
    }

    /**
     * Stores a control under its call id, replacing any entry with the same id; the duration timer
     * is not started here but on answer.
     */
    protected synchronized void addCall(CallControl control) {
        mCallControlList.put(control.getCallId(), control);
    }

    /**
     * A null call is ignored; otherwise it is handled by id in the private answerCall.
     */
    @Override
    public void answerCall(Call call) {
        if (call == null) {
            return;
        }

        answerCall(call.getCallId());
    }

    /**
     * Starts an outgoing call and returns whether it was accepted for processing; true does not
     * mean the call connected. Checks run in order: Sopho not disconnected, non-empty target,
     * domain and endpoint present, softphone service, no GSM call, not the user's own extension,
     * fewer than two calls. Only the self-call refusal notifies subscribers; the others only log.
     */
    @Override
    public boolean call(final String targetAddress) {
        // Do we have an active Sopho connection
        if (grid.getSophoManagerInternal().getSophoStateEvent() == SophoConnectionManager.SophoStateEvent.DISCONNECTED) {
            Log.e(TAG, "[ ERROR: Sopho disconnected ]");
            return false;
        }

        // Sanity check
        if (TextUtils.isEmpty(targetAddress)) {
            Log.e(TAG, "[ ERROR: passed number is not valid ]");
            return false;
        }

        // Check if our parameters are found
        if (areSophoParamsMissing()) {
            Log.e(TAG, "[ ERROR: Sopho parameters are not fully provided ]");
            return false;
        }

        // Do we have a softphone service
        if (!isWithSoftphone()) {
            Log.e(TAG, "[ ERROR: This account doesn't have paid softphone service.]");
            return false;
        }

        // Do we have an active gsm call
        if (isGsmCallActive()) {
            Log.e(TAG, "[ ERROR: GSM call is active ]");
            return false;
        }

        if (isCallingSelf(targetAddress)) {
            Log.e(TAG, "[ ERROR: Calling self not allowed ]");
            notifyObservers(CallEvent.ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10708"));
            return false;
        }

        // Are there already two calls
        if (mCallControlList.size() >= 2) {
            Log.e(TAG, "[ ERROR: Not allowed to make more than to simultaneous calls ]");
            return false;
        }

        // With an active call, the current call is held and the new call is created inside the
        // hold's success callback. True is therefore returned before the second call exists, and a
        // failed hold only logs.
        CallControl activeControl = getActiveCallControl();
        if (activeControl != null) {
            Call activeCall = activeControl.getCall();
            String activeCallee = activeCall.getRemote().getNumber();
            // Calling the number already on the active call is refused; for example calling 201
            // while talking to 201 returns false. An empty remote number also refuses.
            if (TextUtils.isEmpty(activeCallee) || activeCallee.equals(targetAddress)) {
                return false;
            }

            holdCommand(activeCall.getCallId(), new Callback() {
                @Override
                public void onError() {
                    Log.e(TAG, "[ ERROR: Unable to put call on hold ]");
                }

                @Override
                public void onSuccess() {
                    Pair<String, String> addresses = getDomainAndEndpoint();
                    String sophoDomain = addresses.first;
                    String endpoint = addresses.second;

                    if (TextUtils.isEmpty(sophoDomain) || TextUtils.isEmpty(endpoint)) {
                        Log.e(TAG, "[ ERROR: "
                                + String.format("Empty parameters [ %s ][ %s ][ 1 ]", sophoDomain, endpoint) + " ]");
                        return;
                    }

                    makeCall(targetAddress, sophoDomain, endpoint, mCallControlListener);
                }
            });
        } else {
            Pair<String, String> addresses = getDomainAndEndpoint();
            String sophoDomain = addresses.first;
            String endpoint = addresses.second;

            if (TextUtils.isEmpty(sophoDomain) || TextUtils.isEmpty(endpoint)) {
                Log.e(TAG, "[ ERROR: "
                        + String.format("Empty parameters [ %s ][ %s ][ 2 ]", sophoDomain, endpoint) + " ]");
                return false;
            }
            makeCall(targetAddress, sophoDomain, endpoint, mCallControlListener);
        }

        return true;
    }

    /**
     * Conference calls are not supported here; the method always returns false.
     */
    @Override
    public boolean callConference() {
        return false;
    }

    /**
     * Consult calls are not supported here; the method always returns false whatever the target.
     */
    @Override
    public boolean callConsult(final String targetCallId) {
        return false;
    }

    /**
     * The enable-calls preference defaults to true when unset; a GeneralSecurityException yields
     * false.
     */
    @Override
    public boolean callsEnabled() {
        try {
            return grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(
                    SharedPreferencesManagerImpl.PREF_ENABLE_CALLS, true);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Designed to answer 3 separate questions and return the result in a synchronous manner.
     * <p>
     * 1. Are there any GSM calls active at the moment? If there are, we want to stop here and return false
     * <p>
     * 2. Are the calldomain and endpoint available? If any are missing, stop here and return false.
     * <p>
     * 3. Can we support an additional call? If we already have two active calls, we want to return false. If current calls are
     * in progress (not established) we also want to return false.
     *
     * @return boolean value in relation to incoming call support.
     */
    public synchronized boolean canReceiveCall() {
        // Do we have an active gsm call
        if (isGsmCallActive()) {
            return false;
        }

        Pair<String, String> addresses = getDomainAndEndpoint();
        String sophoDomain = addresses.first;
        String endpoint = addresses.second;

        if (TextUtils.isEmpty(sophoDomain) || TextUtils.isEmpty(endpoint)) {
            Log.e(TAG, "[ ERROR: " + String.format("Empty parameters [ %s ][ %s ][ 1 ]", sophoDomain, endpoint) + " ]");
            return false;
        }

        // Exactly two calls refuse, and with one call it must be ESTABLISHED. No calls gives true,
        // one established call gives true, and one ringing or inviting call gives false.
        if (!mCallControlList.isEmpty()) {
            if (mCallControlList.size() == 2) {
                return false;
            }

            for (CallControl control : mCallControlList.values()) {
                if (control.getCall().getCallState() != CallState.ESTABLISHED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The flag is stored first, so a GeneralSecurityException from the store leaves the channels
     * untouched; then the Sopho channels are joined or left.
     */
    @Override
    public void enableCalls(boolean on) throws GeneralSecurityException {
        grid.getSharedPreferencesManagerInternal().setSharedPreference(
                SharedPreferencesManagerImpl.PREF_ENABLE_CALLS, on);
        if (on) {
            joinSophoChannels();
        } else {
            leaveSophoChannels();
        }
    }

    /**
     * Only stores the override flag; mCallListener reads it through incomingCallsEnabled on each
     * incoming invite.
     */
    @Override
    public void enableIncomingCalls(boolean on) throws GeneralSecurityException {
        grid.getSharedPreferencesManagerInternal().setSharedPreference(
                SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE_OVERRIDE, on);
    }

    /**
     * Cancel covers INVITING and RINGING; every other state, including INCOMING and ESTABLISHED,
     * gets a bye. Either way the control is removed synchronously through onEndCall.
     */
    @Override
    public synchronized void endCall(Call call) {

        if (call.getCallState() == CallState.INVITING || call.getCallState() == CallState.RINGING) {
            cancelCommand(call);
        } else {
            byeCommand(call);
        }

    }

    /**
     * New list of the calls whose control is flagged active, in insertion order.
     */
    @Override
    public List<Call> getActiveCalls() {
        List<Call> calls = new ArrayList<>();
        for (CallControl callControl : mCallControlList.values()) {
            if (callControl.isActive()) {
                calls.add(callControl.getCall());
            }
        }
        return calls;
    }

    /**
     * Null when the id is unknown or the call has already been removed.
     */
    @Override
    public Call getCall(String callId) {
        return getCallById(callId);
    }

    /**
     * An empty map when no alerter manager is available.
     */
    @Override
    public Map<String, AlerterDevice> getDevicesList() {
        if (grid.getAlerterManagerInternal() != null) {
            return grid.getAlerterManagerInternal().getDeviceList();
        }
        return new HashMap<>();
    }

    /**
     * first is the softphone domain from the Sopho join params, second the softphone endpoint from
     * settings. Each stays empty when its source is missing, and every missing link is logged.
     */
    protected Pair<String, String> getDomainAndEndpoint() {
        String sophoDomain = "";
        String endpoint = "";

        if (grid != null) {
            SophoChannel sophoChannel = grid.getSophoChannelInternal();
            if (sophoChannel != null) {
                SophoJoinParams sophoJoinParams = sophoChannel.getSophoJoinParams();
                if (sophoJoinParams != null) {
                    sophoDomain = sophoJoinParams.getSoftphoneDomain();
                } else {
                    Log.e(TAG, "Sopho join params is null!");
                }
            } else {
                Log.e(TAG, "Sopho channel is null!");
            }

            SettingsChannel settingsChannel = grid.getSettingsChannelInternal();
            if (settingsChannel != null) {
                SettingsState settingsState = settingsChannel.getSettingsState();
                if (settingsState != null) {
                    endpoint = settingsState.getValue(SettingsState.SOFTPHONE_ENDPOINT);
                } else {
                    Log.e(TAG, "Settings state is null!");
                }
            } else {
                Log.e(TAG, "Settings channel is null!");
            }
        } else {
            Log.e(TAG, "Grid controller is null!");
        }

        return new Pair<>(sophoDomain, endpoint);
    }

    /**
     * New list of the calls whose control is not flagged active, in insertion order.
     */
    @Override
    public List<Call> getInactiveCalls() {
        List<Call> calls = new ArrayList<>();
        for (CallControl callControl : mCallControlList.values()) {
            if (!callControl.isActive()) {
                calls.add(callControl.getCall());
            }
        }
        return calls;
    }

    /**
     * Builds a fresh map from incoming event name to handler on every call; the keys match the
     * NOTIF_ constants used for pushes.
     */
    Map<String, IMessageCallback> getListenerMap() {
        Map<String, IMessageCallback> listenerMap = new HashMap<>();

        listenerMap.put(NOTIF_CALL, mCallListener);
        listenerMap.put(NOTIF_CANCEL, mCancelListener);
        listenerMap.put(NOTIF_RINGING, mRingingListener);
        listenerMap.put(NOTIF_ANSWER, mAnswerListener);
        listenerMap.put(NOTIF_PROGRESS, mProgressListener);
        listenerMap.put(NOTIF_REJECT, mRejectListener);
        listenerMap.put(NOTIF_BYE, mByeListener);
        listenerMap.put(NOTIF_HOLD, mHoldListener);
        listenerMap.put(NOTIF_UNHOLD, mUnholdListener);
        listenerMap.put(NOTIF_MEDIA, mMediaListener);

        return listenerMap;
    }

    /**
     * Returns the subscriber set itself, not a copy.
     */
    @Override
    public Set<CallListener> getSubscribers() {
        return mSubscriberList;
    }

    /**
     * Reacts to a cellular call ringing or going off-hook. For the active call: an established
     * call is held unless the user already held it, and is flagged GSM-held so it can be resumed
     * on idle; outgoing ringing and inviting calls are ended; incoming ringing and incoming calls
     * are rejected. Inactive calls get the same treatment, except that established and outgoing
     * ringing calls are left alone.
     */
    public void handlePhoneStateChanges() {
        // A copy is iterated because ending or rejecting a call removes its control from the map.
        for (final CallControl control : new ArrayList<>(mCallControlList.values())) {

            final Call call = getCallById(control.getCallId());

            // Sanity check
            if (call == null) {
                return;
            }

            if (control.isActive()) {
                if (call.getCallState() == CallState.ESTABLISHED) {
                    // Hold if not already held by user
                    if (!call.isLocalHeld()) {
                        // Hold existing call
                        holdCall(call);
                        // Flag call as a gsm event held call
                        call.setIsGsmHeld(true);
                    }
                } else if (call.getCallState() == CallState.RINGING) {
                    if (call.getCallDirection() == Call.CallDirection.OUTGOING) {
                        // Cancel it
                        this.endCall(call);

                    } else if (call.getCallDirection() == Call.CallDirection.INCOMING) {
                        this.rejectCall(call);
                    }
                } else if (call.getCallState() == CallState.INVITING) {
                    // Cancel it
                    this.endCall(call);

                } else if (call.getCallState() == CallState.INCOMING) {
                    this.rejectCall(call);
                }
            } else {
                if (call.getCallState() == CallState.RINGING) {
                    if (call.getCallDirection() == Call.CallDirection.INCOMING) {
                        this.rejectCall(call);
                    }

                } else if (call.getCallState() == CallState.INVITING) {
                    // Cancel it
                    this.endCall(call);

                } else if (call.getCallState() == CallState.INCOMING) {
                    this.rejectCall(call);
                }
            }
        }
    }

    /**
     * When the cellular call ends, the active call is unheld only if it was held for the GSM call
     * and is locally held; a call the user held beforehand was never flagged, so it stays held.
     * The GSM flag is cleared on every call.
     */
    public void handlePhoneStateIdle() {
        for (CallControl control : mCallControlList.values()) {

            final Call call = getCallById(control.getCallId());

            // Sanity check
            if (call == null) {
                return;
            }

            if (control.isActive() && call.isGsmHeld() && call.isLocalHeld()) {
                unholdCall(call);
            }
            call.setIsGsmHeld(false);
        }
    }

    /**
     * Hold without a follow-up callback; errors still reach subscribers through the internal ERROR
     * path.
     */
    @Override
    public void holdCall(Call call) {
        holdCommand(call.getCallId(), null);
    }

    /**
     * The override preference defaults to true when unset; a GeneralSecurityException yields
     * false.
     */
    @Override
    public boolean incomingCallsEnabled() {
        try {
            return grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(
                    SharedPreferencesManagerImpl.PREF_MOBILE_DEVICE_OVERRIDE, true);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public boolean isBluetoothHeadsetAvailable() {
        return GridAudioManager.INSTANCE.isBluetoothDeviceAvailableForAudio();
    }

    /**
     * Any telephony state other than CALL_STATE_IDLE, meaning ringing or off-hook, counts as an
     * active cellular call.
     */
    public boolean isGsmCallActive() {
        if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            Log.d(TAG, "isGsmCallActive() called: [ gms call is active ]");
            return true;
        }
        return false;
    }

    /**
     * Requires settings to be present and to report an account with Sopho.
     */
    @Override
    public boolean isWithSoftphone() {
        return SettingsStateProvider.INSTANCE.getSettings() != null
                && SettingsStateProvider.INSTANCE.getSettings().hasAccountWithSopho();
    }

    /**
     * The Sopho channels are joined on connect only when calls are enabled in preferences.
     */
    @Override
    public void onConnected() {
        if (callsEnabled()) {
            joinSophoChannels();
        }
    }

    @Override
    public void onConnecting() {

    }

    /**
     * A disconnect ends every call, as onSophoDisconnected does.
     */
    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");
        handleSophoDisconnect();
    }

    /**
     * Errors are handed to the Sopho channel rather than to call subscribers.
     */
    @Override
    public void onError(GridError error) {
        Log.d(TAG, "onError() called with: error = [" + error + "]");
        grid.getSophoChannelInternal().onError(error);
    }

    /**
     * With no calls nothing happens. Idle resumes calls, ringing runs the hold/end/reject pass,
     * and off-hook runs it only when the previous state was not ringing, because that pass already
     * ran. RINGING to OFFHOOK, answering a cellular call, is skipped; IDLE to OFFHOOK, dialing
     * out, is handled.
     */
    @Override
    public void onPhoneStateChanged(int lastState, int currentState) {
        // Sanity check
        if (mCallControlList.isEmpty()) {
            return;
        }

        Log.d(TAG, "onPhoneStateChanged() called with: " + "lastState = [" + lastState + "], newState = ["
                + currentState + "]");
        switch (currentState) {

            case TelephonyManager.CALL_STATE_IDLE:
                handlePhoneStateIdle();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                handlePhoneStateChanges();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    handlePhoneStateChanges();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles an incoming invite. It drops the invite when switched off, validates the payload,
     * and turns it away with a server-only reject when canReceiveCall says no. It then builds a
     * control, drops it silently when the caller's SIP URI matches the active call's remote party,
     * and otherwise stores it and pushes ringing.
     */
    private final IMessageCallback mCallListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() callListener called with: envelope = " + "[" + envelope.toString() + "]");

            // Only act if able to recieve incoming call
            if (!incomingCallsEnabled() && isMobileDeviceAvailable()) {
                Log.d(TAG, "onMessage() callListener mobile device available, ignoring the call.");
                return;
            }

            IncomingCallPayload incomingCallPayload = IncomingCallPayloadMapper.mapToIncomingCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveCallEvent(incomingCallPayload)) {
                return;
            }

            // Do not handle call if a call is already running
            if (!canReceiveCall()) {
                Log.d(TAG, "onMessage() callListener incoming call is already running");
                // No control exists for this id yet, so rejectCommand sends only the reject push.
                rejectCommand(incomingCallPayload.getCallId());
                return;
            }

            // The endpoint is read straight from settings here, while callEvent takes the domain
            // from getDomainAndEndpoint.
            String endPoint = grid.getSettingsChannelInternal().getSettingsState().getValue(
                    SettingsState.SOFTPHONE_ENDPOINT);

            CallControl incomingControl = callEvent(incomingCallPayload, endPoint, mCallControlListener);
            // A control whose call is null is dropped without being stored or rejected.
            if (incomingControl.getCall() != null) {
                CallControl activeControl = getActiveCallControl();
                if (activeControl != null) {
                    Call activeCall = activeControl.getCall();
                    if (activeCall != null) {
                        if (activeCall.getRemote().getSipUri()
                                .equals(incomingControl.getCall().getRemote().getSipUri())) {
                            return;
                        }
                    }
                }
            } else {
                return;
            }

            // Stored before the ringing push so that the push callbacks can find the call by id.
            addCall(incomingControl);

            ringingCommand(incomingControl.getCallId());
        }
    };

    /**
     * Remote ringing for an outgoing call. It is ignored when no call is active; otherwise the
     * control enters ringing and RINGING goes to both sets, where the internal listener restarts
     * the timeout.
     */
    private final IMessageCallback mRingingListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() ringingListener called with: envelope = [" + envelope.toString() + "]");

            if (getActiveCallControl() == null) {
                return;
            }

            RingingCallPayload ringingCallPayload = RingingCallPayloadMapper.mapToRingingCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveRingingEvent(ringingCallPayload)) {
                return;
            }

            Call call = ringingCallEvent(ringingCallPayload);

            if (call != null) {
                notifyObservers(CallEvent.RINGING, call);
                notifyInternalObservers(CallEvent.RINGING, call);
            }
        }
    };

    /**
     * Progress messages are accepted and ignored.
     */
    private final IMessageCallback mProgressListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

        }
    };

    /**
     * Remote answer for an outgoing call. It needs an active call; it updates the control, starts
     * the duration timer and notifies both sets, where the internal listener stops the timeout. An
     * answer without remote SDP is followed, about 500 ms later on mExecutor, by endCall, which
     * picks cancel or bye from the call's state at that moment.
     */
    private final IMessageCallback mAnswerListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() answerListener with: envelope = [" + envelope + "]");

            if (getActiveCallControl() == null) {
                return;
            }

            AnswerCallPayload answerCallPayload = AnswerCallPayloadMapper.mapToAnswerCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveAnswerEvent(answerCallPayload)) {
                return;
            }

            final Call call = answerCallEvent(answerCallPayload);

            if (call != null) {
                toggleCallDurationTimer();
                notifyObservers(CallEvent.ANSWER, call);
                notifyInternalObservers(CallEvent.ANSWER, call);

                if (call.getSdpRemote() == null) {
                    // No remote SDP: end the call after a short delay
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interruption still ends the call through finally, and the
                                // thread's interrupt flag is restored.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                Log.d(TAG, "Thread sleep interrupted.");
                                Thread.currentThread().interrupt();
                            } finally {
                                endCall(call);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * A remote reject ends the call with BUSY and the payload phrase as the reason, so external
     * subscribers see REJECT. Unlike the ringing and answer handlers, it does not require an
     * active call.
     */
    private final IMessageCallback mRejectListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() rejectListener with: envelope = [" + envelope + "]");

            RejectCallPayload rejectCallPayload = RejectCallPayloadMapper.mapToRejectCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveRejectEvent(rejectCallPayload)) {
                return;
            }

            Call call = rejectCallEvent(rejectCallPayload);

            if (call != null) {
                notifyInternalObservers(CallEvent.REJECT, call,
                        new Reason(Reason.Event.BUSY, rejectCallPayload.getPhrase()));
            }
        }
    };

    /**
     * A remote hangup ends the call through the internal BYE path, which disposes and removes its
     * control.
     */
    private final IMessageCallback mByeListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() byeListener with: envelope = [" + envelope + "]");

            ByeCallPayload byeCallPayload = ByeCallPayloadMapper.mapToByeCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveByeEvent(byeCallPayload)) {
                return;
            }

            // Manage state
            Call call = byeCallEvent(byeCallPayload);
            if (call != null) {
                notifyInternalObservers(CallEvent.BYE, call, new Reason(Reason.Event.BYE));
            }
        }
    };

    /**
     * A remote cancel ends the call through the internal CANCELED path, which disposes and removes
     * its control.
     */
    private final IMessageCallback mCancelListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() cancelListener with: envelope = [" + envelope + "]");

            CancelCallPayload cancelCallPayload = CancelCallPayloadMapper.mapToCancelCallPayload(envelope);

            if (!CallPayloadChecker.canReceiveCancelEvent(cancelCallPayload)) {
                return;
            }

            // Manage state
            Call call = cancelCallEvent(cancelCallPayload);
            if (call != null) {
                notifyInternalObservers(CallEvent.CANCELED, call, new Reason(Reason.Event.CANCELED));
            }
        }
    };

    /**
     * A remote hold reaches external subscribers only, as HOLD_REMOTE; hold and unhold payloads
     * share one mapper and one checker.
     */
    private final IMessageCallback mHoldListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() holdListener with: envelope = [" + envelope + "]");

            HoldCallPayload holdCallPayload = HoldPayloadMapper.mapHoldToPayload(envelope);

            if (!CallPayloadChecker.canReceiveHoldEvent(holdCallPayload)) {
                return;
            }

            Call call = holdCallEvent(holdCallPayload);
            if (call != null) {
                notifyObservers(CallEvent.HOLD_REMOTE, call);
            }
        }
    };

    /**
     * A remote unhold reaches external subscribers only, as UNHOLD_REMOTE.
     */
    private final IMessageCallback mUnholdListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() unholdListener with: envelope = [" + envelope + "]");

            HoldCallPayload holdCallPayload = HoldPayloadMapper.mapHoldToPayload(envelope);

            if (!CallPayloadChecker.canReceiveHoldEvent(holdCallPayload)) {
                return;
            }

            Call call = unholdCallEvent(holdCallPayload);
            if (call != null) {
                notifyObservers(CallEvent.UNHOLD_REMOTE, call);
            }
        }
    };

    /**
     * Valid media payloads go to the matching control; nothing is notified.
     */
    private final IMessageCallback mMediaListener = new IMessageCallback() {
        @Override
        public void onMessage(Envelope envelope) {

            Log.d(TAG, "onMessage() called with: envelope = [" + envelope + "]");

            MediaPayload mediaPayload = MediaPayloadMapper.mapToMediaPayload(envelope);

            if (!CallPayloadChecker.canReceiveMediaEvent(mediaPayload)) {
                return;
            }

            // Process media command
            mediaCallEvent(mediaPayload);
        }
    };

    @Override
    public void onSophoConnected() {
        Log.d(TAG, "onSophoConnected() called");
    }

    /**
     * Ends every call, because nothing can be signalled once the Sopho connection is gone.
     */
    @Override
    public void onSophoDisconnected(GridError error) {
        Log.d(TAG, "onSophoDisconnected() called with: error = [" + error + "]");
        handleSophoDisconnect();
    }

    /**
     * DTMF goes to the active call only; with no active call nothing is sent.
     */
    @Override
    public void playDtmfSound(final String code) {
        CallControl control = getActiveCallControl();
        if (control != null) {
            control.sendDtmf(code);
        }
    }

    /**
     * After the base registration, the internal listener that drives cleanup and timers is
     * subscribed, and this manager starts listening to settings, phone-state and Sopho state
     * changes.
     */
    @Override
    public void registerGridController(Grid grid) throws GeneralSecurityException {
        super.registerGridController(grid);
        subscribeInternal(mCallListenerInternal);
        this.grid.getSettingsManagerInternal().subscribeInternal(mSettingsListenerInternal);
        this.grid.getPhoneStateManagerInternal().subscribeInternal(this);
        this.grid.getSophoManagerInternal().subscribeInternal(this);
    }

    /**
     * Routed through rejectCommand, whose behaviour depends on whether a control exists and on the
     * call's state.
     */
    @Override
    public void rejectCall(Call call) {
        rejectCommand(call.getCallId());
    }

    /**
     * Removal re-runs toggleCallDurationTimer: the last removal stops the ticks, and with calls
     * left they keep running.
     */
    protected synchronized void removeCall(String callId) {
        mCallControlList.remove(callId);
        toggleCallDurationTimer();
    }

    /**
     * Moves the call to another alerter device. A null callback returns silently; otherwise every
     * failure goes to the callback. The channel UUID is the first meta of each alerter call, and
     * with several calls the last entry iterated wins. With no calls the UUID stays empty and the
     * callback gets onError.
     */
    @Override
    public void switchCallToDevice(final AlerterDevice device, final Callback callback) {
        if (callback == null) {
            return;
        }

        if (grid.getAlerterManagerInternal() == null) {
            callback.onError();
            return;
        }

        String channelUUID = "";
        for (Map.Entry<String, AlerterCall> entry : grid.getAlerterManagerInternal().getCallList().entrySet()) {
            channelUUID = entry.getValue().getMetas().get(0).getChannelUuid();
        }

        if (channelUUID.isEmpty()) {
            callback.onError();
            return;
        }

        grid.getAlerterManagerInternal().devSwitchCommand(channelUUID, device.getId(), device.getType(),
                new PushCallback() {
                    @Override
                    public void onError(GridError error) {
                        callback.onError();
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }
                });
    }

    /**
     * While any call is stored, a fixed-rate timer ticks first at once and then every 200 ms; it
     * is cancelled once the map is empty. Each tick copies the controls and calls onTick per id,
     * which sends TICK to external subscribers only; notifyObservers skips a null call for an id
     * removed meanwhile.
     */
    protected void toggleCallDurationTimer() {
        if (!mCallControlList.isEmpty()) {
            Log.v(TAG, "Toggle ticking callDurationTimer [ ON ]");
            if (callDurationTimer == null) {
                callDurationTimer = new Timer();
                callDurationTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        List<CallControl> callControls = new LinkedList<>();
                        callControls.addAll(mCallControlList.values());
                        for (CallControl callControl : callControls) {
                            mCallControlListener.onTick(callControl.getCallId());
                        }
                    }
                }, 0, TICK_INTERVAL);
            } else {
                Log.v(TAG, "Toggle ticking callDurationTimer [ ON ]: already on.");
            }
        } else {
            Log.v(TAG, "Toggle ticking callDurationTimer [ OFF ]");
            if (callDurationTimer != null) {
                callDurationTimer.cancel();
                callDurationTimer.purge();
                callDurationTimer = null;
            } else {
                Log.v(TAG, "Toggle ticking callDurationTimer [ OFF ]: already off.");
            }
        }
    }

    /**
     * Returns false for an unknown id; otherwise returns whatever the control's toggle reports.
     */
    @Override
    public boolean toggleMute(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return false;
        }

        return control.toggleMute();
    }

    /**
     * Returns false for an unknown id; otherwise returns whatever the control's toggle reports.
     */
    @Override
    public boolean toggleSpeaker(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return false;
        }

        return control.toggleSpeaker();
    }

    /**
     * Joins two calls on the server with a "join" push; local state is not changed here. The
     * ESTABLISHED check applies to otherCallId, and only when it is found among the inactive calls.
     */
    @Override
    public void transferCallAttended(final String callId, final String otherCallId) {
        Log.d(TAG, "transferCallAttended() called with: callId = [" + callId + "], otherCallId = [" + otherCallId + "]");

        // Check if there is any call
        if (getActiveCalls().size() == 0 && getInactiveCalls().size() == 0) {
            Log.e(TAG, "transferCallAttended: called when not in parallel call");
            return;
        }

        if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(otherCallId)) {
            Log.e(TAG, "transferCallAttended: invalid parameters");
            return;
        }

        // The second call must be established
        if (getInactiveCalls().size() > 0) {
            for (Call call : getInactiveCalls()) {
                if (call.getCallId().equals(otherCallId)) {
                    if (!call.getCallState().equals(CallState.ESTABLISHED)) {
                        Log.e(TAG, "transferCallAttended() called with: call = [" + call.getCallId()
                                + "], error = [ Unable to make an attended transfer, call passed is not in ESTABLISHED state.]");
                        notifyInternalObservers(CallEvent.ERROR,
                                ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10712"));
                        return;
                    }
                }
            }
        }

        // Success only logs; failure reports a server error internally, which the internal
        // listener forwards to subscribers.
        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command TRANSFER ATTENDED [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "10712"));

            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command TRANSFER ATTENDED [ OK ]: " + callId);
            }
        };

        Log.v(TAG, "Command TRANSFER ATTENDED [ START ]: " + callId);
        grid.getSophoChannelInternal().push("join", ForwardMapper.mapForwardJoinToJsonNode(callId, otherCallId), onPush);
    }

    /**
     * Forwards a call to the given number at the domain part of the softphone endpoint; endpoint
     * 301@host with number 205 gives target 205@host. Invalid arguments, an empty endpoint or an
     * endpoint without @ return silently. On success the call is ended locally through the
     * internal BYE path.
     */
    @Override
    public void transferCallBlind(final String callId, final String number) {
        Log.d(TAG, "transferCallBlind() called with: callId = [" + callId + "], number = [" + number + "]");

        if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(number)) {
            Log.e(TAG, "transferCallBlind: invalid parameters");
            return;
        }

        if (isCallingSelf(number)) {
            Log.e(TAG, "[ ERROR: Calling self not allowed ]");
            notifyObservers(CallEvent.ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10708"));
            return;
        }

        String endpoint = getDomainAndEndpoint().second;

        if (endpoint.isEmpty()) {
            return;
        }

        String[] words = endpoint.split("@");
        if (words.length < 2 || words[1] == null) {
            return;
        }

        final String target = String.format("%s@%s", number, words[1]);

        final PushCallback onPush = new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command TRANSFER BLIND [ FAILURE ]: " + callId);
                Log.e(TAG, "onError: " + error.toString());
                notifyInternalObservers(CallEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "10709"));

            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command TRANSFER BLIND [ OK ]: " + callId);

                notifyInternalObservers(CallEvent.BYE, getCallById(callId), new Reason(Reason.Event.BYE));
            }
        };

        Log.v(TAG, "Command TRANSFER BLIND [ START ]: " + callId);
        grid.getSophoChannelInternal().push("forward", ForwardMapper.mapForwardBlindToJsonNode(callId, target), onPush);
    }

    /**
     * Refused with a client error while a cellular call is active, so the softphone call stays
     * held.
     */
    @Override
    public void unholdCall(final Call call) {
        if (isGsmCallActive()) {
            notifyInternalObservers(CallEvent.ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10710"));
            return;
        }

        unholdCommand(call.getCallId());
    }

    /**
     * Asks the control to prepare an answer; unknown ids, an answer already in progress and
     * established calls are ignored. The answer push follows when the control calls
     * onReadyToAnswer.
     */
    private void answerCall(String callId) {
        CallControl control = getCallControlById(callId);

        // Sanity check
        if (control == null) {
            return;
        }

        if (control.isAnswerInProgress()) {
            Log.w(TAG, "answerCall() called with: callId = [" + callId + "], call answer already in progress.");
            return;
        }

        if (control.call.getCallState().equals(CallState.ESTABLISHED)) {
            Log.w(TAG, "answerCall() called with: callId = [" + callId + "], call already established.");
            return;
        }

        control.answerCall();
    }

    /**
     * Dispatches to internal subscribers by event. BYE, CANCELED and REJECT all call onEndCall and
     * need a Call and a Reason; arguments are cast by position, so callers must pass the types
     * each case expects.
     */
    @Override
    protected void notifyInternalObservers(CallEvent event, Object... args) {
        for (CallListener listener : mSubscriberInternalList) {
            switch (event) {
                case ANSWER:
                    listener.onAnswered((Call) args[0]);
                    break;
                case BYE:
                    // Fall through
                case CANCELED:
                    // Fall through
                case REJECT:
                    listener.onEndCall((Call) args[0], (Reason) args[1]);
                    break;
                case RINGING:
                    listener.onRinging((Call) args[0]);
                    break;
                case CALL_INITIATED:
                    listener.onCallInitiated((Call) args[0]);
                    break;
                case CALL_INCOMING:
                    listener.onCallIncoming((Call) args[0]);
                    break;
                case CALL_TOGGLE:
                    listener.onActiveCallToggle();
                    break;
                case HOLD:
                    listener.onHold((Call) args[0]);
                    break;
                case HOLD_REMOTE:
                    listener.onHoldRemote((Call) args[0]);
                    break;
                case UNHOLD:
                    listener.onUnhold((Call) args[0]);
                    break;
                case UNHOLD_REMOTE:
                    listener.onUnholdRemote((Call) args[0]);
                    break;
                case PROGRESS:
                    listener.onProgress((Call) args[0]);
                    break;
                case TICK:
                    listener.onTick((Call) args[0]);
                    break;
                case ERROR:
                    listener.onError((GridError) args[0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same mapping for external subscribers, except that TICK skips a null call.
     */
    @Override
    protected void notifyObservers(CallEvent event, Object... args) {
        for (CallListener listener : mSubscriberList) {
            switch (event) {
                case ANSWER:
                    listener.onAnswered((Call) args[0]);
                    break;
                case BYE:
                    // Fall through
                case CANCELED:
                    // Fall through
                case REJECT:
                    listener.onEndCall((Call) args[0], (Reason) args[1]);
                    break;
                case RINGING:
                    listener.onRinging((Call) args[0]);
                    break;
                case CALL_INITIATED:
                    listener.onCallInitiated((Call) args[0]);
                    break;
                case CALL_INCOMING:
                    listener.onCallIncoming((Call) args[0]);
                    break;
                case CALL_TOGGLE:
                    listener.onActiveCallToggle();
                    break;
                case HOLD:
                    listener.onHold((Call) args[0]);
                    break;
                case HOLD_REMOTE:
                    listener.onHoldRemote((Call) args[0]);
                    break;
                case UNHOLD:
                    listener.onUnhold((Call) args[0]);
                    break;
                case UNHOLD_REMOTE:
                    listener.onUnholdRemote((Call) args[0]);
                    break;
                case PROGRESS:
                    listener.onProgress((Call) args[0]);
                    break;
                case TICK:
                    Call call = (Call) args[0]; //Never pass null object as parameter to method call
                    if (call != null) {
                        listener.onTick(call);
                    }
                    break;
                case ERROR:
                    listener.onError((GridError) args[0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only onSettingsReceived acts. With Sopho connected, the channels are left if the softphone
     * service is gone; otherwise they are joined when the softphone service exists and calls are
     * enabled, and left if not.
     */
    private final SettingsListener mSettingsListenerInternal = new SettingsListener() {
        @Override
        public void onJobTitleUpdated(String jobTitle) {

        }

        @Override
        public void onJobTitleUpdateError(String jobTitle) {

        }

        @Override
        public void onPresenceUpdated(boolean isAvailable) {

        }

        @Override
        public void onPresenceUpdateError(boolean isAvailable) {

        }

        @Override
        public void onSettingsReceived(final SettingsState settingsState) {
            Log.d(TAG, "onSettingsReceived() called with: settingsState = [" + settingsState + "]");
            Log.d(TAG, "onSettingsReceived() called with: settingsState = [" + settingsState.hasAccountWithSopho() + "]");

            SophoConnectionManager.SophoStateEvent sophoStateEvent = grid.getSophoManager().getSophoStateEvent();

            if (SophoConnectionManager.SophoStateEvent.CONNECTED.equals(sophoStateEvent)) {
                // Verify hasAccountWithSopho
                if (!isWithSoftphone()) {
                    leaveSophoChannels();
                }
            } else {
                // Attempt to connect
                if (isWithSoftphone() && callsEnabled()) {
                    joinSophoChannels();
                } else {
                    leaveSophoChannels();
                }
            }
        }
    };

    /**
     * Shared by all controls, this listener is how a CallControl reports readiness, media, ticks
     * and errors back to the manager.
     */
    private final CallControl.CallControlListener mCallControlListener = new CallControl.CallControlListener() {
        // After a WebRTC failure, incoming calls are rejected, and outgoing calls past INVITING go
        // through endCall. An outgoing INVITING call is ended locally as CANCELED without a push.
        // An unknown id yields a CANCELED with a null call, which onEndCall handles without
        // removing anything.
        @Override
        public void onError(final String callId) {

            notifyInternalObservers(CallEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10706"));

            Call call = getCallById(callId);
            if (call != null) {
                if (call.getCallDirection() == Call.CallDirection.INCOMING) {
                    rejectCall(call);
                } else {
                    if (call.getCallState() != CallState.INVITING) {
                        endCall(call);
                    } else {
                        notifyInternalObservers(CallEvent.CANCELED, getCallById(callId),
                                new Reason(Reason.Event.CANCELED, "WebRTC error."));
                    }
                }
            } else {
                notifyInternalObservers(CallEvent.CANCELED, getCallById(callId),
                        new Reason(Reason.Event.CANCELED, "WebRTC error."));
            }
        }

        @Override
        public void onReadyMedia(MediaPayload payload) {
            mediaCommand(payload);
        }

        // With an active call and more than one control, the active call is held first and the
        // answer is sent only when that hold succeeds; a failed hold leaves the answer unsent.
        // Otherwise the answer is sent directly.
        @Override
        public void onReadyToAnswer(final String callId, final boolean withVideo) {
            final CallControl control = getActiveCallControl();
            if (control != null && mCallControlList.size() > 1) {
                holdCommand(control.getCall().getCallId(), new Callback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        answerCommand(callId, withVideo);
                    }
                });
            } else {
                answerCommand(callId, withVideo);
            }
        }

        // The control has finished preparing the outgoing call, so the invite push can be sent.
        @Override
        public void onReadyToCall(String callId) {
            Log.d(TAG, "onReadyToCall() called");
            callCommand(callId);
        }

        // TICK goes to external subscribers only; a removed id yields null, which notifyObservers
        // filters out.
        @Override
        public void onTick(String callId) {
            notifyObservers(CallEvent.TICK, getCallById(callId));
        }
    };

    /**
     * Subscribed in registerGridController, this listener owns the timeout timer and the removal
     * of ended calls, and re-emits end and error events to external subscribers.
     */
    private final CallListenerAdapter mCallListenerInternal = new CallListenerAdapter() {
        @Override
        public void onAnswered(Call call) {
            super.onAnswered(call);
            Log.d(TAG, "Internal call listener onAnswered()");

            // Cancel the timeout since remote side answered
            toggleCallTimeoutTimer(false);
        }

        @Override
        public void onCallIncoming(Call call) {
            super.onCallIncoming(call);
            Log.d(TAG, "Internal call listener OnCallIncoming()");

            // Set a timeout
            toggleCallTimeoutTimer(true);
        }

        @Override
        public void onCallInitiated(Call call) {
            super.onCallInitiated(call);
            Log.d(TAG, "Internal call listener onCallInitiated()");
            // Post the call on the event bus
            EventBus.getDefault().post(new BusCallEvent(call, false));

            // Set a timeout
            toggleCallTimeoutTimer(true);
        }

        // Order matters: dispose and remove first, stop the timeout, promote the oldest remaining
        // control when none is active (unholding it if held locally), then tell external
        // subscribers. BUSY is reported as REJECT, BYE as BYE and CANCELED as CANCELED.
        @Override
        public void onEndCall(Call call, Reason reason) {

            String log = String.format("onEndCall() called with: call = [ %s ], reason = [ %s ]", call, reason);
            if (call != null) {
                Log.d(TAG, log);
            } else {
                Log.e(TAG, log);
            }

            // Dispose the callControl
            if (call != null) {
                removeCallControl(call.getCallId());
            }

            toggleCallTimeoutTimer(false);

            // Activate the next remaining call, if none is active
            if (!mCallControlList.isEmpty() && getActiveCallControl() == null) {
                // Switch to the first control found
                CallControl control = mCallControlList.entrySet().iterator().next().getValue();
                control.setActive(true);
                // Notify user
                notifyObservers(CallEvent.CALL_TOGGLE);

                // Unhold if currently held
                if (control.getCall().isLocalHeld()) {
                    unholdCommand(control.getCallId());
                }
            }

            if (call != null) {
                switch (reason.getEvent()) {
                    case BUSY:
                        notifyObservers(CallEvent.REJECT, call, reason);
                        break;
                    case BYE:
                        notifyObservers(CallEvent.BYE, call, reason);
                        break;
                    case CANCELED:
                        notifyObservers(CallEvent.CANCELED, call, reason);
                        break;
                }
            }
        }

        // Internal errors are re-emitted to external subscribers, so an ERROR sent internally
        // reaches them once.
        @Override
        public void onError(GridError error) {
            notifyObservers(CallEvent.ERROR, error);
        }

        // Switching off and then on restarts the countdown, because switching on alone keeps an
        // existing deadline.
        @Override
        public void onRinging(Call call) {
            super.onRinging(call);
            Log.d(TAG, "Internal call listener onRinging()");

            // Cancel the timeout  since we are ringing
            toggleCallTimeoutTimer(false);

            // Restart it for this
            toggleCallTimeoutTimer(true);
        }
    };


    /**
     * Event kinds dispatched by notifyObservers and notifyInternalObservers, which choose the
     * listener method and the argument casts from them.
     */
    enum CallEvent {
        CALL_INITIATED,
        CALL_INCOMING,
        PROGRESS,
        RINGING,
        ANSWER,
        REJECT,
        CANCELED,
        BYE,
        TICK,
        HOLD,
        UNHOLD,
        HOLD_REMOTE,
        UNHOLD_REMOTE,
        CALL_TOGGLE,
        ERROR
    }
}
