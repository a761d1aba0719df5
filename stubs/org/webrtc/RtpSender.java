// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

public class RtpSender {
    private final AudioTrack track;
    private final DtmfSender dtmfSender = new DtmfSender();

    RtpSender(AudioTrack track) {
        this.track = track;
    }

    public DtmfSender dtmf() {
        return dtmfSender;
    }
}
