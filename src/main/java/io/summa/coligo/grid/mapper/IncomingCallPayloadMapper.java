/*
 * Maps an incoming call envelope to an IncomingCallPayload by reading the call id, session id and
 * SDP from the top level and the caller's display name and user info from a nested object.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.IncomingCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a IncomingCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class IncomingCallPayloadMapper {

    public static IncomingCallPayload mapToIncomingCallPayload(Envelope event) {
        IncomingCallPayload payload = new IncomingCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // A missing payload returns an empty model.
        if (jsonPayload == null) {
            return payload;
        }
        // hasNonNull skips JSON null values, so no field becomes the text "null".
        if (jsonPayload.hasNonNull(IncomingCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(IncomingCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(IncomingCallPayload.SESSION_ID)) {
            payload.setSessionId(jsonPayload.get(IncomingCallPayload.SESSION_ID).asText());
        }
        if (jsonPayload.hasNonNull(IncomingCallPayload.SDP)) {
            payload.setSdp(jsonPayload.get(IncomingCallPayload.SDP).asText());
        }
        // The caller is described under params.from ({"display-name", "userinfo"}).
        JsonNode params = jsonPayload.get(IncomingCallPayload.PARAMS);
        // When params is missing or has no from, the caller fields stay unset; get on a non-object
        // node returns null, so a scalar params is tolerated as well.
        JsonNode from = params != null ? params.get(IncomingCallPayload.FROM) : null;
        if (from != null) {
            // Each caller field is copied on its own, so one can be set without the other.
            if (from.hasNonNull(IncomingCallPayload.DISPLAY_NAME)) {
                payload.setDisplayName(from.get(IncomingCallPayload.DISPLAY_NAME).asText());
            }
            if (from.hasNonNull(IncomingCallPayload.USER_INFO)) {
                payload.setUserInfo(from.get(IncomingCallPayload.USER_INFO).asText());
            }
        }
        return payload;
    }
}
