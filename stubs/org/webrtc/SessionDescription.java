// Stand-in for the Android WebRTC library (org.webrtc, not served from Maven Central), with only
// the members the grid SDK's CallManager/CallControl use. No media flows: a peer connection
// produces plain SDP text (one host candidate) and answers its observers at once.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {

    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
