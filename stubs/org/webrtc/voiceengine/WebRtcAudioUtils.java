// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc.voiceengine;

public final class WebRtcAudioUtils {

    private static boolean webRtcAec;
    private static boolean webRtcAgc;
    private static boolean webRtcNs;

    private WebRtcAudioUtils() {
    }

    public static boolean isAcousticEchoCancelerSupported() {
        return false;
    }

    public static boolean isAutomaticGainControlSupported() {
        return false;
    }

    public static boolean isNoiseSuppressorSupported() {
        return false;
    }

    public static void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
        webRtcAec = enable;
    }

    public static void setWebRtcBasedAutomaticGainControl(boolean enable) {
        webRtcAgc = enable;
    }

    public static void setWebRtcBasedNoiseSuppressor(boolean enable) {
        webRtcNs = enable;
    }
}
