/*
 * Converts chat messages between the server's JSON and ChatMessage models in both directions.
 * mapIncomingMessage reads one message node, picks the message data by content type and message
 * type, and returns null for anything that is not a chat message. mapChatHistory runs it over the
 * result array of a history response and keeps the non-null results. mapMessageToJson builds the
 * outgoing to/content/data/message_data tree, and the other builders produce small id-based bodies
 * for seen marks and edits. All methods are static and hold no state.
 */
package io.summa.coligo.grid.mapper;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;
import io.summa.coligo.grid.chat.ChatMessageStatus;
import io.summa.coligo.grid.phoenix.Envelope;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessageMapper {
    public static final String TAG = ChatMessageMapper.class.getSimpleName();
    private static final String MESSAGE_ID = "message_id";


    // Map JSON message to chat models
    public static ChatMessage mapIncomingMessage(JsonNode message) {
        ChatMessage chatMessage = new ChatMessage();
        String type = null;
        // to, id, from, status, created_at and content.type must be present: JsonNode.get returns
        // null for a missing field, so asText would throw. Only flags is optional.
        String to = message.get("to").asText();
        String serverId = message.get("id").asText();
        String fromId = message.get("from").asText();
        String messageStatus = message.get("status").asText();
        // Each flag entry is read as text; a message without flags gets an empty list.
        CopyOnWriteArrayList<String> flags = new CopyOnWriteArrayList<>();
        if (message.get("flags") != null) {
            Iterator<JsonNode> flagsIterator = message.get("flags").iterator();
            while (flagsIterator.hasNext()) {
                flags.add(flagsIterator.next().asText());
            }
        }
        String createdAt = message.get("created_at").asText();

        JsonNode content = message.get("content");
        type = content.get("type").asText();
        String localId = null;
        String messageType = null;
        ChatMessageData chatMessageData = null;
        // Only content type "message" yields a model; any other type clears type, messageType and
        // localId, so the method returns null.
        switch (type) {
            case "message":
                JsonNode data = content.get("data");
                localId = data.get("local_id").asText();
                messageType = data.get("message_type").asText();
                JsonNode messageData = data.get("message_data");
                // Without message_data the inner switch is skipped: messageType stays set, no data
                // is attached, and the message is still returned, even for an unrecognized
                // message_type.
                if (messageData != null) {
                    switch (messageType) {
                        case "text":
                            if (messageData.get("text") == null) {
                                chatMessage.setChatMessageData(null);
                            } else {
                                chatMessageData = new ChatMessageData();
                                chatMessageData.setText(messageData.get("text").asText());
                                chatMessage.setChatMessageData(chatMessageData);
                            }
                            break;
                        case "location":
                            // The data is dropped only when both coordinates are missing; text
                            // defaults to an empty string and zoom to 6.
                            if ((messageData.get("latitude") == null) && (messageData.get("longitude") == null)) {
                                chatMessage.setChatMessageData(null);
                            } else {
                                chatMessageData = new ChatMessageData();
                                chatMessageData.setText(messageData.get("text") != null ? messageData.get("text").asText() : "");
                                chatMessageData.setLatitude(messageData.get("latitude").asDouble());
                                chatMessageData.setLongitude(messageData.get("longitude").asDouble());
                                chatMessageData.setZoom(messageData.get("zoom") != null ?(float) messageData.get("zoom").asDouble() : 6f);
                                chatMessage.setChatMessageData(chatMessageData);
                            }
                            break;
                        case "image":
                        case "audio":
                        case "video":
                            // The data is dropped only when size, file_service_id and type are all
                            // missing; otherwise all three are read.
                            if ((messageData.get("size") == null) && (messageData.get("file_service_id") == null)
                                    && (messageData.get("type") == null)) {
                                chatMessage.setChatMessageData(null);
                            } else {
                                chatMessageData = new ChatMessageData();
                                chatMessageData.setSize(messageData.get("size").asLong());
                                chatMessageData.setFileServiceId(messageData.get("file_service_id").asText());
                                chatMessageData.setText(messageData.get("text") != null ? messageData.get("text").asText() : "");
                                chatMessageData.setType(messageData.get("type").asText());
                                chatMessage.setChatMessageData(chatMessageData);
                            }
                            break;
                        case "file":
                            if ((messageData.get("size") == null) && (messageData.get("file_service_id") == null)
                                    && (messageData.get("type") == null)) {
                                chatMessage.setChatMessageData(null);
                            } else {
                                chatMessageData = new ChatMessageData();
                                chatMessageData.setSize(messageData.get("size").asLong());
                                chatMessageData.setFileServiceId(messageData.get("file_service_id").asText());
                                chatMessageData.setText(messageData.get("text") != null ? messageData.get("text").asText() : "");
                                chatMessageData.setType(messageData.get("type").asText());
                                // A file message adds an optional filename to the media fields.
                                if (messageData.has("filename")) {
                                    chatMessageData.setFilename(messageData.get("filename").asText());
                                }
                                chatMessage.setChatMessageData(chatMessageData);
                            }
                            break;
                        default:
                            // Clearing messageType makes the check below return null for an
                            // unknown message_type.
                            messageType = null;
                            Log.e(TAG, "mapIncomingMessage: received unexpected message type");
                            break;
                    }
                }
                break;
            default:
                type = null;
                messageType = null;
                localId = null;
                Log.e(TAG, "mapIncomingMessage: received non chat message type");
        }
        // A null return tells callers such as mapChatHistory to skip the message.
        if ((type == null) || (messageType == null)) {
            return null;
        } else {
            chatMessage.setServerId(serverId);
            chatMessage.setTo(to);
            chatMessage.setMessageType(messageType);
            chatMessage.setCreatedAt(createdAt);
            chatMessage.setLocalId(localId);
            chatMessage.setFromId(fromId);
            chatMessage.setFlags(flags);
            // If reading the active model throws, the error is logged and the comparison below
            // runs against the empty default.
            String ownUserId = "";
            try {
                ownUserId = AuthModelProvider.INSTANCE.getActiveModel().getUserId();
            } catch (GeneralSecurityException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Messages whose sender id equals the signed-in user's id are marked outgoing, and all
            // others incoming.
            if (ownUserId.equals(chatMessage.getFromId())) {
                chatMessage.setDirection(ChatMessage.Direction.OUTGOING);
            } else {
                chatMessage.setDirection(ChatMessage.Direction.INCOMING);
            }
            // "sent" and "seen" map to their own statuses, "sending" and any unknown text map to
            // SENDING, and an empty status maps to SENT.
            if(!TextUtils.isEmpty(messageStatus)) {
                switch (messageStatus) {
                    case "sent":
                        chatMessage.setStatus(ChatMessage.Status.SENT);
                        break;
                    case "seen":
                        chatMessage.setStatus(ChatMessage.Status.SEEN);
                        break;
                    case "sending":
                    default:
                        chatMessage.setStatus(ChatMessage.Status.SENDING);
                        break;
                }
            } else {
                chatMessage.setStatus(ChatMessage.Status.SENT);
            }

            return chatMessage;
        }
    }

    /**
     * Copies status and id as text with no checks, so both fields must be present.
     */
    public static ChatMessageStatus mapIncomingStatus(JsonNode message) {
        ChatMessageStatus messageStatus = new ChatMessageStatus();
        String status = message.get("status").asText();
        String statusId = message.get("id").asText();

        messageStatus.setStatus(status);
        messageStatus.setStatusId(statusId);

        return messageStatus;
    }

    public static JsonNode mapMessageToJson(ChatMessage chatMessage) {
        ObjectMapper mapper = new ObjectMapper();

        // Main node
        ObjectNode message = mapper.createObjectNode();
        // Outgoing messages are addressed to "*" and flagged for history.
        message.put("to", "*");
        message.put("history", true);

        // Content node
        ObjectNode content = mapper.createObjectNode();
        content.put("type", "message");

        // Data node
        ObjectNode data = mapper.createObjectNode();
        data.put("local_id", chatMessage.getLocalId());
        data.put("message_type", chatMessage.getMessageType());

        // MessageData node
        ObjectNode messageData = mapper.createObjectNode();
        ChatMessageData chatMessageData;

        // An unrecognized message type leaves message_data as an empty object; the message still
        // goes out with local_id and message_type.
        switch (chatMessage.getMessageType()) {
            case "text":
                messageData.put("text", chatMessage.getChatMessageData().getText());
                break;

            case "location":
                chatMessageData = chatMessage.getChatMessageData();
                // Coordinates are written as strings; mapIncomingMessage reads them back with
                // asDouble, which parses numeric text.
                messageData.put("latitude", String.valueOf(chatMessageData.getLatitude()));
                messageData.put("longitude", String.valueOf(chatMessageData.getLongitude()));
                messageData.put("text", chatMessageData.getText());
                // Zoom is truncated to an int, e.g. 6.8f becomes 6.
                messageData.put("zoom", (int) chatMessageData.getZoom());
                break;

            case "image":
            case "audio":
            case "video":
                chatMessageData = chatMessage.getChatMessageData();
                messageData.put("text", chatMessageData.getText());
                messageData.put("file_service_id", chatMessageData.getFileServiceId());
                messageData.put("size", chatMessageData.getSize());
                messageData.put("type", chatMessageData.getType());
                break;

            case "file":
                chatMessageData = chatMessage.getChatMessageData();
                messageData.put("text", chatMessageData.getText());
                messageData.put("file_service_id", chatMessageData.getFileServiceId());
                messageData.put("size", chatMessageData.getSize());
                messageData.put("type", chatMessageData.getType());
                messageData.put("filename", chatMessageData.getFilename());
                break;
        }

        // Put messageData node to data node
        data.set("message_data", messageData);

        // Put data node to content node
        content.set("data", data);

        // Put content node to main node
        message.set("content", content);

        return message;
    }

    /**
     * The seen mark names only the message, as {message_id}.
     */
    public static JsonNode mapSetSeen(String messageId) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put(MESSAGE_ID, messageId);
        return objectNode;
    }

    public static JsonNode mapEditMessageToJson(ChatMessage chatMessage, String newMessageText) {
        ObjectMapper mapper = new ObjectMapper();

        // Main node
        ObjectNode editMessage = mapper.createObjectNode();
        // Edits target the message's server id, not its local id.
        editMessage.put("message_id", chatMessage.getServerId());

        editMessage.put("text", newMessageText);


        return editMessage;
    }

    public static CopyOnWriteArrayList<ChatMessage> mapChatHistory(Envelope envelope) {
        CopyOnWriteArrayList<ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
        // Reads payload.response.result; a missing response or result yields an empty list.
        JsonNode response = envelope.getPayload().get("response");
        if (response != null) {
            JsonNode result = response.get("result");
            ChatMessage chatMessage;

            if (result != null) {
                // Messages that map to null are skipped, so the list can be shorter than the
                // result array.
                for (JsonNode message : result) {
                    chatMessage = mapIncomingMessage(message);
                    if (chatMessage != null) {
                        chatMessages.add(chatMessage);
                    }
                }
            }
        }
        return chatMessages;
    }

}
