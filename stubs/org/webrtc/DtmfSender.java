// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

public class DtmfSender {
    private final StringBuilder sent = new StringBuilder();

    public boolean canInsertDtmf() {
        return true;
    }

    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        sent.append(tones);
        return true;
    }

    public String tones() {
        return sent.toString();
    }
}
