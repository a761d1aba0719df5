/*
 * Models one call's state: its id, local and remote SipUser, local and remote SDP, call state,
 * direction, six flags and two timestamps. Instances come either from the no-arg constructor,
 * which leaves the state IDLE and the init time 0, or from Builder.build(), which copies every
 * builder value through the public setters and stamps the init time. Switching the state to
 * ESTABLISHED stamps the start time that getDuration counts from. The flags are AtomicBoolean, so
 * a flag set on one thread is seen by reads on others; the plain fields have no such guarantee.
 */
package io.summa.coligo.grid.model;

import java.util.concurrent.atomic.AtomicBoolean;

public class Call{

    public static final String CALL_ID = "call_id";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String WITH = "with";
    public static final String DESTINATION = "destination";
    public static final String SDP_OFFER = "sdp";
    public static final String ICE = "ice";

    private String mCallId;
    private SipUser mLocal;
    private SipUser mRemote;
    private String mSdpLocal;
    private String mSdpRemote;
    /**
     * IDLE holds only for the no-arg constructor; the builder path overwrites it with whatever the
     * builder held, null included.
     */
    private CallState mCallState = CallState.IDLE;
    private CallDirection mCallDirection;
    private AtomicBoolean mIsMicMuted = new AtomicBoolean();
    private AtomicBoolean mIsSpeakerEnabled = new AtomicBoolean();
    private AtomicBoolean mIsLocalHeld = new AtomicBoolean();
    private AtomicBoolean mIsRemoteHeld = new AtomicBoolean();
    private AtomicBoolean mIsGsmHeld = new AtomicBoolean();
    private AtomicBoolean mIsActive = new AtomicBoolean();
    /**
     * Wall-clock millis of construction, set only by the builder constructor; stays 0 for a Call
     * made with new Call().
     */
    private long mInitTime;
    /**
     * Wall-clock millis of the most recent switch to ESTABLISHED; 0 means the call has not been
     * established.
     */
    private long mStartTime;

    public CallDirection getCallDirection() {
        return mCallDirection;
    }

    public String getCallId() {
        return mCallId;
    }

    public CallState getCallState() {
        return mCallState;
    }

    /**
     * Whole seconds since the start time, truncated by integer division: a call established 2,900
     * ms ago gives 2. It is recomputed from the clock on each call, so it keeps rising as long as
     * the start time stays set, whatever the current state.
     */
    public long getDuration() {
        if (mStartTime == 0)
            return 0;
        return (System.currentTimeMillis() - mStartTime) / 1000;
    }

    public long getInitTime() {
        return mInitTime;
    }

    public SipUser getLocal() {
        return mLocal;
    }

    public SipUser getRemote() {
        return mRemote;
    }

    public String getSdpLocal() {
        return mSdpLocal;
    }

    public String getSdpRemote() {
        return mSdpRemote;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public boolean isActive() {
        return mIsActive.get();
    }

    public boolean isGsmHeld() {
        return mIsGsmHeld.get();
    }

    public boolean isLocalHeld() {
        return mIsLocalHeld.get();
    }

    public boolean isMicMuted() {
        return mIsMicMuted.get();
    }

    public boolean isRemoteHeld() {
        return mIsRemoteHeld.get();
    }

    public boolean isSpeakerEnabled() {
        return mIsSpeakerEnabled.get();
    }

    /**
     * True when either the local or the remote hold flag is set; the GSM hold flag does not count
     * here.
     */
    public boolean isUniversalHeld() {
        return mIsLocalHeld.get() || mIsRemoteHeld.get();
    }

    public void setActive(boolean active) {
        mIsActive.set(active);
    }

    public void setCallDirection(CallDirection mCallDirection) {
        this.mCallDirection = mCallDirection;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    /**
     * Each assignment of ESTABLISHED restamps the start time, so setting it twice restarts the
     * duration from the second call; other states leave the stamp as it was.
     */
    public void setCallState(CallState state) {
        if (state == CallState.ESTABLISHED)
            mStartTime = System.currentTimeMillis();
        mCallState = state;
    }

    public void setIsGsmHeld(boolean isGsmHeld) {
        mIsGsmHeld.set(isGsmHeld);
    }

    public void setLocal(SipUser local) {
        mLocal = local;
    }

    public void setLocalHeld(boolean localHeld) {
        mIsLocalHeld.set(localHeld);
    }

    public void setMicMuted(boolean micMuted) {
        mIsMicMuted.set(micMuted);
    }

    public void setRemote(SipUser remote) {
        mRemote = remote;
    }

    public void setRemoteHeld(boolean remoteHeld) {
        mIsRemoteHeld.set(remoteHeld);
    }

    public void setSdpLocal(String sdpLocal) {
        mSdpLocal = sdpLocal;
    }

    public void setSdpRemote(String sdpRemote) {
        mSdpRemote = sdpRemote;
    }

    public void setSpeakerEnabled(boolean speakerEnabled) {
        mIsSpeakerEnabled.set(speakerEnabled);
    }

    @Override
    public String toString() {
        // Includes the live duration, so the same call printed a second apart can show different
        // values; each AtomicBoolean prints its current true or false value.
        return "Call{" +
                "mCallId='" + mCallId + '\'' +
                ", mLocal=" + mLocal +
                ", mRemote=" + mRemote +
                ", mDuration=" + getDuration() +
                ", mSdpLocal='" + mSdpLocal + '\'' +
                ", mSdpRemote='" + mSdpRemote + '\'' +
                ", mCallState=" + mCallState +
                ", mCallDirection=" + mCallDirection +
                ", mIsMicMuted=" + mIsMicMuted +
                ", mIsSpeakerEnabled=" + mIsSpeakerEnabled +
                ", mIsLocalHeld=" + mIsLocalHeld +
                ", mIsRemoteHeld=" + mIsRemoteHeld +
                ", mIsGsmHeld=" + mIsGsmHeld +
                ", mIsActive=" + mIsActive +
                '}';
    }

    public Call(){
    }
    
    /**
     * Copies each builder value through the public setters, so setCallState applies here too: a
     * builder state of ESTABLISHED stamps the start time at build. The init time is stamped last,
     * after all values are copied.
     */
    private Call(Builder builder) {
        this();
        mIsMicMuted = new AtomicBoolean();
        mIsSpeakerEnabled = new AtomicBoolean();
        mIsLocalHeld = new AtomicBoolean();
        mIsRemoteHeld = new AtomicBoolean();
        mIsGsmHeld = new AtomicBoolean();
        mIsActive = new AtomicBoolean();
        setCallId(builder.mCallId);
        setLocal(builder.mLocal);
        setRemote(builder.mRemote);
        setSdpLocal(builder.mSdpLocal);
        setSdpRemote(builder.mSdpRemote);
        // A builder with no state set passes null here, replacing the IDLE default.
        setCallState(builder.mCallState);
        setCallDirection(builder.mCallDirection);
        setMicMuted(builder.mIsMicMuted);
        setSpeakerEnabled(builder.mIsSpeakerEnabled);
        setLocalHeld(builder.mIsLocalHeld);
        setRemoteHeld(builder.mIsRemoteHeld);
        setIsGsmHeld(builder.mIsGsmHeld);
        setActive(builder.mIsActive);
        mInitTime = System.currentTimeMillis();
    }

    /**
     * Collects values through chainable setters; booleans default to false and references to null.
     * Each build() makes a new Call with its own flags, while SipUser objects are shared by
     * reference.
     */
    public static final class Builder {
        private String mCallId;
        private SipUser mLocal;
        private SipUser mRemote;
        private String mSdpLocal;
        private String mSdpRemote;
        private CallState mCallState;
        private CallDirection mCallDirection;
        private boolean mIsMicMuted;
        private boolean mIsSpeakerEnabled;
        private boolean mIsLocalHeld;
        private boolean mIsRemoteHeld;
        private boolean mIsGsmHeld;
        private boolean mIsActive;

        public Builder() {
        }

        public Call build() {
            return new Call(this);
        }

        public Builder setActive(boolean val) {
            mIsActive = val;
            return this;
        }

        public Builder setCallDirection(CallDirection val) {
            mCallDirection = val;
            return this;
        }

        public Builder setCallId(String val) {
            mCallId = val;
            return this;
        }

        public Builder setCallState(CallState val) {
            mCallState = val;
            return this;
        }

        public Builder setIsGsmHeld(boolean val) {
            mIsGsmHeld = val;
            return this;
        }

        public Builder setLocal(SipUser val) {
            mLocal = val;
            return this;
        }

        public Builder setLocalHeld(boolean val) {
            mIsLocalHeld = val;
            return this;
        }

        public Builder setMicMuted(boolean val) {
            mIsMicMuted = val;
            return this;
        }

        public Builder setRemote(SipUser val) {
            mRemote = val;
            return this;
        }

        public Builder setRemoteHeld(boolean val) {
            mIsRemoteHeld = val;
            return this;
        }

        public Builder setSdpLocal(String val) {
            mSdpLocal = val;
            return this;
        }

        public Builder setSdpRemote(String val) {
            mSdpRemote = val;
            return this;
        }

        public Builder setSpeakerEnabled(boolean val) {
            mIsSpeakerEnabled = val;
            return this;
        }
    }

    /**
     * Neither constructor defaults the direction, so a Call's direction is null until one is set.
     */
    public enum CallDirection{
        INCOMING,
        OUTGOING
    }
}
