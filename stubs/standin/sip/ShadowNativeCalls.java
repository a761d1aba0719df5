// Stand-in for the native SIP layer (libpjsua2 + the product's libdata JNI wrapper, with crypto,
// ssl and opus) behind com.tallerex.mobile2019.data.sip.NativeCalls: a Robolectric shadow of its
// 29 native methods. Robolectric turns System.loadLibrary into a no-op for the instrumented class;
// the SIP signalling is played by Pbx, which calls back through NativeCalls' own handler methods.
package standin.sip;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Forwards the shadowed native methods of the NativeCalls instance that Robolectric injects as
 * realObject to the matching Pbx method, so results and callbacks come from Pbx. callBeginNative
 * and callEndNative do nothing. hangUpAllNative hangs up each call listed at that moment with
 * status 0.
 */
@Implements(value = NativeCalls.class, isInAndroidSdk = false)
public class ShadowNativeCalls {

    @RealObject
    private NativeCalls realObject;

    @Implementation
    protected void initPjsipNativeExt(String userAgent, String os, String language, String localIP, String mac,
                                      int localPort, int logLevel, String pushServer, String pushToken) {
        Pbx.init(realObject);
    }

    @Implementation
    protected void createSipAccountNative(String accountId, String registrar, String realm, String name,
                                          String password, String sipProxy, String uid, int keepAlive,
                                          String pushToken, String tenantDomain) {
        Pbx.Binding b = new Pbx.Binding();
        b.accountId = accountId;
        b.registrar = registrar;
        b.realm = realm;
        b.user = name;
        b.proxy = sipProxy;
        b.uid = uid;
        b.pushToken = pushToken;
        b.tenantDomain = tenantDomain;
        Pbx.register(b, password);
    }

    @Implementation
    protected SwyxCallEntity[] getActiveCallsNative() {
        return Pbx.activeCalls();
    }

    @Implementation
    protected int getCurrentCallIdNative() {
        return Pbx.currentCallId();
    }

    @Implementation
    protected int getLastModifiedCallIdNative() {
        return Pbx.lastModifiedCallId();
    }

    @Implementation
    protected String getPNSVersionInfoNative() {
        return Pbx.pnsVersion();
    }

    @Implementation
    protected String getServerVersionInfoNative() {
        return Pbx.serverVersion();
    }

    @Implementation
    protected boolean isSipAccountValid() {
        return Pbx.isAccountValid();
    }

    @Implementation
    protected int makeCallNative(String destination, String displayName, boolean hasVideo, String accountId) {
        return Pbx.makeCall(destination);
    }

    @Implementation
    protected int makeConfCallBetweenTwoCallsNative(int call1Id, int call2Id) {
        return Pbx.conference(call1Id, call2Id);
    }

    @Implementation
    protected boolean isConferenceRunningNative() {
        return Pbx.isConferenceRunning();
    }

    @Implementation
    protected boolean isMicrophoneOnNative() {
        return Pbx.isMicrophoneOn();
    }

    @Implementation
    protected void muteMicrophoneNative() {
        Pbx.setMicrophoneOn(false);
    }

    @Implementation
    protected void unMuteMicrophoneNative() {
        Pbx.setMicrophoneOn(true);
    }

    @Implementation
    protected boolean removeSipAccountNative(int accountId) {
        return Pbx.removeAccount();
    }

    @Implementation
    protected void sendDTMFNative(int callId, String digits) {
        Pbx.dtmf(callId, digits);
    }

    @Implementation
    protected void sipUpdateRegister(boolean flag) {
        Pbx.updateRegister();
    }

    @Implementation
    protected void transferNative(int callId, int destCallId) {
        Pbx.transfer(callId, destCallId);
    }

    @Implementation
    protected void transferSipNative(int callId, String destination) {
        Pbx.transferTo(callId, destination);
    }

    @Implementation
    protected void destroyPjsipNative(boolean restart) {
        Pbx.destroy(restart);
    }

    @Implementation
    protected void answerCallNative(int callId) {
        Pbx.answer(callId);
    }

    @Implementation
    protected String getCallStatisticsNative(int callId) {
        return Pbx.statistics(callId);
    }

    @Implementation
    protected void holdCallNative(int callId) {
        Pbx.hold(callId, true);
    }

    @Implementation
    protected void unholdCallNative(int callId) {
        Pbx.hold(callId, false);
    }

    @Implementation
    protected void callBeginNative(int callId) {
    }

    @Implementation
    protected void callEndNative(int callId) {
    }

    @Implementation
    protected void hangUpAllNative() {
        for (SwyxCallEntity c : Pbx.activeCalls()) {
            Pbx.hangUp(c.getCallId(), 0);
        }
    }

    @Implementation
    protected void hangUpCallNative(int callId, int statusCode) {
        Pbx.hangUp(callId, statusCode);
    }

    @Implementation
    protected boolean setBusyOverrideNative(boolean enable) {
        return Pbx.setBusyOverride(enable);
    }
}
