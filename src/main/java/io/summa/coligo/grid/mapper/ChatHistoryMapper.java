/*
 * Builds the request payload for a chat history fetch from a page size, an anchor message and a
 * direction flag.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Payload of chat:history: {"limit", "message_id" (null for the newest), "older"}.
 */
public final class ChatHistoryMapper {

    public static final String LIMIT = "limit";
    public static final String MESSAGE_ID = "message_id";
    public static final String OLDER = "older";

    private ChatHistoryMapper() {
    }

    /**
     * For example, mapGetHistory(20, null, false) gives
     * {"limit":20,"message_id":null,"older":false}.
     */
    public static JsonNode mapGetHistory(int limit, String firstMessage, boolean olderOnly) {
        ObjectNode result = new ObjectMapper().createObjectNode();
        result.put(LIMIT, limit);
        // A null anchor is written as an explicit JSON null, so message_id is always present.
        if (firstMessage != null) {
            result.put(MESSAGE_ID, firstMessage);
        } else {
            result.putNull(MESSAGE_ID);
        }
        result.put(OLDER, olderOnly);
        return result;
    }
}
