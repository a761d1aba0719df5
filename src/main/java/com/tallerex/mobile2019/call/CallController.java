/*
 * Sits between the call screen and the SIP call engine. User actions such as answer, hang up,
 * hold, conference, transfer and add call are mapped from the call's SipCallState, direction and
 * MediaState to callEngine commands. State emissions run showCalls, which picks the no-call,
 * single-call or two-call layout on callView, and timer ticks refresh the durations. callView must
 * be set through setCallView before anything draws, and destroy stops both use cases and the image
 * lookup before dropping the view.
 */
package com.tallerex.mobile2019.call;

import android.content.Context;
import android.net.Uri;

import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.view.ViewTypeException;
import com.tallerex.mobile2019.fragments.CallFragment;
import com.tallerex.mobile2019.config.CallDirection;
import com.tallerex.mobile2019.config.MediaState;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.call.repository.CallList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.views2.CallScreenView;

import java.util.List;

import rx.Subscription;

/**
 * Turns call-screen actions and call-state changes into callEngine commands, drives audio routing,
 * and pushes call lists, timer ticks and contact images to the CallScreenView.
 */
public class CallController
{
	private static final AppLog LOG = AppLog.forClass(CallController.class);

	private final AudioRouteManager audioRouter;
	private final CallSettings recentCalls;
	private final CallRepository callListProvider;
	private final AppSettings callPreferences;
	private final ObservableUseCase stateUseCase;
	private final ObservableUseCase timerUseCase;
	private final ContactRepository contactLookup;
	private final PresenceService selfContactStore;
	/**
	 * Fully qualified because its simple name is the same as this class's name.
	 */
	private final com.tallerex.mobile2019.sip.api.CallController callEngine;

	/**
	 * Set by setCallView and cleared by destroy. Methods that use it need a view set and must not
	 * run after destroy.
	 */
	private CallScreenView callView;
	/**
	 * The contact image lookup. It is replaced by each extractProfileImage and dropped in
	 * stopAllUseCases.
	 */
	private Subscription subscription;

	public CallController(final ObservableUseCase stateUseCase, final ObservableUseCase timerUseCase, final ContactRepository contactLookup, final CallSettings recentCalls, final PresenceService selfContactStore, final CallRepository callListProvider, final com.tallerex.mobile2019.sip.api.CallController callEngine, final AppSettings callPreferences, final AudioRouteManager audioRouter) {
		this.stateUseCase = stateUseCase;
		this.timerUseCase = timerUseCase;
		this.contactLookup = contactLookup;
		this.recentCalls = recentCalls;
		this.callListProvider = callListProvider;
		this.callEngine = callEngine;
		this.callPreferences = callPreferences;
		this.selfContactStore = selfContactStore;
		this.audioRouter = audioRouter;
	}


	private void onSingleCallShown(SwyxCall call) {
	}

	private void answerOrHangup(boolean callIsIncoming, int callId) {
		if (callIsIncoming) {answerIncomingCall(callId);} else {hangupCall(callId);}
	}

	/**
	 * Automatic reaction to the current call's state, reached through onCallStateUpdate.
	 * INCOMINGCALL answers. EARLY answers an incoming call and hangs up an outgoing one. CALLING
	 * hangs up only an outgoing call. HOLDINGCALL shares CONFIRMED's hang-up, and CONNECTING and
	 * unlisted states do nothing. Example: an outgoing EARLY call goes to answerOrHangup(false,
	 * id) and so to hangupCall(id).
	 */
	@SuppressWarnings("fallthrough")
	private void handleCallState(SwyxCall call) {

		boolean incoming = call.getDirection() == CallDirection.INCOMING;
		int callId = call.getCallId();

		switch (call.getState()) {
			case CONNECTING:
				break;
			case INCOMINGCALL:
				answerIncomingCall(callId);
				break;
			case EARLY:
				answerOrHangup(incoming, callId);
				break;
			case CALLING:
				if (!incoming) {
					hangupCall(callId);
				}
				break;
			case HOLDINGCALL:
			case CONFIRMED:
				hangupCall(callId);
				break;
		}
	}

	/**
	 * When the id belongs to an incoming call that is the only one in the list, the first unseen
	 * call is marked viewed before the engine command. With two calls, an outgoing call or a null
	 * lookup, only the engine is told. getCallList must not return null here.
	 */
	private void hangupCall(int callId) {
		LOG.debug("hangupCall - callId: " + callId);

		CallList list = callListProvider.getCallList();
		SwyxCall call = list.getCallById(callId);

		LOG.debug("hangupCall - call:" + call);
		if (call != null && call.getDirection() == CallDirection.INCOMING && list.size() == 1) {
			recentCalls.markFirstUnseenCallViewed();
		}

		callEngine.hangupCall(callId, 0);
	}

	private void holdCall(int callId) {
		callEngine.holdCall(callId);
	}

	private void unholdCall(int callId) {
		callEngine.unholdCall(callId);
	}

	private void answerCall(int callId) {
		callEngine.answerCall(callId);
	}

	/**
	 * Starts Bluetooth audio and then answers. doAcceptAction and doInCallAction answer through
	 * answerCall directly, without starting Bluetooth.
	 */
	private void answerIncomingCall(int callId) {
		audioRouter.startBluetooth();
		answerCall(callId);
	}

	private void holdCalls(int[] callIds) {
		for (int callId : callIds) {
			holdCall(callId);
		}
	}

	private void makeConferenceCall(int callId, int otherCallId) {
		callEngine.makeConfCallBetweenTwoCalls(callId, otherCallId);
	}

	private void transferCall(int callId, int otherCallId) {
		callEngine.transfer(callId, otherCallId);
	}

	/**
	 * Returns null when there is no list; otherwise it returns whatever getCallById gives for the
	 * engine's current id.
	 */
	private SwyxCall getCurrentCall() {
		final CallList callList = callListProvider.getCallList();
		return callList == null ? null : callList.getCallById(callEngine.getCurrentCallId());
	}

	/**
	 * Used for the second call of a pair. CONFIRMED, HOLDINGCALL or CONNECTING give
	 * CONNECT_AND_HANGUP, and any other state gives HANGUP.
	 */
	private CallFragment.DialButtonMode getConfirmedButtonMode(SwyxCall call) {
		SipCallState state = call.getState();
		return state == SipCallState.CONFIRMED || state == SipCallState.HOLDINGCALL || state == SipCallState.CONNECTING
				? CallFragment.DialButtonMode.CONNECT_AND_HANGUP
				: CallFragment.DialButtonMode.HANGUP;
	}

	/**
	 * INCOMING gives HANG_UP_AND_DIAL and OUTGOING gives HANGUP. Any other direction leaves
	 * UNDEFINED, because each test keeps the previous value when it does not match.
	 */
	private CallFragment.DialButtonMode getEarlyButtonMode(SwyxCall call) {
		CallFragment.DialButtonMode mode = CallFragment.DialButtonMode.UNDEFINED;
		mode = call.getDirection() == CallDirection.INCOMING ?
				CallFragment.DialButtonMode.HANG_UP_AND_DIAL : mode;
		mode = call.getDirection() == CallDirection.OUTGOING ?
				CallFragment.DialButtonMode.HANGUP : mode;
		return mode;
	}

	/**
	 * A null call, or a state the switch does not list, gives UNDEFINED. Example: an incoming
	 * EARLY call yields HANG_UP_AND_DIAL through getEarlyButtonMode, and a HOLDINGCALL yields
	 * HANGUP.
	 */
	private CallFragment.DialButtonMode getSingleCallButtonMode(SwyxCall call) {
		CallFragment.DialButtonMode mode = CallFragment.DialButtonMode.UNDEFINED;
		if (call == null) {
			return mode;
		}

		SipCallState state = call.getState();

		switch (state) {
			case INCOMINGCALL:
				mode = CallFragment.DialButtonMode.HANG_UP_AND_DIAL;
				break;
			case EARLY:
				mode = getEarlyButtonMode(call);
				break;
			case CONNECTING:
			case CONFIRMED:
			case HOLDINGCALL:
			case CALLING:
				mode = CallFragment.DialButtonMode.HANGUP;
				break;
		}

		return mode;
	}

	/**
	 * The first call's state decides, and the second call only matters when the first is
	 * CONNECTING, CONFIRMED or HOLDINGCALL. Example: first CONFIRMED and second HOLDINGCALL gives
	 * CONNECT_AND_HANGUP. First CONFIRMED and second EARLY gives HANGUP. Either call being null
	 * gives UNDEFINED.
	 */
	private CallFragment.DialButtonMode getMultiCallButtonMode(SwyxCall firstCall, SwyxCall secondCall) {
		CallFragment.DialButtonMode mode = CallFragment.DialButtonMode.UNDEFINED;
		if (firstCall == null || secondCall == null) {
			return mode;
		}

		SipCallState state = firstCall.getState();

		switch (state) {
			case INCOMINGCALL:
				mode = CallFragment.DialButtonMode.HANG_UP_AND_DIAL;
				break;
			case EARLY:
				mode = getEarlyButtonMode(firstCall);
				break;
			case CALLING:
				mode = CallFragment.DialButtonMode.HANGUP;
				break;
			case CONNECTING:
			case CONFIRMED:
			case HOLDINGCALL:
				mode = getConfirmedButtonMode(secondCall);
				break;
		}

		return mode;
	}


	/**
	 * True when no wired headset is present or when Bluetooth SCO is on. It is false only with a
	 * wired headset plugged in and SCO off, which is the one case where onCallStateUpdate goes on.
	 */
	private boolean isAudioBlocked() {
		boolean wiredHeadset = audioRouter.hasWiredHeadset();
		boolean bluetoothHeadset = audioRouter.isBluetoothScoOn();
		return !wiredHeadset || bluetoothHeadset;
	}

	private void stopAllUseCases() {
		LOG.debug("stopAllUseCases()");
		stateUseCase.unsubscribe();
		timerUseCase.unsubscribe();
		RxUtils.unsubscribeQuietly(subscription);
	}

	public boolean isAllCallsForwardingDisabled() {
		LOG.debug("isAllCallsForwardingDisabled()");

		// Returns the negation of isForwardAllCalls.
		return !callPreferences.isForwardAllCalls();
	}

	public void startMonitoringCallState() {
		LOG.debug("monitoringCallStateChange()");
		// Each state emission redraws through showCalls.
		stateUseCase.setSubscriber(new CallStateSubscriber());
		stateUseCase.refresh();
	}

	public void setMicrophoneMuted(boolean mute) {
		if (mute) {
			callEngine.muteMicrophone();
		} else {
			callEngine.unMuteMicrophone();
		}
	}

	/**
	 * Starts Bluetooth only for a current call that is already CONFIRMED; any other state, or no
	 * current call, leaves routing alone.
	 */
	public void onBluetoothHeadsetConnected() {
		LOG.debug("onBluetoothHeadsetConnected()");
		final SwyxCall call = getCurrentCall();
		if (call != null && call.getState() == SipCallState.CONFIRMED) {
			audioRouter.startBluetooth();
		}
	}

	/**
	 * Returns early unless a wired headset is present with SCO off, and also when there is no
	 * current call. Otherwise handleCallState may answer or hang up that call.
	 */
	public void onCallStateUpdate() {
		if (isAudioBlocked()) {
			return;
		}

		final SwyxCall call = getCurrentCall();
		if (call == null) {
			return;
		}

		handleCallState(call);
	}

	/**
	 * Does nothing without a wired headset. releaseAudioRouteAfterCall takes the same steps.
	 */
	public void releaseAudioRoute() {
		if (audioRouter.hasWiredHeadset()) {
			audioRouter.startBluetooth();
		}
	}

	public void setCallView(final Object view) {
		// Anything not a CallScreenView throws, including null, because instanceof is false for null.
		if (!(view instanceof CallScreenView)) {
			throw ViewTypeException.createWrongViewTypeException();
		}

		this.callView = (CallScreenView) view;
	}

	/**
	 * Needs callView set and a non-null call list. The disconnect reason reaches the view only
	 * when no call is left. A count above two matches no case, so the view stays as it was.
	 */
	public void showCalls() {
		List<SwyxCall> calls = callListProvider.getCallList().getCallsCopy();
		int callCount = calls.size();
		LOG.debug("showCalls(): reason " + callListProvider.getDisconnectReason());
		LOG.debug("showCalls(): calls.size=" + calls.size());

		switch (callCount) {
			case 0: {
				callView.switchNonCall(callListProvider.getDisconnectReason());
				break;
			}

			case 1: {
				SwyxCall call = calls.get(0);
				callView.switchSingleCall(call);
				onSingleCallShown(call);
				break;
			}

			case 2: {
				SwyxCall firstCall = calls.get(0);
				SwyxCall secondCall = calls.get(1);
				callView.switchTwoCalls(firstCall, secondCall);
				break;
			}
		}
	}

	public void releaseAudioRouteAfterCall() {
		if (audioRouter.hasWiredHeadset()) {
			audioRouter.startBluetooth();
		}
	}

	/**
	 * The tick value is ignored; each emission calls updateCallDurations.
	 */
	public void startCallTimer() {
		LOG.debug("callDurationTimerStart()");
		timerUseCase.setSubscriber(new CallTimerSubscriber());
		timerUseCase.refresh();
	}

	public void stopCallTimer() {
		LOG.debug("callDurationTimerStop()");
		timerUseCase.unsubscribe();
	}

	/**
	 * The use cases and the image lookup are stopped before callView becomes null, because their
	 * callbacks draw on callView.
	 */
	public void destroy() {
		LOG.debug("destroy()");
		stopAllUseCases();
		audioRouter.stopBluetooth();
		callView = null;
	}

	/**
	 * Answers only an INCOMINGCALL or an incoming EARLY call. Every other state, including
	 * HOLDINGCALL and CONFIRMED, does nothing, and null is ignored.
	 */
	@SuppressWarnings("fallthrough")
	public void doAcceptAction(SwyxCall call) {
		LOG.debug("doAcceptAction()");

		if (call == null) {
			return;
		}

		final SipCallState state = call.getState();
		final MediaState mediaState = call.getMediaState();

		LOG.debug("On click on call " + call.getCallId() + " " + state + ", media " + call.getMediaState());

		switch (state) {
			case CONNECTING:
				break;
			case INCOMINGCALL:
				answerCall(call.getCallId());
				break;
			case EARLY:
				if (call.getDirection() == CallDirection.INCOMING) {
					answerCall(call.getCallId());
				}
				break;
			case CALLING:
				break;
			case HOLDINGCALL:
			case CONFIRMED:
		}
	}

	/**
	 * Every call in the list is put on hold before the add-call options show; doTransferCallAction
	 * does the same before the redirect options.
	 */
	public void doAddCallAction() {
		LOG.debug("doAddCallAction()");
		holdCalls(callListProvider.getCallList().getCallIds());
		callView.showAddToCallOptions();
	}

	public void doConferenceAction() {
		LOG.debug("doConferenceAction()");

		// Uses the first two ids. With fewer than two calls nothing happens. doConnectAction
		// follows the same rule for transfer.
		int[] callIds = callListProvider.getCallList().getFirstTwoCallIds();
		if (callIds.length < 2) {
			return;
		}

		makeConferenceCall(callIds[0], callIds[1]);
	}

	public void doConnectAction() {
		LOG.debug("doConnectAction()");

		int[] callIds = callListProvider.getCallList().getFirstTwoCallIds();
		if (callIds.length < 2) {
			return;
		}

		transferCall(callIds[0], callIds[1]);
	}

	/**
	 * A null call still sends a hangup, with -1 as the id, which hangupCall looks up like any
	 * other id.
	 */
	public void doHangupAction(SwyxCall call) {
		LOG.debug("doHangupAction:" + call);
		if (call == null) {
			hangupCall(-1);
			return;
		}

		SipCallState state = call.getState();
		MediaState mediaState = call.getMediaState();

		LOG.debug("On click on hangup-button " + call.getCallId() + " " + state + ", media " + call.getMediaState());

		hangupCall(call.getCallId());
	}

	/**
	 * INCOMINGCALL and incoming EARLY calls are answered, and HOLDINGCALL is unheld. For CONFIRMED
	 * the media state decides: UNDEFINED falls through to ACTIVE and holds, while LOCALHOLD falls
	 * through to NONE and unholds. Example: a CONFIRMED call with ACTIVE media is held, and tapped
	 * again with LOCALHOLD it is unheld.
	 */
	@SuppressWarnings("fallthrough")
	public void doInCallAction(SwyxCall call) {
		LOG.debug("doInCallAction()");

		if (call == null) {
			return;
		}

		final SipCallState state = call.getState();
		final MediaState mediaState = call.getMediaState();

		LOG.debug("On click on call " + call.getCallId() + " " + state + ", media " + call.getMediaState());

		switch (state) {
			case CONNECTING:
				break;
			case INCOMINGCALL:
				answerCall(call.getCallId());
				break;
			case EARLY:
				if (call.getDirection() == CallDirection.INCOMING) {
					answerCall(call.getCallId());
				}
				break;
			case CALLING:
				break;
			case HOLDINGCALL:
				unholdCall(call.getCallId());
				break;
			case CONFIRMED:
				switch (mediaState) {
					case UNDEFINED: {
					}
					case ACTIVE: {
						holdCall(call.getCallId());
						break;
					}
					case LOCALHOLD: {
					}
					case NONE: {
						unholdCall(call.getCallId());
						break;
					}
				}
				break;
		}
	}

	public void doTransferCallAction() {
		LOG.debug("doTransferCallAction()");
		holdCalls(callListProvider.getCallList().getCallIds());
		callView.showRedirectOptions();
	}

	/**
	 * Any earlier lookup is cancelled first, so only the latest contact's image reaches the view.
	 * callView must still be set when a Uri arrives.
	 */
	public void extractProfileImage(final Context context, final Contact contact) {
		LOG.debug("extractProfileImage()");

		RxUtils.unsubscribeQuietly(subscription);
		subscription = ContactImages.observeImageUri(context, contact)
				.subscribe(new BaseSubscriber<Uri>() {

					@Override
					public void onNext(final Uri uri) {
						callView.showContactImage(uri);
					}
				});
	}

	public Contact lookupContact(final String number) {
		String phoneNumber = SipNumberUtils.toDialableNumber(number);
		LOG.debug("Number for search: " + phoneNumber);

		return contactLookup.getContactByName(phoneNumber);
	}

	/**
	 * A count of 1 uses only the first call. Every other count, 0 included, takes the two-call
	 * rules, which give UNDEFINED when either call is null.
	 */
	public CallFragment.DialButtonMode getDialButtonMode(int callCount, SwyxCall firstCall, SwyxCall secondCall) {
		return callCount == 1 ? getSingleCallButtonMode(firstCall) : getMultiCallButtonMode(firstCall, secondCall);
	}

	/**
	 * With the swap setting on, the passed contact's own name order is changed before formatting.
	 * An empty formatted name falls back to the important number, and null is returned when there
	 * is none. contact must not be null.
	 */
	public String getInCallName(Contact contact) {
		LOG.debug("getInCallName()");

		if (callPreferences.isSwapFirstLastName()) {
			ContactNameFormatter.setNameOrder(contact, true);
		}

		String contactName = ContactNameFormatter.toMultilineName(contact);
		if (contactName.length() > 0) {
			return contactName;
		}

		ContactNumber number = contact.getPhoneNumbers().getImportant();
		if (number != null) {
			return number.getPhoneNumber();
		}

		return null;
	}

	public Contact getSelfContact() {
		return selfContactStore.getCurrentUser();
	}

	public int getCallCount() {
		return callListProvider.getCallList().size();
	}

	/**
	 * Apart from logging, the emitted value is ignored, and each emission redraws; errors and
	 * completion are only logged here.
	 */
	private final class CallStateSubscriber extends BaseSubscriber<Object> {
		@Override
		public void onCompleted() {
			LOG.debug("onCompleted");
		}

		@Override
		public void onError(Throwable throwable) {
			LOG.debugWithThrowable("onError: ", throwable);
		}

		@Override
		public void onNext(Object object) {
			LOG.debug("CallStateChangeSubscriber onNext: " + object.toString());
			showCalls();
		}
	}

	private final class CallTimerSubscriber extends BaseSubscriber<Long> {

		public CallTimerSubscriber() {
		}

		@Override
		public void onNext(Long milliSeconds) {
			callView.updateCallDurations();
		}
	}
}
