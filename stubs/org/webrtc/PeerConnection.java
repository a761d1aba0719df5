// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum IceTransportsType {NONE, RELAY, NOHOST, ALL}

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        for (AudioTrack track : stream.audioTracks) {
            senders.add(new RtpSender(track));
        }
        return true;
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    /**
     * The candidate is ignored and only disposal makes this return false, unlike WebRTC, which
     * parses the candidate and applies it.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return !disposed;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return !disposed;
    }

    /**
     * The constraints are ignored, and the SDP observer is called back on the calling thread
     * before this returns, unlike WebRTC, which answers asynchronously.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        create(sdpObserver, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null) {
            sdpObserver.onCreateFailure("No remote offer to answer");
            return;
        }
        create(sdpObserver, SessionDescription.Type.ANSWER);
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (disposed) {
            sdpObserver.onSetFailure("PeerConnection is disposed");
            return;
        }
        // No candidates are gathered or passed to onIceCandidate, and gathering is reported
        // COMPLETE at once, whereas WebRTC gathers candidates and delivers them over time.
        localDescription = sdp;
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (disposed) {
            sdpObserver.onSetFailure("PeerConnection is disposed");
            return;
        }
        remoteDescription = sdp;
        // The connection counts as CONNECTED as soon as both descriptions are set, with none of
        // the connectivity checks WebRTC makes.
        if (localDescription != null) {
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
        sdpObserver.onSetSuccess();
    }

    public void dispose() {
        disposed = true;
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    private void create(SdpObserver sdpObserver, SessionDescription.Type type) {
        if (disposed) {
            sdpObserver.onCreateFailure("PeerConnection is disposed");
            return;
        }
        String sdp = "v=0\r\n"
                + "o=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "c=IN IP4 127.0.0.1\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n"
                + "a=candidate:1 1 udp 2122260223 127.0.0.1 9 typ host\r\n"
                + "a=" + (type == SessionDescription.Type.OFFER ? "sendrecv" : "sendrecv") + "\r\n";
        sdpObserver.onCreateSuccess(new SessionDescription(type, sdp));
    }
}
