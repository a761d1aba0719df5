/*
 * Bridges Java and the native pjsua2-based SIP stack loaded in the static block. Public wrapper
 * methods log a start line, call the matching native method, and log an end line with any result.
 * Event methods do the reverse: they log, then add a typed message to a per-instance queue, which
 * delivers to the SipCallbacks it was started with. initSwyxNativeWrapperExt starts that queue
 * before native initialisation, and destroyPjsipNativeWrapper stops it before native teardown. All
 * sequence log lines share one tag and name the current thread, so calls in both directions can be
 * followed in order.
 */
package com.tallerex.mobile2019.data.sip;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.media.ThreadInfo;
import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageCallMediaState;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageCallState;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageError;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageIncomingCall;
import com.tallerex.mobile2019.data.sip.messages.NativeMessagePresenceCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRemoteInfo;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRingBackStartCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRingBusyStartCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRingHangupStartCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRingStartCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageRingStopCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessageSipAccountLoginCallback;
import com.tallerex.mobile2019.data.sip.messages.NativeMessagesQueue;

import java.util.Locale;

public class NativeCalls {

    /**
     * Prefix of every line written by the four sequence log helpers; filtering on it isolates the
     * call-by-call trace from other AppLog output.
     */
    private static final String j2NLogTag = "NativeCallsSequence";

    private final static AppLog LOGGER = AppLog.forClass(NativeCalls.class);


    /**
     * Concatenates each entity's toString() with no separator, so two entities rendering as "A"
     * and "B" give "AB", and an empty array gives "". The array and every element must be
     * non-null, since the for-each loop and toString() dereference them.
     */
    private static String SerializeCallEntities(SwyxCallEntity[] callEntities) {
        StringBuilder callEntitiesString = new StringBuilder();
        for (SwyxCallEntity callEntity : callEntities) {
            callEntitiesString.append(callEntity.toString());
        }
        return callEntitiesString.toString();
    }

    /**
     * Writes at info level "NativeCallsSequence N2J start <type> (thread:<description>)"; every
     * queuing event method calls it before adding its message. The four helpers differ only in
     * direction and in the start/end word; "end" is followed by two spaces, so it is as wide as
     * "start" and the columns line up.
     */
    private static void logN2JCallStart(String type) {
        LOGGER.info(j2NLogTag + " N2J start " + new StringBuilder().append(type).append(" (thread:").append(ThreadInfo.describeCurrentThread()).append(")").toString());
    }

    private static void logN2JCallEnd(String type) {
        LOGGER.info(j2NLogTag + " N2J end  " + new StringBuilder().append(type).append(" (thread:").append(ThreadInfo.describeCurrentThread()).append(")").toString());
    }

    /**
     * Java-to-native counterpart: a wrapper calls it before its native call, and calls
     * logJ2NCallEnd afterwards with any result appended to the type text.
     */
    private static void logJ2NCallStart(String type) {
        LOGGER.info(j2NLogTag + " J2N start " + new StringBuilder().append(type).append(" (thread:").append(ThreadInfo.describeCurrentThread()).append(")").toString());
    }

    private static void logJ2NCallEnd(String type) {
        LOGGER.info(j2NLogTag + " J2N end  " + new StringBuilder().append(type).append(" (thread:").append(ThreadInfo.describeCurrentThread()).append(")").toString());
    }

    /**
     * Logs at debug level rather than info, with the detailed thread description followed by " =>"
     * and the given name. Most wrappers and every queuing event method call it before their
     * sequence line.
     */
    public static void logThreadSignature(String nativeMethod) {
        LOGGER.debug(ThreadInfo.describeThreadDetails() + " =>" + nativeMethod);
    }

    /**
     * Load native components
     */
    static {
        // Runs once, when the class is initialised and before any instance exists, so the native
        // libraries are present before a native method is called. Libraries load one at a time in
        // this order. If one cannot be found, System.loadLibrary throws UnsatisfiedLinkError, the
        // later libraries are not loaded, and class initialisation fails.
        LOGGER.debug("loading crypto");
        System.loadLibrary("crypto");

        LOGGER.debug("loading ssl");
        System.loadLibrary("ssl");

        LOGGER.debug("loading opus");
        System.loadLibrary("opus");

        LOGGER.debug("loading pjsua2");
        System.loadLibrary("pjsua2");

        LOGGER.debug("loading native");
        System.loadLibrary("data");

    }

    /**
     * Owned by this instance: initSwyxNativeWrapperExt starts it with the callbacks, every queuing
     * event method adds to it, and destroyPjsipNativeWrapper stops it.
     */
    private final NativeMessagesQueue nativeMessagesQueue = new NativeMessagesQueue();

    /**
     * Private; only initSwyxNativeWrapperExt calls it, and only after the queue has been started.
     */
    private native void initPjsipNativeExt(String userAgent, String OS, String Language, String localIP, String Mac, int localPort, int logLevel, String pushServer, String pushToken);

    public void initSwyxNativeWrapperExt(final SipCallbacks callbacks,
                                         String userAgent,
                                         String OS,
                                         String Language,
                                         String localIP,
                                         String Mac,
                                         int localPort,
                                         int logLevel,
                                         String pushServer,
                                         String pushToken) {
        logThreadSignature("initSwyxNativeWrapper");
        // The start line formats the connection parameters with the default locale, so %d for the
        // port may use locale-specific digits. logLevel, pushServer and pushToken are left out of
        // it.
        logJ2NCallStart("initSwyxNativeWrapper" + String.format(Locale.getDefault(),
                "userAgent: %s, os: %s, language: %s, myip: %s, mac: %s, port: %d",
                userAgent, OS, Language, localIP, Mac, localPort));
        // Started before initPjsipNativeExt, so a message added by an event method during or after
        // native initialisation already finds a running queue with callbacks attached.
        nativeMessagesQueue.startProcessingMessages(callbacks);
        initPjsipNativeExt(userAgent, OS, Language, localIP, Mac, localPort, logLevel, pushServer, pushToken);
        logJ2NCallEnd("initSwyxNativeWrapper");
    }


    public native void createSipAccountNative(String account_id, String registrar, String realm, String name, String password, String sipProxy, String uid, int keepAlive, String pushToken, String tenantDomain);

    public void createSipAccountNativeWrapper(String account_id, String registrar, String realm, String name,
                                              String password, String sipProxy, String uid, int keepAlive, String pushToken, String tenantDomain) {
        logThreadSignature("createSipAccountNativeWrapper");
        // The start line includes every argument except the password.
        logJ2NCallStart("createSipAccountNativeWrapper " + String.format(Locale.getDefault(), "id: %s, registrar: %s, realm: %s, name: %s, sipproxy: %s, uid: %s, keepAlive: %d, pushToken: %s, tenantDomain: %s",
                account_id, registrar, realm, name, sipProxy, uid, keepAlive, pushToken, tenantDomain));
        createSipAccountNative(account_id, registrar, realm, name, password, sipProxy, uid, keepAlive, pushToken, tenantDomain);
        logJ2NCallEnd("createSipAccountNativeWrapper");
    }


    public native SwyxCallEntity[] getActiveCallsNative();

    public SwyxCallEntity[] getActiveCallsNativeWrapper() {
        logThreadSignature("getActiveCallsNativeWrapper");
        logJ2NCallStart("getActiveCallsNativeWrapper");
        SwyxCallEntity[] ret = getActiveCallsNative();
        // The native array is serialised into the end line, so it must be non-null with non-null
        // entries; an empty array adds nothing after the name. The same array is then returned to
        // the caller.
        logJ2NCallEnd("getActiveCallsNativeWrapper" + SerializeCallEntities(ret));
        return ret;
    }

    public native int getCurrentCallIdNative();

    /**
     * Unlike most wrappers, this one logs no thread signature. The id from native code is logged
     * and returned unchanged.
     */
    public int getCurrentCallIdNativeWrapper() {
        logJ2NCallStart("getCurrentCallIdNativeWrapper");
        int ret = getCurrentCallIdNative();
        logJ2NCallEnd("getCurrentCallIdNativeWrapper " + ret);
        return ret;
    }

    public native int getLastModifiedCallIdNative();

    public int getLastModifiedCallIdNativeWrapper() {
        logJ2NCallStart("getLastModifiedCallIdNativeWrapper");
        int ret = getLastModifiedCallIdNative();
        logJ2NCallEnd("getLastModifiedCallIdNativeWrapper " + ret);
        return ret;
    }

    /**
     * The two version queries and isSipAccountValid have no wrapper, so calling them writes no
     * sequence log lines.
     */
    public native String getPNSVersionInfoNative();

    public native String getServerVersionInfoNative();

    public native boolean isSipAccountValid();

    public native int makeCallNative(String destination, String displayName, boolean hasVideo, String accoundID);

    /**
     * The destination, display name, video flag and account id all appear in the start line. The
     * int from native code is returned as is.
     */
    public int makeCallNativeWrapper(String destination, String displayName, boolean hasVideo, String accountId) {
        logThreadSignature("makeCallNativeWrapper");
        logJ2NCallStart("makeCallNativeWrapper " + destination + ", " + displayName + ", " + hasVideo + ",  " + accountId);
        int ret = makeCallNative(destination, displayName, hasVideo, accountId);
        logJ2NCallEnd("makeCallNativeWrapper " + ret);
        return ret;
    }

    public native int makeConfCallBetweenTwoCallsNative(int Call1Id, int Call2Id);

    /**
     * Takes two call ids and passes them to native code in the same order. The int result is
     * logged and returned unchanged.
     */
    public int makeConfCallBetweenTwoCallsNativeWrapper(int Call1Id, int Call2Id) {
        logThreadSignature("makeConfCallBetweenTwoCallsNativeWrapper");
        logJ2NCallStart("makeConfCallBetweenTwoCallsNativeWrapper " + Call1Id + ", " + Call2Id);
        int ret = makeConfCallBetweenTwoCallsNative(Call1Id, Call2Id);
        logJ2NCallEnd("makeConfCallBetweenTwoCallsNativeWrapper " + ret);
        return ret;
    }

    public native boolean isConferenceRunningNative();

    public boolean isConferenceRunningNativeWrapper() {
        logThreadSignature("isConferenceRunningNativeWrapper");
        logJ2NCallStart("isConferenceRunningNativeWrapper");
        boolean ret = isConferenceRunningNative();
        logJ2NCallEnd("isConferenceRunningNativeWrapper " + ret);
        return ret;
    }

    public native boolean isMicrophoneOnNative();

    /**
     * Microphone state and mute/unmute wrappers skip the thread signature and log only the
     * sequence lines around the native call.
     */
    public boolean isMicrophoneOnNativeWrapper() {
        logJ2NCallStart("isMicrophoneOnNativeWrapper");
        boolean ret = isMicrophoneOnNative();
        logJ2NCallEnd("isMicrophoneOnNativeWrapper " + ret);
        return ret;
    }

    public native void muteMicrophoneNative();

    public void muteMicrophoneNativeWrapper() {
        logJ2NCallStart("muteMicrophoneNativeWrapper");
        muteMicrophoneNative();
        logJ2NCallEnd("muteMicrophoneNativeWrapper ");
    }

    public native boolean removeSipAccountNative(int accoountID);

    /**
     * Writes an extra debug line with the account id before the sequence start line, then returns
     * the native boolean unchanged.
     */
    public boolean removeSipAccountNativeWrapper(int accountId) {
        logThreadSignature("removeSipAccountNativeWrapper");
        LOGGER.debug("removeSipAccountNativeWrapper(): accountID: " + accountId);
        logJ2NCallStart("removeSipAccountNativeWrapper");
        boolean res = removeSipAccountNative(accountId);
        logJ2NCallEnd("removeSipAccountNativeWrapper " + res);
        return res;
    }

    public native void sendDTMFNative(int callId, String digits);

    public void sendDTMFNativeWrapper(int callId, String digits) {
        logThreadSignature("makeCasendDTMFNativeWrapperll");
        logJ2NCallStart("sendDTMFNativeWrapper " + callId + ", " + digits);
        sendDTMFNative(callId, digits);
        logJ2NCallEnd("sendDTMFNativeWrapper ");
    }

    public native void sipUpdateRegister(boolean flag);

    public void sipUpdateRegisterNativeWrapper(boolean flag) {
        logThreadSignature("sipRegisterNativeWrapper");
        // Native validity is checked before any re-registration. When the account is not valid,
        // sipUpdateRegister is not called and only this debug line records the attempt.
        boolean isSipAccountValid = isSipAccountValid();
        LOGGER.debug("isSipAccountValid:" + isSipAccountValid);
        if (isSipAccountValid) {
            logJ2NCallStart("sipRegisterNativeWrapper " + flag);
            sipUpdateRegister(flag);
            logJ2NCallEnd("sipRegisterNativeWrapper");
        }
    }

    public native void transferNative(int callID, int destCallId);

    /**
     * fromCallID is passed as the native callID and toCallID as destCallId.
     * transferSipNativeWrapper transfers one call to a SIP address instead.
     */
    public void transferNativeWrapper(int fromCallID, int toCallID) {
        logThreadSignature("transferNativeWrapper");
        logJ2NCallStart("transferNativeWrapper " + fromCallID + ", " + toCallID);
        transferNative(fromCallID, toCallID);
        logJ2NCallEnd("transferNativeWrapper ");
    }

    public native void transferSipNative(int callId, String destination);

    public void transferSipNativeWrapper(int callId, String sipAddress) {
        logThreadSignature("transferSipNativeWrapper");
        logJ2NCallStart("transferSipNativeWrapper " + callId + ", " + sipAddress);
        transferSipNative(callId, sipAddress);
        logJ2NCallEnd("transferSipNativeWrapper ");
    }

    public native void unMuteMicrophoneNative();

    public void unMuteMicrophoneNativeWrapper() {
        logJ2NCallStart("unMuteMicrophoneNativeWrapper");
        unMuteMicrophoneNative();
        logJ2NCallEnd("unMuteMicrophoneNativeWrapper ");
    }

    public native void destroyPjsipNative(boolean restart);

    public void destroyPjsipNativeWrapper(boolean restart) {
        logThreadSignature("destroyPjsipNativeWrapper");
        // The queue is stopped first and native teardown runs afterwards; the restart flag is
        // passed through unchanged.
        nativeMessagesQueue.stopProcessingMessages();
        logJ2NCallStart("destroyPjsipNativeWrapper " + restart);
        destroyPjsipNative(restart);
        logJ2NCallEnd("destroyPjsipNativeWrapper");
    }

    public native void answerCallNative(int callId);

    public void answerCallNativeWrapper(int callId) {
        logJ2NCallStart("answerCallNativeWrapper " + callId);
        answerCallNative(callId);
        logJ2NCallEnd("answerCallNativeWrapper");
    }

    public native String getCallStatisticsNative(int callId);

    public String getCallStatisticsNativeWrapper(int callId) {
        logThreadSignature("getCallStatisticsNativeWrapper");
        logJ2NCallStart("getCallStatisticsNativeWrapper " + callId);
        String ret = getCallStatisticsNative(callId);
        // The whole statistics string returned by native code is written into the end line, then
        // returned.
        logJ2NCallEnd("getCallStatisticsNativeWrapper " + ret);
        return ret;
    }

    public native void holdCallNative(int callId);

    public void holdCallNativeWrapper(int callId) {
        logThreadSignature("holdCallNativeWrapper");
        logJ2NCallStart("holdCallNativeWrapper " + callId);
        holdCallNative(callId);
        logJ2NCallEnd("holdCallNativeWrapper");
    }

    public native void unholdCallNative(int callId);

    public void unholdCallNativeWrapper(int callId) {
        logThreadSignature("unholdCallNativeWrapper");
        logJ2NCallStart("unholdCallNativeWrapper " + callId);
        unholdCallNative(callId);
        logJ2NCallEnd("unholdCallNativeWrapper");
    }

    public native void callBeginNative(int callId);

    public void callBeginNativeWrapper(int callId) {
        logThreadSignature("callBeginNativeWrapper");
        logJ2NCallStart("callBeginNativeWrapper " + callId);
        callBeginNative(callId);
        logJ2NCallEnd("callBeginNativeWrapper");
    }

    public native void callEndNative(int callId);

    public void callEndNativeWrapper(int callId) {
        logThreadSignature("callEndNativeWrapper");
        logJ2NCallStart("callEndNativeWrapper " + callId);
        callEndNative(callId);
        logJ2NCallEnd("callEndNativeWrapper");
    }

    public native void hangUpAllNative();

    public void hangUpAllNativeWrapper() {
        logThreadSignature("hangUpAllNativeWrapper");
        logJ2NCallStart("hangUpAllNativeWrapper");
        hangUpAllNative();
        logJ2NCallEnd("hangUpAllNativeWrapper ");
    }

    public native void hangUpCallNative(int callId, int statusCode);

    /**
     * Passes the call id and status code to native code in that order, logging both but no thread
     * signature.
     */
    public void hangUpCallNativeWrapper(int callId, int statusCode) {
        logJ2NCallStart("hangUpCallNativeWrapper " + callId + ", " + statusCode);
        hangUpCallNative(callId, statusCode);
        logJ2NCallEnd("hangUpCallNativeWrapper ");
    }

    public native boolean setBusyOverrideNative(boolean enable);

    /**
     * Returns the native boolean for the requested busy-override setting and writes it into the
     * end line.
     */
    public boolean setBusyOverrideNativeWrapper(boolean enable) {
        logJ2NCallStart("setBusyOverrideNativeWrapper " + enable);
        boolean ret = setBusyOverrideNative(enable);
        logJ2NCallEnd("setBusyOverrideNativeWrapper " + ret);
        return ret;
    }

    /**
     * Receiver the message queue is started with in initSwyxNativeWrapperExt. Its methods take the
     * same kinds of arguments as the event methods below, for example a call id with the
     * active-call snapshot, or a name with a status code.
     */
    public interface SipCallbacks {
        void fireIncomingCall(int callId, SwyxCallEntity[] activeCalls);

        void onSipAccountLoginStateChanged(boolean isLogin, int statusCode);

        void fireCallStateChanged(int callId, SwyxCallEntity[] activeCalls);

        void fireRemoteInfoChanged(int callId, SwyxCallEntity[] activeCalls);

        void fireOnPresenceCallback(String number, int presence);

        void onRingStartCallbackForListener(int callId, SwyxCallEntity[] activeCalls);

        void onRingStopCallbackForListener(int callId, SwyxCallEntity[] activeCalls);

        void onRingBackStartCallbackForListener(int callId, SwyxCallEntity[] activeCalls);

        void onRingBusyStartCallbackForListener(int callId);

        void onRingHangupStartCallbackForListener(int callId);

        void error(String errorName, int statusCode);
    }

    /**
     * Every queuing event method follows one pattern: thread signature, sometimes a debug line,
     * N2J start line, one message object built from the arguments added to the queue, then N2J end
     * line. None of them calls SipCallbacks directly.
     */
    public void inComingCall(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("inComingCall");
        LOGGER.debug("inComingCall(): callId: " + callId);
        // activeCalls is serialised into the log before it is queued, so it must be non-null with
        // non-null entries.
        logN2JCallStart("inComingCall" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageIncomingCall(callId, activeCalls));
        logN2JCallEnd("inComingCall");
    }

    public void sipAccountLoginCallback(boolean loggedIn, int statusCode) {
        logThreadSignature("sipAccountLoginCallback");
        // pString already begins with "loggedIn: ", so the debug line repeats that label; for
        // example, true and 200 give "sipAccountLoginCallback(): loggedIn: loggedIn: true status:
        // 200".
        String pString = "loggedIn: " + loggedIn + " status: " + statusCode;
        LOGGER.debug("sipAccountLoginCallback(): loggedIn: " + pString);
        logN2JCallStart("sipAccountLoginCallback loggedIn: " + pString);
        nativeMessagesQueue.addMessage(new NativeMessageSipAccountLoginCallback(loggedIn, statusCode));
        logN2JCallEnd("sipAccountLoginCallback");
    }

    public void callState(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("callState");
        LOGGER.debug("callState(): callId: " + callId);
        logN2JCallStart("callState" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageCallState(callId, activeCalls));
        logN2JCallEnd("callState");
    }

    public void remoteInfo(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("remoteInfo");
        LOGGER.debug("remoteInfo(): callId: " + callId);
        logN2JCallStart("remoteInfo" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageRemoteInfo(callId, activeCalls));
        logN2JCallEnd("remoteInfo");
    }

    /**
     * Carries a number and a presence value instead of a call id, and no active-call snapshot.
     */
    public void presenceCallback(String number, int presence) {
        logThreadSignature("presenceCallback");
        LOGGER.debug("presenceCallback(): username: " + number + " presenceState: " + presence);
        logN2JCallStart("presenceCallback username: " + number + " presenceState: " + presence);
        nativeMessagesQueue.addMessage(new NativeMessagePresenceCallback(number, presence));
        logN2JCallEnd("presenceCallback");
    }

    public void ringStartCallback(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("ringStartCallback");
        LOGGER.debug("ringStartCallback(): callId: " + callId);
        logN2JCallStart("ringStartCallback" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageRingStartCallback(callId, activeCalls));
        logN2JCallEnd("ringStartCallback");
    }

    public void ringStopCallback(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("ringStopCallback");
        LOGGER.debug("ringStopCallback(): callId: " + callId);
        logN2JCallStart("ringStopCallback" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageRingStopCallback(callId, activeCalls));
        logN2JCallEnd("ringStopCallback");
    }

    public void ringBackStartCallback(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("ringBackStartCallback");
        LOGGER.debug("#ringBackStartCallback(): callId: " + callId);
        logN2JCallStart("ringBackStartCallback" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageRingBackStartCallback(callId, activeCalls));
        logN2JCallEnd("ringBackStartCallback");
    }

    /**
     * Busy and hang-up ring events carry only the call id, so their start lines show the id rather
     * than a serialised snapshot.
     */
    public void ringBusyStartCallback(int callId) {
        logThreadSignature("ringBusyStartCallback");
        LOGGER.debug("ringBusyStartCallback(): callId: " + callId);
        logN2JCallStart("ringBusyStartCallback " + callId);
        nativeMessagesQueue.addMessage(new NativeMessageRingBusyStartCallback(callId));
        logN2JCallEnd("ringBusyStartCallback");
    }

    public void ringHangupStartCallback(int callId) {
        logThreadSignature("ringHangupStartCallback");
        LOGGER.debug("ringHangupStartCallback(): callId: " + callId);
        // No separator is placed between the name and the id; for example, callId 7 is logged as
        // "ringHangupStartCallback7".
        logN2JCallStart("ringHangupStartCallback" + callId);
        nativeMessagesQueue.addMessage(new NativeMessageRingHangupStartCallback(callId));
        logN2JCallEnd("ringHangupStartCallback");
    }

    /**
     * Media-state changes are queued like call-state changes, with a call id and the active-call
     * snapshot.
     */
    public void callMediaState(int callId, SwyxCallEntity[] activeCalls) {
        logThreadSignature("callMediaState");
        LOGGER.debug("callMediaState(): callId: " + callId);
        logN2JCallStart("callMediaState" + SerializeCallEntities(activeCalls));
        nativeMessagesQueue.addMessage(new NativeMessageCallMediaState(callId, activeCalls));
        logN2JCallEnd("callMediaState");
    }

    public void error(String errorName, int statusCode) {
        logThreadSignature("error");
        // Logs the name and status code with default-locale formatting, then queues them together
        // as one error message.
        logN2JCallStart("error " + String.format(Locale.getDefault(), "message: %s, value: %d", errorName, statusCode));
        nativeMessagesQueue.addMessage(new NativeMessageError(errorName, statusCode));
        logN2JCallEnd("error");
    }

    /**
     * No Java caller relies on this method; it passes native log output into AppLog at the level
     * native code supplies.
     */
    @SuppressWarnings("unused")
    public void logback(int level, String mgs, String ex) {
        // The level is passed to AppLog unchanged and mgs is not altered. ex is trimmed first, so
        // it must be non-null.
        LOGGER.log(level, mgs, ex.trim());
    }
}
