// Stand-in for the PBX peer behind the native SIP layer (pjsua2 + the product's "data" JNI wrapper,
// see ShadowNativeCalls). Process-wide state: the SIP stack of this process, the account and its
// registration binding, the call table. Events reach the app through NativeCalls' own handler
// methods (callState, inComingCall, ...), posted on the main looper in the order a PBX peer sends
// them. Incoming calls follow the PBX's push flow: while no stack is registered, an INVITE for a
// binding with a push token is parked and announced by push; it is sent once the app registers.
package standin.sip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.sip.NativeCalls;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one process-wide PBX state under LOCK and plays both sides of the signalling. The methods
 * called from ShadowNativeCalls change the call table, then post callbacks to the main looper. The
 * public methods let a test act as the remote party. Each posted callback first checks isCurrent,
 * so events queued for a stack that was later destroyed or replaced are dropped. An outgoing call
 * rings back after 400 ms and is answered answerDelayMs later unless that delay is negative. Ended
 * calls move to finished, so call and statistics still find them.
 */
public final class Pbx {
    public static final String CALLING = "CALLING";
    public static final String INCOMING = "INCOMING";
    public static final String EARLY = "EARLY";
    public static final String CONFIRMED = "CONFIRMED";
    public static final String DISCONNECTED = "DISCONNCTD";
    public static final String MEDIA_NONE = "PJSUA_CALL_MEDIA_NONE";
    public static final String MEDIA_ACTIVE = "PJSUA_CALL_MEDIA_ACTIVE";
    public static final String MEDIA_LOCAL_HOLD = "PJSUA_CALL_MEDIA_LOCAL_HOLD";

    public static final String PBX_VERSION = "PBX stand-in 1.0.0.0";
    public static final String PNS_VERSION = "PNS stand-in 1.0.0.0";

    /** One call leg as the SIP stack sees it. */
    public static final class Call {
        public final int id;
        public final boolean incoming;
        public final String remote;
        public String state;
        public String media = MEDIA_NONE;
        public boolean inConference;
        public long confirmedAt;
        public final StringBuilder dtmf = new StringBuilder();
        public String transferredTo;

        Call(int id, boolean incoming, String remote, String state) {
            this.id = id;
            this.incoming = incoming;
            this.remote = remote;
            this.state = state;
        }

        SwyxCallEntity toEntity() {
            return new SwyxCallEntity(id, state, media, remote, state, inConference);
        }
    }

    /** What the PBX keeps of a registration: it outlives the stack unless the app unregisters. */
    public static final class Binding {
        public String accountId;
        public String registrar;
        public String realm;
        public String user;
        public String proxy;
        public String uid;
        public String pushToken;
        public String tenantDomain;

        /** The register id is the user part of "sip:<id>@<realm>". */
        public String registerId() {
            String s = accountId.startsWith("sip:") ? accountId.substring(4) : accountId;
            int at = s.indexOf('@');
            return at < 0 ? s : s.substring(0, at);
        }
    }

    private static final Object LOCK = new Object();
    private static NativeCalls stack;
    private static Binding binding;
    private static boolean registered;
    private static boolean busyOverride;
    private static boolean microphoneOn = true;
    private static int nextCallId;
    private static int lastModifiedCallId = -1;
    private static int inviteSeq;
    private static final Map<Integer, Call> calls = new LinkedHashMap<>();
    private static final List<String> parkedInvites = new ArrayList<>();
    private static final List<Call> finished = new ArrayList<>();
    /** Delay before the called party answers; negative: it does not answer by itself. */
    private static long answerDelayMs = 3000;
    private static final long RINGBACK_DELAY_MS = 400;

    private Pbx() {
    }

    // ---- stack lifecycle (driven by NativeCalls' native methods) ---------------------------

    static void init(NativeCalls owner) {
        synchronized (LOCK) {
            stack = owner;
            registered = false;
            microphoneOn = true;
        }
    }

    static void destroy(boolean sendUnregister) {
        synchronized (LOCK) {
            stack = null;
            registered = false;
            calls.clear();
            lastModifiedCallId = -1;
            microphoneOn = true;
            if (sendUnregister) {
                binding = null;
            }
        }
    }

    static boolean removeAccount() {
        synchronized (LOCK) {
            boolean had = binding != null;
            binding = null;
            registered = false;
            return had;
        }
    }

    /** REGISTER: the answer comes back as sipAccountLoginCallback, then parked INVITEs follow. */
    static void register(Binding b, String password) {
        final NativeCalls owner;
        final boolean ok;
        final int status;
        synchronized (LOCK) {
            owner = stack;
            if (owner == null) {
                return;
            }
            if (b.user == null || b.user.isEmpty() || password == null || password.isEmpty()) {
                status = 403;
            } else if (b.pushToken == null || b.pushToken.isEmpty()) {
                status = 503;
            } else {
                status = 200;
            }
            ok = status == 200;
            binding = ok ? b : null;
            registered = ok;
        }
        post(0, () -> {
            if (isCurrent(owner)) {
                owner.sipAccountLoginCallback(ok, status);
            }
        });
        if (ok) {
            deliverParkedInvites();
        }
    }

    static void updateRegister() {
        final NativeCalls owner;
        synchronized (LOCK) {
            owner = stack;
            if (owner == null || binding == null) {
                return;
            }
            registered = true;
        }
        post(0, () -> {
            if (isCurrent(owner)) {
                owner.sipAccountLoginCallback(true, 200);
            }
        });
        deliverParkedInvites();
    }

    static boolean isAccountValid() {
        synchronized (LOCK) {
            return stack != null && binding != null;
        }
    }

    // ---- calls placed by the app -----------------------------------------------------------

    static int makeCall(String destination) {
        final int id;
        synchronized (LOCK) {
            if (stack == null || !registered) {
                return -1;
            }
            id = nextCallId++;
            calls.put(id, new Call(id, false, destination, CALLING));
            lastModifiedCallId = id;
        }
        report(id, Event.STATE);
        post(RINGBACK_DELAY_MS, () -> {
            if (setState(id, CALLING, EARLY, MEDIA_NONE)) {
                report(id, Event.STATE);
                report(id, Event.RING_BACK);
            }
        });
        long delay;
        synchronized (LOCK) {
            delay = answerDelayMs;
        }
        if (delay >= 0) {
            post(RINGBACK_DELAY_MS + delay, () -> remoteAnswer(id));
        }
        return id;
    }

    static void answer(int id) {
        if (setState(id, INCOMING, CONFIRMED, MEDIA_ACTIVE)) {
            report(id, Event.STATE);
            report(id, Event.MEDIA);
            report(id, Event.RING_STOP);
        }
    }

    static void hangUp(int id, int statusCode) {
        Call c = disconnect(id, "local " + statusCode);
        if (c != null) {
            reportDisconnected(c, false);
        }
    }

    static void hold(int id, boolean hold) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c == null || !CONFIRMED.equals(c.state)) {
                return;
            }
            c.media = hold ? MEDIA_LOCAL_HOLD : MEDIA_ACTIVE;
            lastModifiedCallId = id;
        }
        report(id, Event.MEDIA);
    }

    static void dtmf(int id, String digits) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c != null && CONFIRMED.equals(c.state) && digits != null) {
                c.dtmf.append(digits);
            }
        }
    }

    static void setMicrophoneOn(boolean on) {
        synchronized (LOCK) {
            microphoneOn = on;
        }
    }

    static boolean isMicrophoneOn() {
        synchronized (LOCK) {
            return microphoneOn;
        }
    }

    static boolean setBusyOverride(boolean enable) {
        synchronized (LOCK) {
            busyOverride = enable;
            return true;
        }
    }

    /** Attended transfer: the PBX joins both remote parties and drops both legs of this phone. */
    static void transfer(int id, int destId) {
        Call a;
        Call b;
        synchronized (LOCK) {
            a = calls.get(id);
            b = calls.get(destId);
            if (a == null || b == null || id == destId) {
                return;
            }
            a.transferredTo = b.remote;
            b.transferredTo = a.remote;
        }
        a = disconnect(id, "transferred");
        b = disconnect(destId, "transferred");
        if (a != null) {
            reportDisconnected(a, false);
        }
        if (b != null) {
            reportDisconnected(b, false);
        }
    }

    /** Blind transfer (REFER): the remote party is sent to the destination, this leg ends. */
    static void transferTo(int id, String destination) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c == null || destination == null) {
                return;
            }
            c.transferredTo = destination;
        }
        Call c = disconnect(id, "transferred");
        if (c != null) {
            reportDisconnected(c, false);
        }
    }

    static int conference(int id1, int id2) {
        synchronized (LOCK) {
            Call a = calls.get(id1);
            Call b = calls.get(id2);
            if (a == null || b == null || id1 == id2
                    || !CONFIRMED.equals(a.state) || !CONFIRMED.equals(b.state)) {
                return -1;
            }
            for (Call c : new Call[]{a, b}) {
                c.media = MEDIA_ACTIVE;
                c.inConference = true;
            }
            lastModifiedCallId = id2;
        }
        report(id1, Event.STATE);
        report(id1, Event.MEDIA);
        return 0;
    }

    static boolean isConferenceRunning() {
        synchronized (LOCK) {
            int n = 0;
            for (Call c : calls.values()) {
                if (c.inConference) {
                    n++;
                }
            }
            return n >= 2;
        }
    }

    static SwyxCallEntity[] activeCalls() {
        synchronized (LOCK) {
            SwyxCallEntity[] out = new SwyxCallEntity[calls.size()];
            int i = 0;
            for (Call c : calls.values()) {
                out[i++] = c.toEntity();
            }
            return out;
        }
    }

    /** The ringing incoming call if there is one, else the last call that changed, else -1. */
    static int currentCallId() {
        synchronized (LOCK) {
            for (Call c : calls.values()) {
                if (INCOMING.equals(c.state)) {
                    return c.id;
                }
            }
            return calls.containsKey(lastModifiedCallId) ? lastModifiedCallId : -1;
        }
    }

    static int lastModifiedCallId() {
        synchronized (LOCK) {
            return lastModifiedCallId;
        }
    }

    static String statistics(int id) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c == null) {
                for (Call f : finished) {
                    if (f.id == id) {
                        c = f;
                    }
                }
            }
            if (c == null) {
                return "";
            }
            long duration = c.confirmedAt == 0 ? 0 : (now() - c.confirmedAt) / 1000;
            return "call " + c.id + " " + c.remote + " state " + c.state + " duration " + duration + "s";
        }
    }

    /** Learnt from the REGISTER answer; kept while the PBX holds the binding. */
    static String serverVersion() {
        synchronized (LOCK) {
            return binding != null ? PBX_VERSION : "";
        }
    }

    static String pnsVersion() {
        synchronized (LOCK) {
            return binding != null && binding.pushToken != null ? PNS_VERSION : "";
        }
    }

    // ---- the other side: what callers and called parties do --------------------------------

    /** The called party answers an outgoing call. */
    public static void remoteAnswer(int id) {
        if (setState(id, EARLY, CONFIRMED, MEDIA_ACTIVE) || setState(id, CALLING, CONFIRMED, MEDIA_ACTIVE)) {
            report(id, Event.STATE);
            report(id, Event.MEDIA);
            report(id, Event.RING_STOP);
        }
    }

    /** The called party is busy: busy tone, then the call ends. */
    public static void remoteBusy(int id) {
        final NativeCalls owner = owner();
        if (owner == null || call(id) == null) {
            return;
        }
        post(0, () -> {
            if (isCurrent(owner)) {
                owner.ringBusyStartCallback(id);
            }
        });
        Call c = disconnect(id, "busy");
        if (c != null) {
            reportDisconnected(c, false);
        }
    }

    /** The other party hangs up (or a caller gives up before the phone answered). */
    public static void remoteHangup(int id) {
        Call c = disconnect(id, "remote bye");
        if (c != null) {
            reportDisconnected(c, true);
        }
    }

    /**
     * A caller dials this user. With a registered stack the INVITE is sent at once; otherwise,
     * when the binding has a push token, it is parked and a push announces it. Returns the call id,
     * 0 when parked, -1 when refused (busy override, no binding).
     */
    public static int incomingCall(String from) {
        final NativeCalls owner;
        final Binding b;
        synchronized (LOCK) {
            if (busyOverride) {
                return -1;
            }
            owner = registered ? stack : null;
            b = binding;
            if (owner == null) {
                if (b == null || b.pushToken == null) {
                    return -1;
                }
                parkedInvites.add(from);
            }
        }
        if (owner == null) {
            sendPushInvite(b, from);
            return 0;
        }
        return sendInvite(owner, from);
    }

    public static void setAnswerDelayMs(long ms) {
        synchronized (LOCK) {
            answerDelayMs = ms;
        }
    }

    public static Call call(int id) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c != null) {
                return c;
            }
            for (Call f : finished) {
                if (f.id == id) {
                    return f;
                }
            }
            return null;
        }
    }

    public static Binding binding() {
        synchronized (LOCK) {
            return binding;
        }
    }

    public static boolean isRegistered() {
        synchronized (LOCK) {
            return registered;
        }
    }

    public static boolean isStackRunning() {
        synchronized (LOCK) {
            return stack != null;
        }
    }

    public static boolean isBusyOverride() {
        synchronized (LOCK) {
            return busyOverride;
        }
    }

    public static boolean microphoneOn() {
        return isMicrophoneOn();
    }

    /** Clears the whole PBX (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            stack = null;
            binding = null;
            registered = false;
            busyOverride = false;
            microphoneOn = true;
            nextCallId = 0;
            lastModifiedCallId = -1;
            calls.clear();
            parkedInvites.clear();
            finished.clear();
            answerDelayMs = 3000;
        }
    }

    // ---- internals -----------------------------------------------------------------------------

    private enum Event { STATE, MEDIA, RING_BACK, RING_STOP, INCOMING, RING_START }

    private static int sendInvite(NativeCalls owner, String from) {
        final int id;
        synchronized (LOCK) {
            id = nextCallId++;
            calls.put(id, new Call(id, true, from, INCOMING));
            lastModifiedCallId = id;
        }
        report(id, Event.INCOMING);
        report(id, Event.RING_START);
        return id;
    }

    private static void deliverParkedInvites() {
        final List<String> invites;
        final NativeCalls owner;
        synchronized (LOCK) {
            owner = stack;
            invites = new ArrayList<>(parkedInvites);
            parkedInvites.clear();
        }
        for (String from : invites) {
            post(0, () -> {
                if (isCurrent(owner)) {
                    sendInvite(owner, from);
                }
            });
        }
    }

    private static void sendPushInvite(Binding b, String from) {
        final int seq;
        synchronized (LOCK) {
            seq = ++inviteSeq;
        }
        Context context = RuntimeEnvironment.getApplication();
        String sip = "{\"Call-ID\":\"" + b.uid + "-" + seq + "\",\"SIPRegisterToken\":\"" + b.registerId()
                + "\",\"From\":\"" + from.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"CSeq\":\"" + seq + " INVITE\"}";
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(context.getPackageName())
                .putExtra("from", "pbx")
                .putExtra("google.message_id", "invite-" + seq)
                .putExtra("type", "INVITE")
                .putExtra("serverId", b.tenantDomain)
                .putExtra("SIP", sip);
        // Delivered like the push transport does: to the app's messaging service, if it has one.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(push, 0);
        if (services.isEmpty()) {
            return;
        }
        push.setComponent(new ComponentName(services.get(0).serviceInfo.packageName,
                services.get(0).serviceInfo.name));
        post(0, () -> context.startService(push));
    }

    private static boolean setState(int id, String from, String to, String media) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c == null || !from.equals(c.state)) {
                return false;
            }
            c.state = to;
            c.media = media;
            if (CONFIRMED.equals(to)) {
                c.confirmedAt = now();
            }
            lastModifiedCallId = id;
            return true;
        }
    }

    private static Call disconnect(int id, String why) {
        synchronized (LOCK) {
            Call c = calls.get(id);
            if (c == null) {
                return null;
            }
            c.state = DISCONNECTED;
            c.media = MEDIA_NONE;
            c.inConference = false;
            lastModifiedCallId = id;
            return c;
        }
    }

    /** DISCONNCTD is reported with the call still listed, then the call is gone from the table. */
    private static void reportDisconnected(Call c, boolean byRemote) {
        final NativeCalls owner = owner();
        if (owner == null) {
            return;
        }
        final SwyxCallEntity[] snapshot = activeCalls();
        synchronized (LOCK) {
            calls.remove(c.id);
            finished.add(c);
            for (Call other : calls.values()) {
                other.inConference = other.inConference && countConference() >= 2;
            }
        }
        post(0, () -> {
            if (isCurrent(owner)) {
                owner.callState(c.id, snapshot);
                if (byRemote) {
                    owner.ringHangupStartCallback(c.id);
                }
            }
        });
    }

    private static int countConference() {
        int n = 0;
        for (Call c : calls.values()) {
            if (c.inConference) {
                n++;
            }
        }
        return n;
    }

    private static void report(int id, Event event) {
        final NativeCalls owner = owner();
        if (owner == null) {
            return;
        }
        post(0, () -> {
            if (!isCurrent(owner)) {
                return;
            }
            SwyxCallEntity[] snapshot = activeCalls();
            switch (event) {
                case STATE:
                    owner.callState(id, snapshot);
                    break;
                case MEDIA:
                    owner.callMediaState(id, snapshot);
                    break;
                case RING_BACK:
                    owner.ringBackStartCallback(id, snapshot);
                    break;
                case RING_STOP:
                    owner.ringStopCallback(id, snapshot);
                    break;
                case INCOMING:
                    owner.inComingCall(id, snapshot);
                    break;
                case RING_START:
                    owner.ringStartCallback(id, snapshot);
                    break;
            }
        });
    }

    private static NativeCalls owner() {
        synchronized (LOCK) {
            return stack;
        }
    }

    private static boolean isCurrent(NativeCalls owner) {
        synchronized (LOCK) {
            return owner != null && owner == stack;
        }
    }

    private static long now() {
        return android.os.SystemClock.uptimeMillis();
    }

    private static void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
