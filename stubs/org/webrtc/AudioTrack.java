// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

public class AudioTrack {
    private final String id;
    private boolean enabled = true;

    AudioTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }

    public String id() {
        return id;
    }
}
