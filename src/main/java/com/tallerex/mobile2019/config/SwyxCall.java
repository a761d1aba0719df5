/*
 * Describes one SIP call: its id, call and media state, remote party, direction, conference flag,
 * status text and start time. Every field but uuid is final, so changes are made by building new
 * instances through the with-methods or mergeFrom. All constructors end in the nine-argument one,
 * which derives the direction from the call state and stamps the start time on confirmation.
 * Copies pass the direction and start time forward, and they keep the UUID that identifies the
 * logical call. The duration helpers compute elapsed time from the stored start.
 */
package com.tallerex.mobile2019.config;

import com.tallerex.mobile2019.logging.AppLog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public class SwyxCall {

/**
 * Used only by withStateText, to log changes of the status text.
 */
private static final AppLog log = AppLog.forClass(SwyxCall.class);
    /**
     * Every constructor ends in the nine-argument one, which overwrites this value. mergeFrom
     * reassigns it afterwards, so it cannot be final.
     */
    private UUID uuid = UUID.randomUUID();
    public enum CallEventType{
        TYPE_CALLSTATECHANGE,
        TYPE_INCOMINGCALL,
        TYPE_RINGBACKSTART,
        TYPE_RINGSTART,
        TYPE_RINGSTOP,
        TYPE_REMOTEINFO,

    }

    private final int mCallID;
    private final SipCallState mState;
    private final MediaState mMediaState;
    private final String mRemoteInfo;
    private final boolean mInConference;
    private final String mStateText;
    private final CallDirection mDirection;
    /**
     * Zero means the call has not been confirmed yet; getDurationMillis then returns 0 and
     * formatDuration returns the empty string.
     */
    private final long mStartTimeMillis;

    /**
     * Builds a fresh call from a raw remote address, which is normalized first, so a null address
     * throws NullPointerException. Media state starts UNDEFINED, direction starts UNKNOWN unless
     * the state implies one, and a new UUID is generated.
     */
    public SwyxCall(int callID, String remoteInfo, SipCallState state) {
        this(callID,
                state,
                MediaState.UNDEFINED,
                normalizeAddress(remoteInfo),
                CallDirection.UNKNOWN,
                null,
                false,
                0L,
                UUID.randomUUID()
        );
    }

    public SwyxCall(int callID, SipCallState state, MediaState mediaState, String remoteInfo, CallDirection direction, String stateText, boolean inConference, long callStartTime, UUID uuid) {
        this.mCallID = callID;
        this.mState = state;
        this.mMediaState = mediaState;
        this.mRemoteInfo = remoteInfo;
        this.mStateText = stateText;
        this.mDirection = deriveDirection(state, direction);
        this.mInConference = inConference;
        this.mStartTimeMillis = resolveStartTime(state, callStartTime);
        this.uuid = uuid;
    }

    /**
     * Overrides the given direction only for INCOMINGCALL, which gives INCOMING, and CALLING,
     * which gives OUTGOING. Other states keep the direction passed in, so a call created as
     * CALLING stays OUTGOING after withState(CONFIRMED).
     */
    private static CallDirection deriveDirection(SipCallState state, CallDirection mDirection) {
        switch (state) {
            case INCOMINGCALL:
                mDirection = CallDirection.INCOMING;
                break;
            case CALLING:
                mDirection = CallDirection.OUTGOING;
                break;
            default:
                break;
        }
        return mDirection;
    }

    // the start time is taken when the call gets confirmed
    private static long resolveStartTime(SipCallState state, long callStartTime) {
        // Example: a copy built with CONFIRMED and start 0 takes the current time. Later copies
        // pass that nonzero value back in and keep it, so the timer starts only once.
        return (state == SipCallState.CONFIRMED && callStartTime == 0L)
                ? System.currentTimeMillis()
                : callStartTime;
    }

    /**
     * Works like the three-argument constructor but also takes the media state and conference
     * flag, and stores remoteInfo as given without normalizing it.
     */
    public SwyxCall(int callID, SipCallState state, MediaState mediaState, String mRemoteInfo, boolean mInConference) {
        this(callID,
                state,
                mediaState,
                mRemoteInfo,
                CallDirection.UNKNOWN,
                null,
                mInConference,
                0L,
                UUID.randomUUID());
    }
    /**
     * Lowercases the address, cuts it at the first '@', then drops everything up to and including
     * "sip:", using the index found before the cut. Example: "SIP:Alice@host" becomes
     * "sip:alice@host", then "sip:alice", then "alice". An address with neither marker is only
     * lowercased.
     */
    public static String normalizeAddress(String address) {

        String normalizedAddress = address.toLowerCase();

        int colon = normalizedAddress.indexOf("sip:");
        int more = normalizedAddress.indexOf("@");

        if (more != -1) {
            normalizedAddress = normalizedAddress.substring(0, more);
        }

        if (colon != -1) {
            normalizedAddress = normalizedAddress.substring(colon + 4);
        }

        return normalizedAddress;
    }


    public CallDirection getDirection() {
        return mDirection;
    }

    public int getCallId() {
        return mCallID;
    }

    public MediaState getMediaState() {
        return mMediaState;
    }

    public SipCallState getState() {
        return mState;
    }

    public String formatDuration(SimpleDateFormat formatter) {
        if (mStartTimeMillis == 0)
            return "";
        Date date = new Date();
        // For a formatter in the default time zone, subtracting the raw offset makes it show pure
        // elapsed time; 65,000 ms with pattern mm:ss gives "01:05".
        date.setTime(this.getDurationMillis() - TimeZone.getDefault().getRawOffset());
        return formatter.format(date);
    }

    public long getDurationMillis() {
        if (mStartTimeMillis == 0)
            return 0;
        return System.currentTimeMillis() - mStartTimeMillis;
    }


    public String getRemoteInfo() {
        return mRemoteInfo;
    }

    public String getStateText() {
        return mStateText;
    }

    public boolean isInConference() {
        return mInConference;
    }

    /**
     * Counts a signalled incoming call, or an incoming call in the EARLY phase, as ringing; an
     * EARLY outgoing call is not ringing.
     */
    public boolean isRinging() {
        return (getState() == SipCallState.INCOMINGCALL)
                || ((getState() == SipCallState.EARLY) && (getDirection() == CallDirection.INCOMING));
    }

    /**
     * A null media state is stored as UNDEFINED. When the value does not change, this same
     * instance is returned instead of a copy.
     */
    public SwyxCall withMediaState(MediaState mediaState) {
        final MediaState state =
                (mediaState == null)
                        ? MediaState.UNDEFINED
                        : mediaState;
        if (state == this.mMediaState)
            return this;
        return new SwyxCall(mCallID,
                mState,
                state,
                mRemoteInfo,
                mDirection,
                mStateText,
                mInConference,
                mStartTimeMillis,
                uuid);
    }

    /**
     * Enum constants compare by identity. The copy runs deriveDirection and resolveStartTime
     * again, so a move to CONFIRMED with no start time stamps the current time.
     */
    public SwyxCall withState(SipCallState callState) {
        if (this.mState == callState)
            return this;
        return new SwyxCall(mCallID,
                callState,
                mMediaState,
                mRemoteInfo,
                mDirection,
                mStateText,
                mInConference,
                mStartTimeMillis,
                uuid);
    }

    public SwyxCall withInConference(boolean inConference) {
        if (Objects.equals(inConference, this.mInConference))
            return this;
        return new SwyxCall(mCallID,
                mState,
                mMediaState,
                mRemoteInfo,
                mDirection,
                mStateText,
                inConference,
                mStartTimeMillis,
                uuid);
    }

    public SwyxCall withRemoteInfo(String remoteInfo) {
        if (Objects.equals(remoteInfo, this.mRemoteInfo))
            return this;
        return new SwyxCall(
                mCallID,
                mState,
                mMediaState,
                remoteInfo,
                mDirection,
                mStateText,
                mInConference,
                mStartTimeMillis,
                uuid);
    }

    public SwyxCall withStateText(String text) {
        if (Objects.equals(text, this.mStateText))
            return this;
        // Logged at debug level only when the text actually differs.
        log.debug("setStateText: " + text);
        return new SwyxCall(
                mCallID,
                mState,
                mMediaState,
                mRemoteInfo,
                mDirection,
                text,
                mInConference,
                mStartTimeMillis,
                uuid);
    }

    /**
     * Applies the remote info, conference flag, status text, call state and media state of
     * updatedCall, in that order. This call's id and UUID are kept, and so is its start time
     * unless the new state is CONFIRMED with none set. The direction also stays unless the new
     * state is INCOMINGCALL or CALLING. If nothing differs, this same instance comes back.
     */
    public SwyxCall mergeFrom(SwyxCall updatedCall) {
        SwyxCall base = this.withRemoteInfo(updatedCall.getRemoteInfo())
                .withInConference(updatedCall.isInConference())
                .withStateText(updatedCall.getStateText())
                .withState(updatedCall.getState())
                .withMediaState(updatedCall.getMediaState());
        // The with-methods already pass the UUID along; this line makes the result carry this
        // call's UUID in every case.
        base.uuid = this.uuid;
        return base;
    }

    @Override
    public String toString() {
        return "SwyxCall{" +
                "mCallID=" + mCallID +
                ", mState=" + mState +
                ", mMediaState=" + mMediaState +
                ", mRemoteInfo='" + mRemoteInfo + '\'' +
                ", mInConference=" + mInConference +
                ", mStateText='" + mStateText + '\'' +
                ", mDirection=" + mDirection +
                ", mStartTimeMillis=" + mStartTimeMillis +
                ", uId=" + uuid +
                '}';
    }
}
