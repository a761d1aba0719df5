/*
 * Converts between ChatManagementJoinParams and JSON for the chat management channel join.
 */
package io.summa.coligo.grid.channel.impl.chat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.mapper.JsonMapper;

public enum ChatManagementJoinParamsMapper implements JsonMapper<ChatManagementJoinParams> {
    MAP {
        // Expects a node shaped like {"response": {"user_id": ...}}. If "response" is missing,
        // Jackson's get returns null and the next call throws a NullPointerException.
        public ChatManagementJoinParams fromJson(JsonNode node) throws IllegalStateException, IllegalArgumentException {
            ChatManagementJoinParams params = new ChatManagementJoinParams();
            JsonNode responseNode = node.get("response");
            params.setUserId(responseNode.get("user_id").asText());
            return params;
        }

        public JsonNode toJson(ChatManagementJoinParams source) throws IllegalStateException, IllegalArgumentException {
            // Writes refresh, version and persist-cache values into a new object, using key names
            // from CommonJoinParams and EmptyJoinParams.
            ObjectNode result = new ObjectMapper().createObjectNode();
            result.put(CommonJoinParams.REFRESH, source.getRefresh());
            result.put(EmptyJoinParams.VERSION, source.getVersion());
            result.put(CommonJoinParams.PERSIST_CACHE, source.getPersistCache());
            return result;
        }
    }
}
