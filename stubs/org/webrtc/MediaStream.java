// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public String getId() {
        return label;
    }
}
