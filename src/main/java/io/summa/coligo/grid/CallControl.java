/*
 * Runs one audio-only WebRTC call alongside the signalling layer: it builds the Call model for an
 * outgoing or incoming call, owns the PeerConnection, audio source, track and stream, and moves
 * the CallState as local commands and remote events arrive. Session descriptions travel from
 * PeerConnection callbacks into the Call and out through CallControlListener as onReadyToCall,
 * onReadyToAnswer, onReadyMedia or onError. Each readiness report runs on a ThreadManager worker
 * that first calls lock() and only reports success once the local SDP text contains ICE
 * candidates; the observer's onIceCandidate calls unlock(). makeCall or makeIncomingCall must run
 * first, because the state methods read the call field and setRTCParams uses its id to name the
 * stream and track. dispose releases the media objects, and resetPeerConnection rebuilds them for
 * renegotiation.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.concurrency.Lockable;
import io.summa.coligo.grid.helper.SdpObserverAdapter;
import io.summa.coligo.grid.helper.UriHelper;
import io.summa.coligo.grid.model.AnswerCallPayload;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.CallState;
import io.summa.coligo.grid.model.IncomingCallPayload;
import io.summa.coligo.grid.model.MediaPayload;
import io.summa.coligo.grid.model.SipUser;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DtmfSender;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class CallControl extends Lockable {

	/**
	 * Null until makeCall or makeIncomingCall assigns it.
	 */
	protected Call call;

	public static final String TAG = CallControl.class.getSimpleName();

	private PeerConnectionFactory mPeerConnectionFactory;
	private PeerConnection mLocalPeerConnection;
	private MediaStream mMediaStream;
	private AudioTrack mLocalAudioTrack;
	private AudioSource mAudioSource;
	private MediaConstraints mediaConstraints;
	/**
	 * Taken lazily from the first RTP sender in sendDtmf and cleared by resetPeerConnection, so it
	 * always belongs to the current peer connection.
	 */
	private DtmfSender dtmfSender;
	private ThreadManager mThreadManager;
	/**
	 * Set to true when answerCall starts and back to false when answerCommand moves a RINGING call
	 * to ESTABLISHED.
	 */
	private AtomicBoolean mIsAnswerInProgress;

	/**
	 * Passed to insertDtmf, which takes milliseconds, so each tone lasts one second.
	 */
	private final int dtmfDuration = 1000;
	private final int dtmfInterToneGap = 50;

	private static final String AUDIO_TRACK_ID = "ARDAMSa0";

	private static final String TURN_SERVER_1 = "turns:turn.example:443?transport=udp";
	private static final String TURN_SERVER_2 = "turns:turn.example:443?transport=tcp";

	private static final String TURN_SERVER_3 = "turn:turn.example:3478?transport=udp";
	private static final String TURN_SERVER_4 = "turn:turn.example:3478?transport=tcp";

	private static final String TURN_USERNAME = "TURN_USERNAME_PLACEHOLDER";
	private static final String TURN_PASS = "TURN_PASSWORD_PLACEHOLDER";

	private CallControlListener mCallControlListener;

	/**
	 * Outgoing calls take their id from this field, while incoming calls take it from the payload
	 * in createIncomingCallParams.
	 */
	private String mCallId;

	/**
	 * Only stores collaborators; no peer connection or call exists until makeCall,
	 * makeIncomingCall or answerCall.
	 */
	public CallControl(String callId, PeerConnectionFactory peerConnectionFactory, CallControlListener callControlListener) {
		mThreadManager = ThreadManager.getThreadManager();

		this.mPeerConnectionFactory = peerConnectionFactory;
		this.mCallControlListener = callControlListener;
		this.mIsAnswerInProgress = new AtomicBoolean();
		mCallId = callId;
	}

	/**
	 * Used when an incoming remote description is rejected with an "actpass" error: it discards
	 * the failed peer connection, copies the remote SDP into the local slot unchanged and tells
	 * the listener the call can be answered without auto-answer.
	 */
	private void actPassFix() {
		resetPeerConnection();
		call.setSdpLocal(call.getSdpRemote());
		mCallControlListener.onReadyToAnswer(call.getCallId(), false);
	}

	/**
	 * Decides whether a readiness report may go out: true only when a peer connection exists and
	 * its local SDP text contains the substring "candidate", meaning gathered ICE candidates are
	 * already written into it.
	 */
	private boolean canSetSuccessContinue() {
		if (mLocalPeerConnection == null) {
			return false;
		}
		if (mLocalPeerConnection.getLocalDescription().description == null) {
			return false;
		}
		return mLocalPeerConnection.getLocalDescription().description.contains("candidate");
	}

	/**
	 * Apart from logging, this observer only releases the lock on each new ICE candidate and
	 * forwards removed candidates back to the peer connection.
	 */
	private PeerConnection.Observer peerConnectionObserver = new PeerConnection.Observer() {

		@Override
		public void onAddStream(MediaStream mediaStream) {
			Log.d(TAG, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
		}

		@Override
		public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
			Log.d(TAG, "onAddTrack() called with: rtpReceiver = [" + rtpReceiver + "], mediaStreams = [" + Arrays.toString(mediaStreams) +
					"]");
		}

		@Override
		public void onDataChannel(DataChannel dataChannel) {
			Log.d(TAG, "onDataChannel() called with: dataChannel = [" + dataChannel + "]");
		}

		@Override
		public void onIceCandidate(IceCandidate iceCandidate) {
			Log.d(TAG, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
			// Pairs with the lock() call in each readiness runnable.
			unlock();
		}

		@Override
		public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
			Log.d(TAG, "onIceCandidatesRemoved() called with: iceCandidates = [" + Arrays.toString(iceCandidates) + "]");
			mLocalPeerConnection.removeIceCandidates(iceCandidates);
		}

		@Override
		public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
			Log.d(TAG, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
		}

		@Override
		public void onIceConnectionReceivingChange(boolean b) {
			Log.d(TAG, "onIceConnectionReceivingChange() called with: b = [" + b + "]");
		}

		@Override
		public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
			Log.d(TAG, "onIceGatheringChange() called with: iceGatheringState = [" + iceGatheringState + "]");
		}

		@Override
		public void onRemoveStream(MediaStream mediaStream) {
			Log.d(TAG, "onRemoveStream() called with: mediaStream = [" + mediaStream + "]");
		}

		@Override
		public void onRenegotiationNeeded() {
			Log.d(TAG, "onRenegotiationNeeded() called");
		}

		@Override
		public void onSignalingChange(PeerConnection.SignalingState signalingState) {
			Log.d(TAG, "onSignalingChange() called with: signalingState = [" + signalingState + "]");
		}
	};

	/**
	 * Serves both as the create observer and as the set observer, so onSetSuccess fires after the
	 * remote description is set and again after the local one.
	 */
	private SdpObserver localSdpObserver = new SdpObserver() {
		@Override
		public void onCreateSuccess(SessionDescription sessionDescription) {
			Log.d(TAG, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription + "]");
			Log.d(TAG, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription.description + "]");
			Log.d(TAG, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription.type + "]");
			// Passing this same observer makes the local set report back to onSetSuccess below.
			mLocalPeerConnection.setLocalDescription(localSdpObserver, sessionDescription);
			call.setSdpLocal(sessionDescription.description);

			Log.d(TAG, "onSetSuccess() mCall.getCallDirection(): " + call.getCallDirection());
		}

		@Override
		public void onSetSuccess() {

			if ((call != null) && call.getCallDirection().equals(Call.CallDirection.INCOMING)) {
				// For an incoming call the first success comes from setting the remote offer, when
				// no local description exists yet; returning here means only the later
				// local-answer set triggers the report.
				if (mLocalPeerConnection.getLocalDescription() == null) {
					return;
				}
				mThreadManager.execute(new Runnable() {
					@Override
					public void run() {
						lock();
						if (canSetSuccessContinue()) {
							try {
								call.setSdpLocal(mLocalPeerConnection.getLocalDescription().description);
								mCallControlListener.onReadyToAnswer(call.getCallId(), false);
							} catch (NullPointerException nullPointerException) {
								Log.e(TAG, "peer connection local/description is null.", nullPointerException);
								mCallControlListener.onError(mCallId);
							}
						} else {
							mCallControlListener.onError(mCallId);
						}
					}
				});
			} else if ((call != null) && call.getCallDirection().equals(Call.CallDirection.OUTGOING)) {
				// For an outgoing call a remote description exists only after answerEvent has
				// applied the far end's answer, so that set is ignored and only the local offer
				// set leads to onReadyToCall.
				if (mLocalPeerConnection.getRemoteDescription() != null) {
					return;
				}
				mThreadManager.execute(new Runnable() {
					@Override
					public void run() {
						lock();
						if (canSetSuccessContinue()) {
							try {
								call.setSdpLocal(mLocalPeerConnection.getLocalDescription().description);
								mCallControlListener.onReadyToCall(call.getCallId());
							} catch (NullPointerException nullPointerException) {
								Log.e(TAG, "peer connection local/description is null.", nullPointerException);
								mCallControlListener.onError(mCallId);
							}
						} else {
							mCallControlListener.onError(mCallId);
						}
					}
				});

			}
		}

		@Override
		public void onCreateFailure(String error) {
			Log.d(TAG, "onCreateFailure: " + error);
			// Creation failures of an incoming answer are logged but not reported to the listener.
			if ((call != null) && call.getCallDirection().equals(Call.CallDirection.OUTGOING)) {
				mCallControlListener.onError(mCallId);
			}
		}

		@Override
		public void onSetFailure(String error) {
			Log.d(TAG, "onSetFailure: " + error);
			if ((call != null) && call.getCallDirection().equals(Call.CallDirection.INCOMING)) {
				// Other set failures on an incoming call are only logged.
				if (error.contains("actpass")) {
					actPassFix();
				}

			} else if ((call != null) && call.getCallDirection().equals(Call.CallDirection.OUTGOING)) {
				mCallControlListener.onError(mCallId);
			}
		}
	};

	/**
	 * Disposes any earlier audio source before making a new one, so repeated setRTCParams calls
	 * keep a single live source. The track starts disabled while the call reports universal hold,
	 * so a rebuilt connection stays silent during hold.
	 */
	private AudioTrack createAudioTrack() {
		Log.d(TAG, "createAudioTrack() called");
		if (mAudioSource != null) {
			mAudioSource.dispose();
		}
		mAudioSource = mPeerConnectionFactory.createAudioSource(mediaConstraints);
		mLocalAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID + call.getCallId(), mAudioSource);
		mLocalAudioTrack.setEnabled(call == null || !call.isUniversalHeld());
		return mLocalAudioTrack;
	}

	/**
	 * Every ICE server gets the same username and password constants.
	 */
	private PeerConnection.IceServer createIceServer(String url) {
		PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(url);
		builder.setUsername(TURN_USERNAME);
		builder.setPassword(TURN_PASS);

		return builder.createIceServer();
	}

	/**
	 * Builds the model for an incoming call in state INCOMING, keeping the caller's SDP as the
	 * remote description; the remote SIP URI is derived from the caller's user info and the SIP
	 * host.
	 */
	private Call createIncomingCallParams(IncomingCallPayload payload, String sipHost, String keepAliveURI) {
		SipUser remote = new SipUser();
		remote.setName(payload.getDisplayName());
		remote.setNumber(payload.getUserInfo());
		remote.setSipUri(UriHelper.parseUriFromNumber(remote.getNumber(), sipHost));

		SipUser local = new SipUser(keepAliveURI);

		Call.Builder callBuilder = new Call.Builder();
		callBuilder.setCallId(payload.getCallId())
				.setRemote(remote)
				.setLocal(local)
				.setCallDirection(Call.CallDirection.INCOMING)
				.setCallState(CallState.INCOMING)
				.setSdpRemote(payload.getSdp())
				.setMicMuted(false);

		return callBuilder.build();
	}

	/**
	 * The SDP sent is whatever the current local description copied into the call holds, so this
	 * must run after call.setSdpLocal.
	 */
	private MediaPayload createMediaAnswerPayload() {
		MediaPayload mediaPayload = new MediaPayload();
		mediaPayload.setCallId(call.getCallId());
		mediaPayload.setSignal("sdp-answer");
		mediaPayload.setSdp(call.getSdpLocal());
		return mediaPayload;
	}

	public MediaPayload createMediaOfferPayload() {
		MediaPayload mediaPayload = new MediaPayload();
		mediaPayload.setCallId(call.getCallId());
		mediaPayload.setSignal("sdp-offer");
		mediaPayload.setSdp(call.getSdpLocal());
		return mediaPayload;
	}

	/**
	 * Starts an outgoing call in state INVITING with no remote SDP; the remote user's URI is built
	 * from the dialled number and the SIP host.
	 */
	private Call createOutgoingCallParams(String number, String sipHost, String keepAliveURI) {
		SipUser remote = new SipUser(UriHelper.parseUriFromNumber(number, sipHost));
		remote.setNumber(number);

		SipUser local = new SipUser(keepAliveURI);

		Call.Builder callBuilder = new Call.Builder();
		callBuilder.setCallId(mCallId)
				.setRemote(remote)
				.setLocal(local)
				.setCallDirection(Call.CallDirection.OUTGOING)
				.setCallState(CallState.INVITING)
				.setMicMuted(false);

		return callBuilder.build();
	}

	/**
	 * Stops the shared audio manager, then releases the peer connection and audio source and nulls
	 * them so a second call finds nothing to release.
	 */
	synchronized void dispose() {
		GridAudioManager.INSTANCE.stop();

		Log.d(TAG, "resetRTCParams() called");
		if (mLocalPeerConnection != null) {
			mLocalPeerConnection.dispose();
			mLocalPeerConnection = null;
		}

		Log.d(TAG, "Closing audio source.");
		if (mAudioSource != null) {
			mAudioSource.dispose();
			mAudioSource = null;
		}

		mMediaStream = null;
	}

	/**
	 * Does nothing when the connection is gone or has no senders. With a tone string such as "12"
	 * each digit plays for 1000 ms with 50 ms between digits.
	 */
	void sendDtmf(String tone) {
		Log.d(TAG, "sendDtmf() called with: tone = [" + tone + "]");
		if (mLocalPeerConnection == null) {
			Log.e(TAG, "sendDtmf() called but Peer Connection has been destroyed.");
			return;
		}

		if (dtmfSender == null) {
			if (mLocalPeerConnection.getSenders().size() <= 0) {
				Log.d(TAG, "No active media track.");
				return;
			}
			dtmfSender = mLocalPeerConnection.getSenders().get(0).dtmf();
		}

		if (dtmfSender.canInsertDtmf()) {
			dtmfSender.insertDtmf(tone, dtmfDuration, dtmfInterToneGap);
		} else {
			Log.e(TAG, "Not capable of sending dtmf tones.");
		}
	}

	/**
	 * Returns null before makeCall or makeIncomingCall, logging an error in that case.
	 */
	Call getCall() {
		if (call == null) {
			Log.e(TAG, "Returning null call.");
		}
		return call;
	}

	public String getCallId() {
		return mCallId;
	}

	boolean isActive() {
		return call.isActive();
	}

	public boolean isAnswerInProgress() {
		return this.mIsAnswerInProgress.get();
	}

	/**
	 * Calls the inherited lock with 1000 and false; used by every readiness runnable before
	 * checking for candidates.
	 */
	private void lock() {
		lock(1000, false);
	}

	/**
	 * Applies a renegotiated answer from the far end to the current connection and, only on
	 * success, records it as the call's remote SDP.
	 */
	private void mediaSignalAnswer(final MediaPayload mediaPayload) {
		final SessionDescription sdpAnswer = new SessionDescription(
				SessionDescription.Type.fromCanonicalForm("answer"),
				mediaPayload.getSdp());
		Log.d(TAG, "signal sdp answer: " + sdpAnswer.description);
		mLocalPeerConnection.setRemoteDescription(new SdpObserverAdapter() {
			@Override
			public void onSetSuccess() {
				Log.d(TAG, "mediaSignalAnswer onSetSuccess");
				call.setSdpRemote(sdpAnswer.description);
			}

			@Override
			public void onSetFailure(String error) {
				Log.e(TAG, "mediaSignalAnswer onSetFailure: " + error);
			}
		}, sdpAnswer);
	}

	/**
	 * Handles a bridge signal by rebuilding the peer connection and making a fresh offer; once the
	 * local offer is set and contains candidates, it is sent back as an "sdp-offer" media payload.
	 */
	private void mediaSignalBridge(MediaPayload mediaPayload) {
		if (mediaPayload == null) {
			return;
		}
		resetPeerConnection();
		mLocalPeerConnection.createOffer(new SdpObserverAdapter() {
			@Override
			public void onCreateSuccess(SessionDescription sessionDescription) {
				Log.d(TAG, "onCreateSuccess: bridge started");
				// Passing this adapter makes the local set report to onSetSuccess of the same
				// object.
				mLocalPeerConnection.setLocalDescription(this, sessionDescription);
			}

			@Override
			public void onSetSuccess() {
				Log.d(TAG, "onSetSuccess: bridge local set");
				mThreadManager.execute(new Runnable() {
					@Override
					public void run() {
						lock();
						if (canSetSuccessContinue()) {
							call.setSdpLocal(mLocalPeerConnection.getLocalDescription().description);
							mCallControlListener.onReadyMedia(createMediaOfferPayload());
						} else {
							mCallControlListener.onError(mCallId);
						}
					}
				});
			}
		}, mediaConstraints);
	}

	/**
	 * Answers a renegotiation offer on a rebuilt connection: set remote offer, create answer, set
	 * local answer, then send an "sdp-answer" payload once candidates are present. An offer
	 * without "candidate" text still resets the connection but gets no answer.
	 */
	private void mediaSignalOffer(MediaPayload mediaPayload) {
		if (mediaPayload == null) {
			return;
		}
		resetPeerConnection();
		if (mediaPayload.getSdp().contains("candidate")) {

			final SessionDescription sdpOffer = new SessionDescription(
					SessionDescription.Type.fromCanonicalForm("offer"),
					mediaPayload.getSdp());
			Log.d(TAG, "signal sdp offer: " + sdpOffer.description);
			mLocalPeerConnection.setRemoteDescription(new SdpObserverAdapter() {

				@Override
				public void onSetSuccess() {
					Log.d(TAG, "mediaSignalOffer onSetSuccess");
					call.setSdpRemote(sdpOffer.description);
					// The answer is only created after the remote offer has been accepted.
					mLocalPeerConnection.createAnswer(new SdpObserverAdapter() {
						@Override
						public void onCreateSuccess(SessionDescription sessionDescription) {
							Log.d(TAG, "onCreateSuccess: sdp_offer started");
							mLocalPeerConnection.setLocalDescription(this, sessionDescription);

						}

						@Override
						public void onSetSuccess() {
							Log.d(TAG, "onSetSuccess: sdp_offer local set");

							mThreadManager.execute(new Runnable() {
								@Override
								public void run() {
									lock();
									if (canSetSuccessContinue()) {
										call.setSdpLocal(mLocalPeerConnection.getLocalDescription().description);
										mCallControlListener.onReadyMedia(createMediaAnswerPayload());
									} else {
										mCallControlListener.onError(mCallId);
									}
								}
							});
						}

						@Override
						public void onSetFailure(String error) {
							Log.e(TAG, "mediaSignalOffer onSetFailure: " + error);
						}
					}, mediaConstraints);
				}
			}, sdpOffer);

		}
	}

	private void onCallEstablished() {
		call.setCallState(CallState.ESTABLISHED);
	}

	void setActive(boolean active) {
		call.setActive(active);
	}

	public void setCallId(String callId) {
		mCallId = callId;
	}

	/**
	 * Disposes the old connection, drops the cached DTMF sender and builds a new connection,
	 * stream and track with setRTCParams; call must already be set.
	 */
	private void resetPeerConnection() {
		synchronized (this) {
			if (mLocalPeerConnection != null) {
				mLocalPeerConnection.dispose();
			}
			dtmfSender = null;
			setRTCParams();
		}
	}

	private void setAnswerInProgress(boolean inProgress) {
		mIsAnswerInProgress.set(inProgress);
	}

	/**
	 * Builds the whole media setup from scratch: four ICE servers with transport type ALL,
	 * constraints that require receiving audio and optionally request DTLS-SRTP, a new peer
	 * connection, and a local stream holding one new audio track. The echo, gain and noise
	 * settings are process-wide WebRTC switches. Reads call.getCallId() for the stream name, so
	 * call must not be null.
	 */
	private void setRTCParams() {
		synchronized (this) {
			List<PeerConnection.IceServer> iceServerList = new LinkedList<>();
			iceServerList.add(createIceServer(TURN_SERVER_1));
			iceServerList.add(createIceServer(TURN_SERVER_2));
			iceServerList.add(createIceServer(TURN_SERVER_3));
			iceServerList.add(createIceServer(TURN_SERVER_4));

			PeerConnection.RTCConfiguration rtcConfig =
					new PeerConnection.RTCConfiguration(iceServerList);
			rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL;
			mediaConstraints = new MediaConstraints();

			mediaConstraints.mandatory.add(
					new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

			mediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

			mLocalPeerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfig, mediaConstraints, peerConnectionObserver);

			// Prefer the hardware audio effects and fall back to WebRTC's own where unsupported
			if (WebRtcAudioUtils.isAcousticEchoCancelerSupported()) {
				WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
			} else {
				WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
			}
			if (WebRtcAudioUtils.isAutomaticGainControlSupported()) {
				WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);
			} else {
				WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
			}
			if (WebRtcAudioUtils.isNoiseSuppressorSupported()) {
				WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
			} else {
				WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
			}

			mMediaStream = mPeerConnectionFactory.createLocalMediaStream("ARDAMS" + call.getCallId());
			mMediaStream.addTrack(createAudioTrack());

			mLocalPeerConnection.addStream(mMediaStream);
		}
	}

	/**
	 * Chooses one of three paths from the stored remote SDP. Empty: local SDP becomes "" and the
	 * listener is told to answer at once with autoAnswer false. Text without "candidate": this
	 * side makes its own offer and reports autoAnswer true once it contains candidates. Otherwise
	 * the remote offer is applied and an answer is created through localSdpObserver, whose
	 * incoming branch sends onReadyToAnswer.
	 */
	synchronized void answerCall() {
		GridAudioManager.INSTANCE.start();
		setAnswerInProgress(true);
		setRTCParams();
		if (call.getSdpRemote().isEmpty()) {
			call.setSdpLocal("");

			mCallControlListener.onReadyToAnswer(getCallId(), false);
		} else {
			if (!call.getSdpRemote().contains("candidate")) {
				mLocalPeerConnection.createOffer(new SdpObserverAdapter() {
					@Override
					public void onCreateSuccess(SessionDescription sessionDescription) {
						mLocalPeerConnection.setLocalDescription(this, sessionDescription);
					}

					@Override
					public void onSetSuccess() {
						mThreadManager.execute(new Runnable() {
							@Override
							public void run() {
								lock();
								if (canSetSuccessContinue()) {
									call.setSdpLocal(mLocalPeerConnection.getLocalDescription().description);
									mCallControlListener.onReadyToAnswer(getCallId(), true);
								} else {
									mCallControlListener.onError(mCallId);
								}
							}
						});
					}
				}, mediaConstraints);
			} else {
				SessionDescription sessionDescription = new SessionDescription(
						SessionDescription.Type.fromCanonicalForm("offer"),
						call.getSdpRemote());
				// Both the remote set and the answer creation report to localSdpObserver, which
				// ignores the remote set because no local description exists yet.
				mLocalPeerConnection.setRemoteDescription(localSdpObserver, sessionDescription);
				Log.d(TAG, "answerCall: remote sdp offer: " + sessionDescription.description);
				mLocalPeerConnection.createAnswer(localSdpObserver, mediaConstraints);
			}
		}
	}

	/**
	 * Only a RINGING call is moved to ESTABLISHED; in any other state the answer-in-progress flag
	 * stays set.
	 */
	void answerCommand() {
		if (call.getCallState() == CallState.RINGING) {
			setAnswerInProgress(false);
			onCallEstablished();
		}
	}

	/**
	 * Stops ringback first. A null SDP moves straight to ESTABLISHED without touching the peer
	 * connection; otherwise the answer is stored and applied as the remote description. The state
	 * changes right away rather than waiting for the set to succeed.
	 */
	void answerEvent(AnswerCallPayload answerCallPayload) {
		GridAudioManager.INSTANCE.stopRinging();
		if (answerCallPayload.getSdp() == null) {
			onCallEstablished();
			return;
		}
		call.setSdpRemote(answerCallPayload.getSdp());
		SessionDescription sessionDescription = new SessionDescription(
				SessionDescription.Type.fromCanonicalForm("answer"),
				answerCallPayload.getSdp());
		mLocalPeerConnection.setRemoteDescription(localSdpObserver, sessionDescription);
		onCallEstablished();
	}

	/**
	 * Ends the call only when it is ESTABLISHED; in other states neither the state nor the media
	 * objects change.
	 */
	void byeCommand() {
		if (call.getCallState().equals(CallState.ESTABLISHED)) {
			call.setCallState(CallState.BYE);
			dispose();
		}
	}

	/**
	 * Same transition as byeCommand, triggered by the far end.
	 */
	void byeEvent() {
		if (call.getCallState().equals(CallState.ESTABLISHED)) {
			call.setCallState(CallState.BYE);
			dispose();
		}
	}

	/**
	 * Cancels only from RINGING, then releases the media objects.
	 */
	void cancelCommand() {
		if (call.getCallState().equals(CallState.RINGING)) {
			call.setCallState(CallState.CANCELED);
			dispose();
		}
	}

	void cancelEvent() {
		// TODO we should check call states. Note that call canceled if ringing was some sort of failure too
		// if call cancelled in ringing, we should show this fact somehow to help debugging
		call.setCallState(CallState.CANCELED);
		dispose();
	}

	/**
	 * Marks the local hold and silences the outgoing track; the track may be null before
	 * setRTCParams has run.
	 */
	void holdCommand() {
		call.setLocalHeld(true);
		if (mLocalAudioTrack != null) {
			mLocalAudioTrack.setEnabled(false);
		}
	}

	/**
	 * Marks the remote hold and silences the outgoing track in the same way as holdCommand.
	 */
	void holdEvent() {
		call.setRemoteHeld(true);
		if (mLocalAudioTrack != null) {
			mLocalAudioTrack.setEnabled(false);
		}
	}

	/**
	 * Assigns call before setRTCParams because that method reads the call id. The offer goes
	 * through localSdpObserver, whose outgoing branch calls onReadyToCall once the local offer
	 * contains candidates.
	 */
	synchronized void makeCall(String number, String sipServerUri, String keepAliveUri) {
		call = createOutgoingCallParams(number, sipServerUri, keepAliveUri);
		GridAudioManager.INSTANCE.start();
		setRTCParams();
		mLocalPeerConnection.createOffer(localSdpObserver, mediaConstraints);
	}

	/**
	 * Only builds the call model; the peer connection is created later by answerCall.
	 */
	void makeIncomingCall(IncomingCallPayload incomingCallPayload, String sipServerUri, String keepAliveUri) {
		call = createIncomingCallParams(incomingCallPayload, sipServerUri, keepAliveUri);
	}

	/**
	 * Dispatches on the signal text: "bridge", "sdp-offer" and "sdp-answer" are handled, and any
	 * other value is ignored.
	 */
	void mediaEvent(final MediaPayload serviceMediaPayload) {
		if (serviceMediaPayload == null) {
			return;
		}
		switch (serviceMediaPayload.getSignal()) {
			case "bridge": {
				mediaSignalBridge(serviceMediaPayload);
				break;
			}
			case "sdp-offer":
				mediaSignalOffer(serviceMediaPayload);
				break;
			case "sdp-answer":
				mediaSignalAnswer(serviceMediaPayload);
				break;
			default:
		}
	}

	/**
	 * Sets BUSY from any state and releases the media objects.
	 */
	void rejectCommand() {
		call.setCallState(CallState.BUSY); // TODO we should check if this right state
		dispose();
	}

	/**
	 * The busy sound plays in any state, but the state changes to BUSY and resources are released
	 * only from RINGING.
	 */
	void rejectEvent() {
		GridAudioManager.INSTANCE.playBusySound();
		if (call.getCallState().equals(CallState.RINGING)) {
			call.setCallState(CallState.BUSY);
			dispose();
		}
	}

	/**
	 * Moves an incoming call from INCOMING to RINGING; no ringtone is started here.
	 */
	void ringingCommand() {
		if (call.getCallState().equals(CallState.INCOMING)) {
			call.setCallState(CallState.RINGING);
		}
	}

	/**
	 * Moves an outgoing call from INVITING to RINGING and starts ringback; any other state is left
	 * unchanged.
	 */
	void ringingEvent() {
		if (call.getCallState().equals(CallState.INVITING)) {
			call.setCallState(CallState.RINGING);
			GridAudioManager.INSTANCE.startRinging();
		}
	}

	/**
	 * Flips the mute flag, applies it to the system microphone and re-enables the track only when
	 * unmuted and not universally held. Example: muted false becomes true, the track is disabled
	 * and true is returned.
	 */
	boolean toggleMute() {
		call.setMicMuted(!getCall().isMicMuted());
		GridAudioManager.INSTANCE.setMicrophoneMute(call.isMicMuted());
		if (mLocalAudioTrack != null) {
			mLocalAudioTrack.setEnabled(!call.isMicMuted() && !call.isUniversalHeld());
		}
		return call.isMicMuted();
	}

	/**
	 * Flips the speaker flag, applies it through the audio manager and returns the new value.
	 */
	boolean toggleSpeaker() {
		call.setSpeakerEnabled(!call.isSpeakerEnabled());
		GridAudioManager.INSTANCE.setSpeakerphoneOn(call.isSpeakerEnabled());
		return call.isSpeakerEnabled();
	}

	/**
	 * Clears the local hold, but the track stays off while the call still reports universal hold
	 * or the microphone is muted.
	 */
	void unholdCommand() {
		call.setLocalHeld(false);
		if (mLocalAudioTrack != null && !getCall().isUniversalHeld() && !call.isMicMuted()) {
			mLocalAudioTrack.setEnabled(true);
		}
	}

	/**
	 * Clears the remote hold with the same conditions for re-enabling the track as unholdCommand.
	 */
	void unholdEvent() {
		call.setRemoteHeld(false);
		if (mLocalAudioTrack != null && !call.isUniversalHeld() && !call.isMicMuted()) {
			mLocalAudioTrack.setEnabled(true);
		}
	}

	/**
	 * Callbacks this class uses to report readiness and errors, each keyed by call id;
	 * onReadyToAnswer receives true only when answerCall produced its own offer.
	 */
	interface CallControlListener {
		void onReadyToAnswer(String callId, boolean autoAnswer);

		void onReadyToCall(String callId);

		void onReadyMedia(MediaPayload mediaPayload);

		void onTick(String callId);

		void onError(String callId);
	}
}
