/*
 * Chat room model persisted through PersistableModel. Scalar attributes are strings in fields,
 * keyed by flattened dotted JSON paths from the CHAT_FIELD_* constants; members are strings in
 * newMembers, each turned into a ChatMember on demand; last-message flags are a separate list.
 * instantiate writes these three into a GridEntityDTO and populateWithData reads them back under
 * the same keys, so both must change together. Helpers for name, avatar and presence join the
 * members with the roster from RosterProvider and the active AuthModel, falling back to fixed text
 * or an empty string when data is missing.
 */
package io.summa.coligo.grid.chatroom;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.Roster;

import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatRoom extends PersistableModel {

    public static final String CHAT_DB_NAME = "chat_room_db";
    public static final String CHAT_FIELDS = "chat_room_fields";
    public static final String CHAT_MEMBERS = "chat_members_fields";
    public static final String CHAT_FIELDS_CHAT_ID = "chat_id";
    public static final String CHAT_FIELD_PRESENT_FROM = "present_from";
    public static final String CHAT_FIELD_UNREAD_MESSAGES_COUNT = "unread_messages";
    public static final String CHAT_FIELD_LAST_READ_MESSAGE_ID = "last_read_message_id";
    public static final String CHAT_FIELD_TYPE = "type";
    public static final String CHAT_FIELD_ROLE = "role";
    public static final String CHAT_FIELD_MEMBERS = "members";
    public static final String CHAT_FIELD_LAST_MESSAGE_ID = "last_message.message_id";
    public static final String CHAT_FIELD_LAST_MESSAGE_LOCAL_ID = "last_message.content.data.local_id";
    public static final String CHAT_FIELD_LAST_MESSAGE_TEXT = "last_message.content.data.message_data.text";
    public static final String CHAT_FIELD_LAST_MESSAGE_TYPE = "last_message.content.data.message_type";
    public static final String CHAT_FIELD_LAST_MESSAGE_FROM = "last_message.from";
    public static final String CHAT_FIELD_LAST_MESSAGE_CREATED_AT = "last_message.created_at";
    public static final String CHAT_FIELD_CHAT_NAME = "meta.name";
    public static final String CHAT_LAST_MESSAGE_FLAGS = "last_message.flags";
    public static final String CHAT_FIELD_FAVORITE = "favorite";

    public static final String CHAT_ROLE_TYPE_ADMIN = "admin";
    public static final String CHAT_ROLE_TYPE_MEMBER = "member";
    public static final String CHAT_TYPE_DIRECT = "direct";
    public static final String CHAT_TYPE_PUBLIC = "public";
    public static final String CHAT_TYPE_CONFERENCE = "conference";
    public static final String CHAT_TYPE_PRIVATE = "private";
    public static final String CHAT_STATUS_PRESENT = "present";
    public static final String CHAT_STATUS_LEFT = "left";

    public static final String TAG = "ChatRoom";

    /**
     * A ConcurrentHashMap takes no null keys or values, so setFieldValue with a null value throws
     * NullPointerException; populateWithData swaps in the map from the DTO.
     */
    private Map<String, String> fields = new ConcurrentHashMap<>();
    /**
     * Scratch values kept apart from fields; instantiate does not write them, so they are not
     * persisted.
     */
    private final Map<String, String> tmpFields = new HashMap<>();
    /**
     * Each value is passed to the ChatMember constructor; keys are only stored and returned.
     */
    private Map<String, String> newMembers = new ConcurrentHashMap<>();
    private List<String> lastMessageFlags;

    /**
     * Builds a fresh list on each call, one ChatMember per entry, in the map's iteration order.
     */
    private List<ChatMember> getMembersList() {
        List<ChatMember> list = new ArrayList<>();

        for (Map.Entry<String, String> entry : newMembers.entrySet()) {
            ChatMember chatMember = new ChatMember(entry.getValue());
            list.add(chatMember);
        }
        return list;
    }

    /**
     * Reads the first member other than the active user and returns that roster user's display
     * name, or fixed text if the roster has no such id. It needs at least one member after
     * exclusion; getResolvedChatName calls it only when exactly one remains.
     */
    private String resolveDirectChatName(Roster roster) {
        List<ChatMember> list = new LinkedList<>();
        try {
            list.addAll(getMembers(true));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        String userId = list.get(0).getId();
        Collection<RosterUser> users = roster.getUsers();
        for (RosterUser user : users) {
            if (userId.equals(user.getFieldValue(RosterUser.ID))) {
                return user.getFieldValue(RosterUser.DISPLAY_NAME);
            }
        }
        return "Direct chat - no member found";
    }

    /**
     * A stored meta.name, trimmed, wins; null or empty falls back to a name built from roster and
     * members, or fixed text when no roster is available.
     */
    private String resolveGroupChatName() {
        if (TextUtils.isEmpty(getChatName())) {
            Roster roster = RosterProvider.INSTANCE.get();
            if (roster == null) {
                return "Group chat - no roster found";
            }
            return constructNameFromMembers(roster);
        } else {
            return getChatName();
        }
    }

    public void addMember(String key, String value) {
        this.newMembers.put(key, value);
    }

    public void clearFieldValue(String key) {
        fields.remove(key);
    }

    public void clearMembers() {
        this.newMembers.clear();
    }

    public void clearTmpFieldValue(String key) {
        tmpFields.remove(key);
    }

    /**
     * Walks the roster in its own order and, for each user, scans the members again, so names
     * follow roster order, not member order. Only members whose status is present count. Example:
     * members A, C, D, E present and B left, with roster order E, B, A, C, D, gives "E, A, C" and
     * stops at the third name.
     */
    public String constructNameFromMembers(Roster roster) {
        int count = 0;
        StringBuilder result = new StringBuilder();
        Collection<RosterUser> users = roster.getUsers();
        for (RosterUser user : users) {
            List<ChatMember> membersList = getMembersList();
            for (ChatMember chatMember : membersList) {
                if (chatMember.getId().equals(user.getFieldValue(RosterUser.ID)) && chatMember
                    .getStatus().equals(CHAT_STATUS_PRESENT)) {
                    if (count == 0) {
                        result.append(user.getFieldValue(RosterUser.DISPLAY_NAME));
                    } else {
                        result.append(", ").append(user.getFieldValue(RosterUser.DISPLAY_NAME));
                    }
                    count++;
                    // the name lists at most three members
                    if (count == 3) {
                        return result.toString();
                    }
                }
            }
        }
        // An empty builder means no present member matched any roster user.
        if (TextUtils.isEmpty(result)) {
            return "Empty chat - no members found";
        }
        return result.toString();
    }

    /**
     * Needs the exact class and equal chat ids; two rooms with null ids compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && ChatRoom.class == obj.getClass() && Objects
            .equals(((ChatRoom) obj).getChatId(), this.getChatId());
    }

    /**
     * Keeps only members whose status is present; if getMembers throws, the error is logged and an
     * empty list is returned.
     */
    public List<ChatMember> getActiveMembers(boolean excludeMe) {
        List<ChatMember> list = new LinkedList<>();
        try {
            list.addAll(getMembers(excludeMe));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        Iterator<ChatMember> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getStatus().equals(CHAT_STATUS_PRESENT)) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Only a direct chat with exactly one member besides the active user yields an avatar, looked
     * up by that member's id in the roster; every other case returns an empty string.
     */
    public String getAvatarLink() {
        String type = getChatType();
        if (type == null) {
            return "";
        }
        if (type.equals(CHAT_TYPE_DIRECT)) {
            List<ChatMember> list = new LinkedList<>();
            try {
                list.addAll(getMembers(true));
            } catch (GeneralSecurityException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (list.size() != 1) {
                Log.e(TAG, "getAvatarLink error: direct chat members size = " + list.size());
                return "";
            } else {
                String userId = list.get(0).getId();
                Roster roster = RosterProvider.INSTANCE.get();
                if (roster == null) {
                    return "";
                }
                Collection<RosterUser> users = roster.getUsers();
                for (RosterUser user : users) {
                    if (userId.equals(user.getFieldValue(RosterUser.ID))) {
                        return user.getFieldValue(RosterUser.AVATAR);
                    }
                }
            }
        }
        return "";
    }

    public String getChatId() {
        return fields.get(CHAT_FIELDS_CHAT_ID);
    }

    public String getChatName() {
        String name = fields.get(CHAT_FIELD_CHAT_NAME);
        if (name != null) {
            name = name.trim();
        }
        return name;
    }

    /**
     * Same lookup as getAvatarLink but returns the roster user's presence code.
     */
    public String getChatPresence() {
        String type = getChatType();
        if (type == null) {
            return "";
        }
        if (type.equals(CHAT_TYPE_DIRECT)) {
            List<ChatMember> list = new LinkedList<>();
            try {
                list.addAll(getMembers(true));
            } catch (GeneralSecurityException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (list.size() != 1) {
                Log.e(TAG, "getChatPresence error: direct chat members size = " + list.size());
                return "";
            } else {
                String userId = list.get(0).getId();
                Roster roster = RosterProvider.INSTANCE.get();
                if (roster == null) {
                    return "";
                }
                Collection<RosterUser> users = roster.getUsers();
                for (RosterUser user : users) {
                    if (userId.equals(user.getFieldValue(RosterUser.ID))) {
                        return user.getFieldValue(RosterUser.PRESENCE_CODE);
                    }
                }
            }
        }
        return "";
    }

    public String getChatType() {
        return fields.get(CHAT_FIELD_TYPE);
    }

    /**
     * Stored as text; Boolean.parseBoolean gives true only for "true" in any letter case, so null,
     * empty or other text read as false.
     */
    public boolean getFavourite() {
        String favouriteBool = fields.get(CHAT_FIELD_FAVORITE);
        return favouriteBool != null && Boolean.parseBoolean(favouriteBool);
    }

    public String getFieldValue(String key) {
        return fields.get(key);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String getIdentifier() {
        return CHAT_DB_NAME;
    }

    public String getLastMessageCreatedAt() {
        return fields.get(CHAT_FIELD_LAST_MESSAGE_CREATED_AT);
    }

    public List<String> getLastMessageFlags() {
        return lastMessageFlags;
    }

    public String getLastMessageFrom() {
        return fields.get(CHAT_FIELD_LAST_MESSAGE_FROM);
    }

    public String getLastMessageReadId() {
        return fields.get(CHAT_FIELD_LAST_READ_MESSAGE_ID);
    }

    public String getLastMessageText() {
        return fields.get(CHAT_FIELD_LAST_MESSAGE_TEXT);
    }

    public String getLastMessageType() {
        return fields.get(CHAT_FIELD_LAST_MESSAGE_TYPE);
    }

    /**
     * With excludeMe, the active user is removed by building a ChatMember holding only that user's
     * id and calling List.remove, which drops the first entry ChatMember.equals matches. With no
     * active model the full list is returned.
     */
    public List<ChatMember> getMembers(boolean excludeMe) throws GeneralSecurityException {
        if (!excludeMe) {
            return getMembersList();
        } else {
            List<ChatMember> list = getMembersList();
            AuthModel model = AuthModelProvider.INSTANCE.getActiveModel();
            if (model == null) {
                return list;
            }
            ChatMember chatMember = new ChatMember();
            chatMember.setId(model.getUserId());
            list.remove(chatMember);
            return list;
        }
    }

    public Map<String, String> getNewMembers() {
        return newMembers;
    }

    /**
     * A chat with no type gives an empty string. Direct chats need exactly one member other than
     * the active user, else "Empty chat"; other types go through resolveGroupChatName.
     */
    public String getResolvedChatName() {
        String chatType = getChatType();
        if (chatType == null) {
            return "";
        }
        if (isDirectChat()) {
            List<ChatMember> list = new LinkedList<>();
            try {
                list.addAll(getMembers(true));
            } catch (GeneralSecurityException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (list.size() != 1) {
                return "Empty chat";
            }
            Roster roster = RosterProvider.INSTANCE.get();
            if (roster == null) {
                return "Direct chat - no roster found";
            }
            return resolveDirectChatName(roster);
        } else {
            return resolveGroupChatName();
        }
    }

    public String getRole() {
        return fields.get(CHAT_FIELD_ROLE);
    }

    public String getTmpFieldValue(String key) {
        return tmpFields.get(key);
    }

    public Map<String, String> getTmpFields() {
        return tmpFields;
    }

    /**
     * A null or empty value gives 0; any other text goes to Integer.parseInt, which throws
     * NumberFormatException if it is not a whole number.
     */
    public int getUnreadMessageCount() {
        if (TextUtils.isEmpty(fields.get(CHAT_FIELD_UNREAD_MESSAGES_COUNT))) {
            return 0;
        }
        return Integer.parseInt(fields.get(CHAT_FIELD_UNREAD_MESSAGES_COUNT));
    }

    @Override
    public int hashCode() {
        // Derived from the chat id alone, matching equals. A null id gives 0.
        return Objects.hashCode(this.getChatId());
    }

    /**
     * Adds the three data entries to the superclass DTO; tmpFields is not included, and
     * lastMessageFlags may be null.
     */
    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO resultDTO = super.instantiate();
        resultDTO.putDataStringMap(CHAT_FIELDS, fields);
        resultDTO.putDataStringMap(CHAT_MEMBERS, newMembers);
        resultDTO.putDataStringList(CHAT_LAST_MESSAGE_FLAGS, lastMessageFlags);
        return resultDTO;
    }

    public boolean isDirectChat() {
        return CHAT_TYPE_DIRECT.equals(getChatType());
    }

    /**
     * True only when the flags list contains the exact string deleted; a null or empty list gives
     * false.
     */
    public boolean isLastMessageDeleted() {
        if (lastMessageFlags != null && lastMessageFlags.size() != 0) {
            return lastMessageFlags.contains("deleted");
        }
        return false;
    }

    public void setFieldValue(String key, String value) {
        fields.put(key, value);
    }

    public void setLastMessageFlags(List<String> lastMessageFlags) {
        this.lastMessageFlags = lastMessageFlags;
    }

    /**
     * Keeps the given map itself, so later changes to it by the caller show up here.
     */
    public void setNewMembers(
        Map<String, String> newMembers) {
        this.newMembers = newMembers;
    }

    public void setTmpFieldValue(String key, String value) {
        tmpFields.put(key, value);
    }

    /**
     * Same as the key-value setter, taking both from the pair.
     */
    public void setFieldValue(MapperPair mapperPair) {
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    /**
     * Calls the superclass first, then replaces all three references with the DTO's data,
     * discarding what this instance held before; returns this for chaining.
     */
    @Override
    public ChatRoom populateWithData(GridEntityDTO gridEntity) {
        super.populateWithData(gridEntity);
        this.fields = gridEntity.getDataStringMap(CHAT_FIELDS);
        this.newMembers = gridEntity.getDataStringMap(CHAT_MEMBERS);
        this.lastMessageFlags = gridEntity.getDataStringList(CHAT_LAST_MESSAGE_FLAGS);
        return this;
    }

    /**
     * All members including the active user, as a new list.
     */
    public List<ChatMember> getMembers(){
        List<ChatMember> list = new LinkedList<>();
        try {
            list.addAll(getMembers(false));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return list;
    }
}
