/*
 * Reacts to the ring callbacks for each call id by choosing a tone from the current call counts
 * and the caller's number, then playing it through the RingtonePlayer. Incoming and outgoing
 * contexts are created when ringing starts and removed on hangup or busy, so the start and end
 * callbacks for one call id must pair up. An incoming ring also stops the sync jobs, which stay
 * stopped until the owning service calls releaseAudio.
 */
package com.tallerex.mobile2019.service;

import android.os.Handler;

import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.call.repository.CallList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallStateListener;
import com.tallerex.mobile2019.call.repository.CallStats;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.config.CallState;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.SoundMedia;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sync.SyncManager;

/**
 * Plays ring, waiting and busy tones as calls change, and keeps per-call contexts in
 * ringStateStore. onRingStartCallback creates an incoming context and rings. onRingBackStartCallback creates an
 * outgoing context and plays the alerting tone.
 */
public class RingStateListener implements CallStateListener {

    private final static AppLog logger = AppLog.forClass(RingStateListener.class);
    private SyncManager audioRouter;
    private CallContextManager ringStateStore;
    private ContactRepository contactResolver;
    private CallRepository callManager;
    /**
     * May be null; every method checks it before touching the player, including the busy path that
     * schedules a later stop.
     */
    private RingtonePlayer toneController;
    private AppSettings settings;
    private PresenceService account;
    /**
     * Supplies the state tracker that is read at hangup to ask whether the ended call was still
     * incoming.
     */
    private ConnectionProvider<CallStateTracker> callStore;

    public RingStateListener(SyncManager audioRouter,
                             CallContextManager ringStateStore,
                             ContactRepository contactResolver,
                             CallRepository callManager,
                             RingtonePlayer toneController,
                             AppSettings settings,
                             PresenceService account,
                             ConnectionProvider<CallStateTracker> callStore
    ) {
        this.audioRouter = audioRouter;
        this.ringStateStore = ringStateStore;
        this.contactResolver = contactResolver;
        this.callManager = callManager;
        this.toneController = toneController;
        this.settings = settings;
        this.account = account;
        this.callStore = callStore;
    }

    /**
     * Plays a caller ringtone through playIncomingCall and passes the do-not-disturb widget flag,
     * whereas playRingTone repeats a tone or lets one that is already repeating continue.
     */
    private void applyRingTone(final SoundMedia media, final boolean hasNotification) {
        if (null != toneController) {
            toneController.playIncomingCall(media, hasNotification);
        }
    }

    private void playRingTone(final SoundMedia media) {
        if (null != toneController) {
            toneController.playOrContinueRepeating(media);
        }
    }

    /**
     * The current tone is always stopped first. The waiting tone plays only when more than one
     * incoming call exists.
     */
    @Override
    public void onRingStopCallback(int callId) {
        logger.debug("onRingStopCallback() PlayCancel receive call");
        if (null != toneController) {
            toneController.stop();
        }

        final CallList list = callManager.getCallList();
        CallStats callStats = list.getCallCounts();
        logger.debug("onRingStopCallback Test: " + callStats.getIncomingCallCount() + " : " + list.size() + " : " + callStats.getIncomingCallId());
        // Example: two incoming calls give a count of 2, so the waiting tone starts; a count of 1
        // or 0 leaves the player silent after the stop above.
        if (callStats.getIncomingCallCount() > 1) {
            playRingTone(SoundMedia.CALL_WAITING_TONE);
        }
    }

    /**
     * Plays the busy tone, then decides what the remaining calls should hear, and removes the
     * ended call's context on every path.
     */
    @Override
    public void onRingHangupStartCallback(int callId) {
        final CallList list = callManager.getCallList();
        logger.debug("onRingHangupStartCallback hasOutgoingCall:" + list.hasOutgoingCall());
        if (null != toneController) {
            if (callStore.get().getStateFor(callId) == CallState.INCOMING_CALL) {
                toneController.playIncomingCallHangup(SoundMedia.DIAL_TONE_BUSY, settings.isDoNotDisturbWidgetEnabled());
            } else {
                toneController.playIncomingCallHangup(SoundMedia.DIAL_TONE_BUSY, settings.isDoNotDisturbWidgetEnabled());
            }
        }
        CallStats callStats = list.getCallCounts();
        logger.debug("onRingHangupStartCallback Test: " + callStats.getIncomingCallCount() + " : " + list.size() + " : " + callStats.getIncomingCallId());
        // Example: one incoming call among two calls in total (1 > 0 and 2 > 1) plays the waiting
        // tone; one incoming call and nothing else rings that call with its own ringtone instead.
        if (callStats.getIncomingCallCount() > 0 && list.size() > callStats.getIncomingCallCount()) {
            playRingTone(SoundMedia.CALL_WAITING_TONE);
        } else if (callStats.getIncomingCallCount() > 0) {
            // getIncomingCallId picks the call to ring; if it is no longer in the list, nothing
            // more is played.
            final SwyxCall call = list.getCallById(callStats.getIncomingCallId());
            if (call == null) {
                // The removed call's context is dropped before this early return.
                ringStateStore.removeCallContext(callId);
                return;
            }
            final String currentCallNumber = SipNumberUtils.extractSipUser(call.getRemoteInfo());
            final RingtoneRepository audioModel = new RingtoneRepository();
            SoundMedia callerTone;
            // Internal numbers, as judged against the current service state, get the alert
            // ringtone and external ones get the incoming ringtone; onRingStartCallback makes the
            // same choice.
            if (SipNumberUtils.isInternalNumber(currentCallNumber, account.getServiceState())) {
                logger.debug("CurrentCallNumber: " + currentCallNumber + " is internal.");
                callerTone = audioModel.getAlertRingtone(currentCallNumber, contactResolver, settings);
            } else {
                logger.debug("CurrentCallNumber: " + currentCallNumber + " is external.");
                callerTone = audioModel.getIncomingRingtone(currentCallNumber, contactResolver, settings);
            }
            applyRingTone(callerTone, settings.isDoNotDisturbWidgetEnabled());
        } else {
            // With no incoming call left, the calling thread is held for 2000 ms before the
            // context is removed; an interrupt ends the wait early and sets the interrupt flag
            // again so callers can still see it.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                logger.errorWithThrowable("exception thrown at onRingHangupStartCallback: ", e);
                Thread.currentThread().interrupt();
            }
        }

        // Runs on every path except the early return above, which removes the same context itself.
        ringStateStore.removeCallContext(callId);
    }

    @Override
    public void onRingBusyStartCallback(int callId) {
        // The context is removed before any tone starts, even when no player is present.
        ringStateStore.removeCallContext(callId);

        logger.debug("onRingBusyStartCallback");
        if (null != toneController) {
            toneController.playOrContinueRepeating(SoundMedia.DIAL_TONE_BUSY_ALT);
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one; after 3000 ms, stop() ends whatever the player is playing at
            // that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneController.stop();
                }
            }, 3000);
        }
    }

    @Override
    public void onRingBackStartCallback(int callId) {
        // The outgoing context is created before the call lookup, so it exists even when the call
        // is not found and nothing is played.
        ringStateStore.createOutgoingCallContext(callId);

        logger.debug("onRingBackStartCallback() PlayDialTone receive call");
        final CallList list = callManager.getCallList();
        final SwyxCall call = list.getCallById(callId);
        if (call == null) {
            return;
        }
        if (null != toneController) {
            toneController.playOrContinueRepeating(SoundMedia.DIAL_TONE_ALERTING);
        }
    }

    @Override
    public void onRingStartCallback(int callId) {
        // Sync jobs are stopped and the incoming context is created before the lookup, so both
        // happen even when the call id is not in the list; releaseAudio restarts the jobs.
        audioRouter.stopSyncJobs();
        ringStateStore.createIncomingCallContext(callId);

        logger.debug("onRingStartCallback() PlayRinging receive call");
        final CallList list = callManager.getCallList();
        final SwyxCall call = list.getCallById(callId);
        if (call == null) {
            return;
        }

        if (null != toneController) {
            CallStats callCounts = list.getCallCounts();
            int confIncomingCallCnt = callCounts.getIncomingCallCount();
            // Example: one incoming call while another call is already up gives 1 > 0 and 2 > 1,
            // so the waiting tone plays instead of a ringtone; if every call is incoming, the
            // caller's ringtone rings.
            if (confIncomingCallCnt > 0 && list.size() > confIncomingCallCnt) {
                toneController.playOrContinueRepeating(SoundMedia.CALL_WAITING_TONE);
            } else {
                final String currentCallNumber = SipNumberUtils.extractSipUser(call.getRemoteInfo());
                final RingtoneRepository audioModel = new RingtoneRepository();
                SoundMedia callerTone;
                if (SipNumberUtils.isInternalNumber(currentCallNumber, account.getServiceState())) {
                    logger.debug("CurrentCallNumber: " + currentCallNumber + " is internal.");
                    callerTone = audioModel.getAlertRingtone(currentCallNumber, contactResolver, settings);
                } else {
                    logger.debug("CurrentCallNumber: " + currentCallNumber + " is external.");
                    callerTone = audioModel.getIncomingRingtone(currentCallNumber, contactResolver, settings);
                }
                toneController.playIncomingCall(callerTone, settings.isDoNotDisturbWidgetEnabled());
            }
        }
    }

    /**
     * Restarts the sync jobs that onRingStartCallback stopped.
     */
    public void releaseAudio() {
        audioRouter.scheduleSyncJobs();
    }
}
