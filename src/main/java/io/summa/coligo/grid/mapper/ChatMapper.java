/*
 * Builds the Jackson request bodies for chat operations, one method per request, and reads the new
 * chat id from a create response. Each builder creates a fresh ObjectMapper and ObjectNode and
 * fills it from its arguments. The chat id is written under meeting_id, and extra settings are
 * nested in a meta object. The class keeps no state, so its methods can be called in any order.
 */
package io.summa.coligo.grid.mapper;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.chatroom.CHAT_TYPE;

import java.util.List;
import java.util.Map;

public class ChatMapper {

    private static final String MEETING_ID = "meeting_id";
    private static final String MESSAGE_ID = "message_id";
    private static final String USER_ID = "user_id";
    private static final String USER_IDS = "user_ids";
    private static final String ROLE = "role";
    private static final String FAVORITE = "favorite";
    private static final String META = "meta";
    private static final String TYPE = "type";
    private static final String MEMBERS = "members";
    private static final String NAME = "name";
    private static final String RESPONSE = "response";

    /**
     * One body shape, {meeting_id, user_id}, serves both adding and removing a single member.
     */
    public JsonNode mapAddOrRemoveMember(String chatId, String memberId) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MEETING_ID, chatId);
        objectNode.put(USER_ID, memberId);
        return objectNode;
    }


    /**
     * user_ids keeps the list order; an empty list gives an empty array.
     */
    public JsonNode mapAddOrRemoveMultipleMembers(String chatId, List<String> memberIds) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        ArrayNode arrayNode = mapper.createArrayNode();
        for (String id : memberIds) {
            arrayNode.add(id);
        }
        objectNode.put(MEETING_ID, chatId);
        objectNode.set(USER_IDS, arrayNode);
        return objectNode;
    }

    public JsonNode mapChatCreate(CHAT_TYPE chatType) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(TYPE, chatType.getType());
        // meta is sent as an empty object rather than left out.
        objectNode.set(META, mapper.createObjectNode());
        return objectNode;
    }

    public String mapChatCreateResponse(JsonNode result) {
        // Expects result.response.meeting_id; JsonNode.get returns null for an absent field, so
        // both levels must be present.
        return result.get(RESPONSE).get(MEETING_ID).asText();
    }

    public JsonNode mapChatDelete(String chatId) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MEETING_ID, chatId);
        return objectNode;
    }

    public JsonNode mapChatFavoriteUpdate(String chatId, boolean isFavorite) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MEETING_ID, chatId);
        objectNode.put(FAVORITE, isFavorite);

        return objectNode;
    }

    public JsonNode mapChatMessageDelete(String messageId) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MESSAGE_ID, messageId);
        return objectNode;
    }

    public JsonNode mapChatNameUpdate(String chatId, String chatName) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        ObjectNode metaNode = mapper.createObjectNode();
        metaNode.put(NAME, chatName);
        objectNode.put(MEETING_ID, chatId);
        objectNode.set(META, metaNode);
        return objectNode;
    }

    /**
     * Each map entry becomes a field of meta, e.g. {"name":"Team"} -> {"meeting_id":...,
     * "meta":{"name":"Team"}}.
     */
    public JsonNode mapChatUpdate(String chatId, Map<String, String> meta) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        ObjectNode metaNode = mapper.createObjectNode();
        for (String key : meta.keySet()) {
            metaNode.put(key, meta.get(key));
        }
        objectNode.put(MEETING_ID, chatId);
        objectNode.set(META, metaNode);
        return objectNode;
    }

    /**
     * The chat list request carries an empty object as its body.
     */
    public JsonNode mapGetChats() {
        return new ObjectMapper().createObjectNode();
    }

    public JsonNode mapSetRole(String chatId, String userId, String role) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MEETING_ID, chatId);
        objectNode.put(USER_ID, userId);
        objectNode.put(ROLE, role);
        return objectNode;
    }

    public JsonNode mapChatCreate(CHAT_TYPE type, List<String> memberIds, String chatName) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        ArrayNode members = mapper.createArrayNode();
        ObjectNode metaNode = mapper.createObjectNode();
        // Null or empty names pass through untouched and others are trimmed, e.g. "  Team " ->
        // "Team"; "   " trims to empty, so no name is written below.
        chatName = TextUtils.isEmpty(chatName) ? chatName : chatName.trim();
        for (String memberId : memberIds) {
            members.add(memberId);
        }
        // meta is always sent, and it is empty when there is no name.
        if (!TextUtils.isEmpty(chatName))
            metaNode.put(NAME, chatName);

        objectNode.put(TYPE, type.getType());
        objectNode.set(MEMBERS, members);
        objectNode.set(META, metaNode);
        return objectNode;
    }
}
