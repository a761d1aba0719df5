/*
 * Turns chat-room data from the server into ChatRoom objects, and applies incremental diffs to a
 * shared ChatRoomList. fromJson walks an object keyed by chat id. It flattens nested objects into
 * dot-joined field keys, stores members as raw JSON text, and stores flags as a string list.
 * performChatDiffOperation runs the added, updated and removed parts in that order against the
 * same list. Each part changes ChatRoom objects in place and reports which ones it touched, and
 * the reports are merged into one DiffResult. All logic sits in the single constant MAP, and
 * toJson is not supported.
 */
package io.summa.coligo.grid.chatroom;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.chatroom.client.ChatRoomListDefault;
import io.summa.coligo.grid.mapper.DiffOperationData;
import io.summa.coligo.grid.mapper.JsonMapper;
import io.summa.coligo.grid.roster.diff.DiffResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * MAP is the only constant and carries every mapping method; the two static helpers at the bottom
 * are shared by its methods.
 */
public enum ChatRoomMapper implements JsonMapper<ChatRoomList>, DiffChatRoomMapper {
    MAP {

        // Used as the Android log tag for the debug and error lines in the diff methods.
        private final String tag = ChatRoomMapper.class.getSimpleName();

        // Builds a fresh list from a full snapshot rather than changing an existing one. A
        // non-object node has no field names in Jackson, so it yields an empty list.
        @Override
        public ChatRoomListDefault fromJson(final JsonNode json)
                throws IllegalStateException, IllegalArgumentException {
            ChatRoomListDefault chatRoomList = new ChatRoomListDefault();
            chatRoomList.addChats(parseChats(json));
            return chatRoomList;
        }

        @Override
        public JsonNode toJson(final ChatRoomList data)
                throws IllegalStateException, IllegalArgumentException {
            // Always throws; this mapper only reads.
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        // One ChatRoom is built per top-level field, in the JSON's field order. The field name
        // becomes the chat id before its contents are parsed.
        private List<ChatRoom> parseChats(final JsonNode json) {
            List<ChatRoom> result = new ArrayList<>();
            Iterator<String> chatIdsIterator = json.fieldNames();
            while (chatIdsIterator.hasNext()) {
                String chatId = chatIdsIterator.next();
                JsonNode node = json.get(chatId);
                ChatRoom chatRoom = new ChatRoom();
                chatRoom.setFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID, chatId);
                // An empty prefix stores top-level fields under their plain names.
                parseChatsRecursive(node, chatRoom, "");
                result.add(chatRoom);
            }
            return result;
        }

        // Scalars are stored with asText, so numbers and booleans become strings and a JSON null
        // becomes the text "null". Nested objects extend the prefix; for example
        // {"lastMessage":{"from":"u1"}} stores "lastMessage.from" = "u1".
        private void parseChatsRecursive(final JsonNode node, final ChatRoom chatRoom,
                                         final String prefix) {
            Iterator<String> fieldNamesIterator = node.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                String fieldName = fieldNamesIterator.next();
                JsonNode field = node.get(fieldName);
                if (field.isValueNode()) {
                    chatRoom.setFieldValue(prefix + fieldName, field.asText());
                } else {
                    // A non-scalar field whose name merely contains "members" is stored member by
                    // member as fieldName.memberId mapped to that member's JSON text, without the
                    // outer prefix. For example, "members":{"u1":{...}} gives the key
                    // "members.u1".
                    if (fieldName.contains("members")) {
                        Iterator<String> memberNameIterator = field.fieldNames();
                        while (memberNameIterator.hasNext()) {
                            String memberName = memberNameIterator.next();
                            chatRoom.addMember(fieldName + "." + memberName, field.get(memberName).toString());
                        }
                    } else if (fieldName.contains("flags")) {
                        if (field.isArray()) {
                            updateFlagsValue(field.toString(), chatRoom);
                        } else {
                            chatRoom.setLastMessageFlags(null);
                        }
                    } else {
                        // Any other object or array recurses with the longer prefix. Arrays have
                        // no field names in Jackson, so their contents add nothing.
                        parseChatsRecursive(field, chatRoom, prefix + fieldName + ".");
                    }
                }
            }
        }

        // The added part runs first, then updated, then removed, so an update or removal in the
        // same operation sees chats added just before. A part contributes only when its own result
        // reports success. The same ChatRoom can end up in more than one list, or twice in the
        // updated list.
        @Override
        public DiffResult<ChatRoom> performChatDiffOperation(final DiffChatRoomOperation op,
                                                             final ChatRoomList chatRoomList)
                throws IllegalStateException, IllegalArgumentException {
            DiffResult<ChatRoom> result = new DiffResult<>();
            List<ChatRoom> addedChatsList = new LinkedList<>();
            List<ChatRoom> updatedChatsList = new LinkedList<>();
            List<ChatRoom> removedChatsList = new LinkedList<>();
            if (op.getAdded() != null) {
                DiffResult<ChatRoom> addDiffResult = addChatData(op.getAdded(), chatRoomList);
                if (addDiffResult.isSuccess()) {
                    addedChatsList.addAll(addDiffResult.getAffected().get(DiffResult.DIFF_TYPE.ADDED));
                    updatedChatsList.addAll(addDiffResult.getAffected().get(DiffResult.DIFF_TYPE.UPDATED));
                }
            }

            if (op.getUpdated() != null) {
                DiffResult<ChatRoom> updateDiffResult = updateChatData(op.getUpdated(), chatRoomList);
                if (updateDiffResult.isSuccess()) {
                    updatedChatsList.addAll(updateDiffResult.getAffected().get(DiffResult.DIFF_TYPE.UPDATED));
                }
            }

            if (op.getRemoved() != null) {
                DiffResult<ChatRoom> removeDiffResult = removeChatData(op.getRemoved(), chatRoomList);
                if (removeDiffResult.isSuccess()) {
                    removedChatsList.addAll(removeDiffResult.getAffected().get(DiffResult.DIFF_TYPE.REMOVED));
                    updatedChatsList.addAll(removeDiffResult.getAffected().get(DiffResult.DIFF_TYPE.UPDATED));
                }
            }

            // Empty categories are left out of the map, so any key present holds at least one
            // chat.
            if (!addedChatsList.isEmpty()) {
                result.getAffected().put(DiffResult.DIFF_TYPE.ADDED, addedChatsList);
            }

            if (!updatedChatsList.isEmpty()) {
                result.getAffected().put(DiffResult.DIFF_TYPE.UPDATED, updatedChatsList);
            }

            if (!removedChatsList.isEmpty()) {
                result.getAffected().put(DiffResult.DIFF_TYPE.REMOVED, removedChatsList);
            }

            // Success is set only when some chat was affected; otherwise the result keeps
            // DiffResult's default.
            if (!result.getAffected().isEmpty()) {
                result.setSuccess(true);
            }

            return result;
        }

        // Handles three kinds of entries. A full add builds a new ChatRoom, a last-message entry
        // rewrites an existing chat, and a members entry adds members to an existing chat. The
        // first path segment is always taken as the chat id, so an empty path throws
        // IndexOutOfBoundsException. An empty list returns an empty result.
        private DiffResult<ChatRoom> addChatData(final List<DiffOperationData<ChatDiffOperationAddValueHolder>> data,
                                                 final ChatRoomList chatRoomList)
                throws IllegalStateException {
            DiffResult<ChatRoom> result = new DiffResult<>();
            if (data.isEmpty()) {
                return result;
            }
            List<ChatRoom> addedChatsList = new LinkedList<>();
            List<ChatRoom> updatedChatsList = new LinkedList<>();

            for (DiffOperationData<ChatDiffOperationAddValueHolder> entry : data) {
                if (entry.getValue().getChatDiffOperationAddValue() != null) {
                    ChatDiffOperationAddValue addValue = entry.getValue().getChatDiffOperationAddValue();

                    ChatRoom chatRoom = new ChatRoom();

                    // A null id is cleared here and then rejected by validate before the chat
                    // reaches the list.
                    String chatId = entry.getPath().get(0);

                    if (chatId != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID, chatId);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID);
                    }

                    String chatType = addValue.getType();

                    if (chatType != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_TYPE, chatType);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_TYPE);
                    }

                    String chatRole = addValue.getRole();

                    if (chatRole != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_ROLE, chatRole);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_ROLE);
                    }

                    String presentFrom = addValue.getPresentFrom();

                    if (presentFrom != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_PRESENT_FROM, presentFrom);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_PRESENT_FROM);
                    }

                    // The name lives inside the meta object; a missing meta or missing name both
                    // leave the name cleared.
                    ChatDiffOperationAddValue.Meta meta = addValue.getMetaData();
                    if (meta != null) {
                        String name = meta.getName();
                        if (name != null) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME, name);
                        } else {
                            chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME);
                        }
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME);

                    }

                    // Members use the same "members.<id>" keys as fromJson, so updateMemberValue
                    // can find them later.
                    Map<String, String> members = addValue.getMembers();
                    if (members != null) {
                        for (Map.Entry<String, String> memberEntry : members.entrySet()) {
                            chatRoom.addMember("members." + memberEntry.getKey(),
                                    memberEntry.getValue());
                        }
                    } else {
                        chatRoom.clearMembers();
                    }


                    String lastMessageId = addValue.getLastMessageReadId();
                    if (lastMessageId != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_READ_MESSAGE_ID, lastMessageId);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_LAST_READ_MESSAGE_ID);
                    }

                    // Without a last message, and likewise without content or data, the matching
                    // last-message fields are neither set nor cleared.
                    ChatLastMessage lastMessage = addValue.getLastMessage();
                    if (lastMessage != null) {
                        String lastMessageFrom = lastMessage.getFrom();
                        if (lastMessageFrom != null) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_FROM,
                                    lastMessageFrom);
                        } else {
                            chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_FROM);
                        }

                        String lastMessageCreatedAt = lastMessage.getCreatedAt();
                        if (lastMessageCreatedAt != null) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_CREATED_AT,
                                    lastMessageCreatedAt);
                        } else {
                            chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_CREATED_AT);
                        }

                        ChatLastMessage.Content content = lastMessage.getContent();
                        if (content != null && content.getData() != null) {
                            ChatLastMessage.MessageData messageData = content.getData().getMessageData();
                            String lastMessageText = messageData != null ? messageData.getText() : null;
                            if (lastMessageText != null) {
                                chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT, lastMessageText);
                            } else {
                                chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT);
                            }

                            String lastMessageType = content.getData().getMessageType();
                            if (lastMessageType != null) {
                                chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TYPE,
                                        lastMessageType);
                            } else {
                                chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TYPE);
                            }

                        }
                    }

                    // Flags are passed on as given, including null.
                    List<String> flags = addValue.getFlags();

                    chatRoom.setLastMessageFlags(flags);

                    // The count is a primitive, so it is always written; for example 3 is stored
                    // as "3".
                    int unreadMessagesCount = addValue.getUnreadMessageCount();
                    chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_UNREAD_MESSAGES_COUNT,
                            String.valueOf(unreadMessagesCount));

                    String favorite = addValue.getFavorite();
                    if (favorite != null) {
                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_FAVORITE, favorite);
                    } else {
                        chatRoom.clearFieldValue(ChatRoom.CHAT_FIELD_FAVORITE);
                    }

                    // A chat without an id throws IllegalStateException and abandons the rest of
                    // the batch. Chats added earlier in the same batch stay in the list.
                    validate(chatRoom);

                    chatRoomList.addChat(chatRoom);

                    addedChatsList.add(chatRoom);

                } else {
                    // Changes only the first chat whose id matches, and ignores the entry if none
                    // does. Unlike the full add, from, createdAt and type are handed to
                    // setFieldValue as given, even when null, instead of being cleared.
                    if (entry.getValue().getChatDiffOperationLastMessageValue() != null) {

                        ChatLastMessage lastMessage = entry.getValue().getChatDiffOperationLastMessageValue();

                        String chatId = entry.getPath().get(0);

                        for (ChatRoom chatRoom : chatRoomList.getChatRooms()) {
                            if (chatId.equals(chatRoom.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {
                                chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_FROM,
                                        lastMessage.getFrom());
                                chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_CREATED_AT,
                                        lastMessage.getCreatedAt());

                                ChatLastMessage.Content content = lastMessage.getContent();
                                if (content != null) {
                                    ChatLastMessage.Data lastMessageData = content.getData();
                                    if (lastMessageData != null) {
                                        chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TYPE,
                                                lastMessageData.getMessageType());

                                        ChatLastMessage.MessageData messageData = lastMessageData.getMessageData();
                                        if (messageData != null) {
                                            // Text is taken only for "text" messages; for other
                                            // types the previous text stays.
                                            if ("text".equals(lastMessageData.getMessageType())) {
                                                chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT,
                                                        messageData.getText());
                                            }
                                        }
                                    }
                                }

                                validate(chatRoom);

                                chatRoomList.updateChat(chatRoom);

                                updatedChatsList.add(chatRoom);

                                break;
                            }
                        }

                    } else {
                        // Adds each listed member under "members.<id>"; members not listed are
                        // left in place.
                        if (entry.getValue().getChatMembersDiffOperation() != null) {
                            ChatMembersDiffOperation newMembers =
                                    entry.getValue().getChatMembersDiffOperation();
                            String chatId = entry.getPath().get(0);
                            for (ChatRoom chatRoom : chatRoomList.getChatRooms()) {
                                if (chatId.equals(chatRoom.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {
                                    for (Map.Entry<String, String> m : newMembers.getMembers().entrySet()) {
                                        chatRoom.addMember("members." + m.getKey(), m.getValue());
                                    }
                                    validate(chatRoom);
                                    chatRoomList.updateChat(chatRoom);

                                    updatedChatsList.add(chatRoom);

                                    break;
                                }
                            }
                        }
                    }
                }


            }

            // Both keys are always put together, even if one list is empty, so
            // performChatDiffOperation's lookups of ADDED and UPDATED never return null here.
            if (!addedChatsList.isEmpty() || !updatedChatsList.isEmpty()) {
                Map<DiffResult.DIFF_TYPE, Collection<ChatRoom>> affected = new LinkedHashMap<>();
                affected.put(DiffResult.DIFF_TYPE.ADDED, addedChatsList);
                affected.put(DiffResult.DIFF_TYPE.UPDATED, updatedChatsList);

                result = new DiffResult<>(affected);
            }

            return result;
        }

        // A one-segment path removes the whole chat. A longer path clears matching fields on that
        // chat and reports the chat as updated.
        private DiffResult<ChatRoom> removeChatData(final List<List<String>> data,
                                                    final ChatRoomList chatRoomList)
                throws IllegalStateException {
            DiffResult<ChatRoom> result = new DiffResult<>();

            List<ChatRoom> removedChatsList = new LinkedList<>();
            List<ChatRoom> updatedChatsList = new LinkedList<>();

            for (List<String> path : data) {
                if (path.size() == 1) {
                    for (String key : path) {
                        // TextUtils.isEmpty catches both null and "", and either throws.
                        if (TextUtils.isEmpty(key)) {
                            throw new IllegalStateException("Data is null");
                        }

                        for (ChatRoom chatRoom : chatRoomList.getChatRooms()) {
                            // Every chat with this id is collected, not just the first.
                            if (key.equals(chatRoom.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {
                                removedChatsList.add(chatRoom);
                            }
                        }
                        // removedChatsList builds up across all paths, so each call also passes
                        // the chats removed for earlier paths.
                        chatRoomList.removeChats(removedChatsList);
                    }
                } else {

                    // remove(0) changes the caller's path list in place. An empty path also lands
                    // here and throws. For example, ["c1","lastMessage","text"] gives chat id c1
                    // and key "lastMessage.text".
                    String chatId = path.remove(0);
                    Log.d(tag, "removeChatData: chatId = " + chatId);
                    StringBuilder key = new StringBuilder();
                    for (int i = 0; i < path.size(); i++) {
                        key.append(path.get(i));
                        if (i < path.size() - 1) {
                            key.append(".");
                        }
                    }
                    String fieldKey = key.toString();
                    Log.d(tag, "removeChatData: key = " + fieldKey);
                    for (ChatRoom chatRoom : chatRoomList.getChatRooms()) {

                        if (chatId.equals(chatRoom.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {
                            for (Map.Entry<String, String> entry : chatRoom.getFields().entrySet()) {
                                // Matching is by substring, so the key "members.u1" also clears
                                // "members.u10".
                                if (entry.getKey().contains(fieldKey)) {
                                    chatRoom.clearFieldValue(entry.getKey());
                                }
                            }
                            // The chat is reported as updated even when no field matched.
                            updatedChatsList.add(chatRoom);

                        }
                    }

                }

            }

            if (!removedChatsList.isEmpty() || !updatedChatsList.isEmpty()) {
                Map<DiffResult.DIFF_TYPE, Collection<ChatRoom>> affected = new LinkedHashMap<>();
                affected.put(DiffResult.DIFF_TYPE.REMOVED, removedChatsList);
                affected.put(DiffResult.DIFF_TYPE.UPDATED, updatedChatsList);

                result = new DiffResult<>(affected);
            }


            return result;
        }

        // Each entry's path is a chat id followed by field segments, and its value is a string.
        // The joined key is matched by substring against known field names. The chat id is removed
        // from the caller's path list in place.
        private DiffResult<ChatRoom> updateChatData(final List<DiffOperationData<String>> data,
                                                    final ChatRoomList chatRoomList) {
            DiffResult<ChatRoom> result = new DiffResult<>();
            List<ChatRoom> updatedChatsList = new LinkedList<>();

            for (DiffOperationData<String> entry : data) {

                if (entry.getPath() == null || entry.getPath().size() < 2) {
                    throw new IllegalStateException("Path is null or less than 2 items contained.");
                }

                String chatId = entry.getPath().remove(0);

                StringBuilder key = new StringBuilder();
                for (String segment : entry.getPath()) {
                    key.append(segment);
                    // indexOf finds the first occurrence of a segment. With a repeated segment, as
                    // in ["a","b","a"], the last "a" also gets a dot, giving "a.b.a.".
                    if (entry.getPath().indexOf(segment) < entry.getPath().size() - 1) {
                        key.append(".");
                    }
                }

                String fieldKey = key.toString();

                Log.d(tag, "updateChatData: " + fieldKey);

                for (ChatRoom chatRoom : chatRoomList.getChatRooms()) {
                    if (chatId.equals(chatRoom.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {

                        String value = entry.getValue();

                        // The checks run in this order and the first field name contained in
                        // fieldKey wins, so a key containing several names goes to the earliest
                        // one. A key matching none still validates, updates the chat and reports
                        // it.
                        if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_LOCAL_ID)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_LOCAL_ID, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TEXT, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_CREATED_AT)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_CREATED_AT,
                                    value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_ID)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_ID, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_FROM)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_FROM, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TYPE)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_MESSAGE_TYPE, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_LAST_READ_MESSAGE_ID)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_LAST_READ_MESSAGE_ID, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_UNREAD_MESSAGES_COUNT)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_UNREAD_MESSAGES_COUNT, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_CHAT_NAME)) {
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_CHAT_NAME, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_MEMBERS)) {
                            // Edits a single property inside the stored JSON of the member named
                            // by the key.
                            updateMemberValue(fieldKey, value, chatRoom);
                        } else if (fieldKey.contains(ChatRoom.CHAT_FIELD_ROLE)) {
                            Log.e(tag, "key: " + fieldKey);
                            chatRoom.setFieldValue(ChatRoom.CHAT_FIELD_ROLE, value);
                        } else if (fieldKey.contains(ChatRoom.CHAT_LAST_MESSAGE_FLAGS)) {
                            // The value must be JSON array text, or updateFlagsValue throws.
                            updateFlagsValue(value, chatRoom);
                        }

                        validate(chatRoom);

                        chatRoomList.updateChat(chatRoom);

                        updatedChatsList.add(chatRoom);

                    }
                }
                // The result is rebuilt after each entry from the growing list, so the last
                // rebuild covers every updated chat. An empty data list returns an empty result.
                if (!updatedChatsList.isEmpty()) {
                    Map<DiffResult.DIFF_TYPE, Collection<ChatRoom>> affected = new LinkedHashMap<>();
                    affected.put(DiffResult.DIFF_TYPE.UPDATED, updatedChatsList);

                    result = new DiffResult<>(affected);
                }

            }
            return result;
        }


        /**
         * Validates the sanity of the chat data.
         * @throws IllegalStateException whenever chat object is not valid
         */
        private void validate(final ChatRoom data) throws IllegalStateException {
            // isEmpty treats both a null id and "" as missing.
            if (TextUtils.isEmpty(data.getFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID))) {
                throw new IllegalStateException("ChatRoom has no ID.");
            }
        }
    };

    /**
     * Parses the text with Gson and reads each element with getAsString; for example ["a","b"]
     * gives the list a, b. Text that is not an array, including "null", makes getAsJsonArray throw
     * IllegalStateException.
     */
    private static void updateFlagsValue(String value, ChatRoom chatRoom) {
        JsonArray flagsArray = JsonParser.parseString(value).getAsJsonArray();
        List<String> flags = new ArrayList<>();
        for (JsonElement flag : flagsArray) {
            flags.add(flag.getAsString());
        }
        chatRoom.setLastMessageFlags(flags);
    }

    /**
     * Sets one field inside a stored member's JSON. For members.u1.status the member path is
     * members.u1 and the field is status. The member must already be stored under that path, and
     * fieldPath must contain a dot or substring throws.
     */
    private static void updateMemberValue(String fieldPath, String value, ChatRoom chatRoom) {
        String key = fieldPath.substring(fieldPath.lastIndexOf(".") + 1);
        String path = fieldPath.substring(0, fieldPath.lastIndexOf("."));
        // If nothing is stored under this path, memberJson is null and the parse below fails.
        final String memberJson = chatRoom.getNewMembers().get(path);
        JsonObject memberObject = JsonParser.parseString(memberJson).getAsJsonObject();
        // addProperty with a String stores the value as a JSON string, so "2" becomes "status":"2"
        // rather than a number.
        memberObject.addProperty(key, value);
        // Writes the edited JSON back under the same member path.
        chatRoom.addMember(path, memberObject.toString());
    }
}
