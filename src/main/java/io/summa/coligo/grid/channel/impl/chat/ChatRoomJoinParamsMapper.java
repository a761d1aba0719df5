/*
 * Builds the JSON join payload for a chat room channel from a chat id and a version. The reverse
 * direction, from JSON to parameters, is not supported.
 */
package io.summa.coligo.grid.channel.impl.chat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.mapper.JsonMapper;

public enum ChatRoomJoinParamsMapper implements JsonMapper<ChatRoomJoinParameters> {
    MAP {
        public ChatRoomJoinParameters fromJson(JsonNode node) throws IllegalStateException, IllegalArgumentException {
            // Always throws, so this mapper works in one direction only; ChatRoomChannel.join uses
            // only toJson.
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        public JsonNode toJson(ChatRoomJoinParameters source) throws IllegalStateException, IllegalArgumentException {
            // Writes exactly two keys, the chat id and the version, into a fresh ObjectNode.
            ObjectNode result = new ObjectMapper().createObjectNode();
            result.put(ChatRoomJoinParameters.CHAT_ID, source.getChatId());
            result.put(EmptyJoinParams.VERSION, source.getVersion());
            return result;
        }
    }
}
