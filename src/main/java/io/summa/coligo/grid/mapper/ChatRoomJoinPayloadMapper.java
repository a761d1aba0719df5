/*
 * Reads a chat room join reply into a ChatRoomJoinPayload and gives missing values fixed
 * fallbacks.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import io.summa.coligo.grid.model.ChatRoomJoinPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads the join reply of a chat room: {"response":{"meeting_id","member_id"}}.
 */
public final class ChatRoomJoinPayloadMapper {

    private ChatRoomJoinPayloadMapper() {
    }

    public static ChatRoomJoinPayload mapToChatRoomJoinPayload(Envelope envelope) {
        ChatRoomJoinPayload payload = new ChatRoomJoinPayload();
        // A null payload or a payload without a response object ends up in the else branch.
        JsonNode response = envelope.getPayload() != null ? envelope.getPayload().get("response") : null;
        if (response != null) {
            JsonNode meetingId = response.get(ChatRoomJoinPayload.MEETING_ID);
            JsonNode memberId = response.get(ChatRoomJoinPayload.MEMBER_ID);
            // The meeting id falls back to "" and the member id falls back to null, so the meeting
            // id set here is never null.
            payload.setMeetingId(meetingId != null && !meetingId.isNull() ? meetingId.asText() : "");
            payload.setMemberId(memberId != null && !memberId.isNull() ? memberId.asText() : null);
        } else {
            // In this branch the meeting id is still "" and the member id is left unset.
            payload.setMeetingId("");
        }
        return payload;
    }
}
