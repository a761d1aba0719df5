/*
 * Gson model for the value of a chat diff add operation: annotated fields read snake_case JSON
 * keys such as unread_messages, and the others match by their own names. members is transient, so
 * Gson neither reads nor writes it, and it holds only what setMembers puts there. Getters and
 * setters are plain field access with no checks.
 */
package io.summa.coligo.grid.chatroom;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class ChatDiffOperationAddValue {

    /**
     * Kept as text and not parsed as a boolean here.
     */
    private String favorite;
    @SerializedName("flags")
    private ArrayList<String> flags;
    @SerializedName("last_message")
    private ChatLastMessage lastMessage;
    @SerializedName("last_read_message_id")
    private String lastMessageReadId;
    private transient Map<String, String> members;
    @SerializedName("meta")
    private Meta metaData;
    @SerializedName("present_from")
    private String presentFrom;
    private String role;
    private String status;
    private String type;
    /**
     * A primitive int, so a missing unread_messages key leaves 0, the same as an explicit zero.
     */
    @SerializedName("unread_messages")
    private int unreadMessageCount;

    public String getFavorite() {
        return favorite;
    }

    public ArrayList<String> getFlags() {
        return flags;
    }

    public ChatLastMessage getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageReadId() {
        return lastMessageReadId;
    }

    public Map<String, String> getMembers() {
        return members;
    }

    public Meta getMetaData() {
        return metaData;
    }

    public String getPresentFrom() {
        return presentFrom;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setFlags(ArrayList<String> flags) {
        this.flags = flags;
    }

    public void setLastMessage(
        ChatLastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageReadId(String lastMessageReadId) {
        this.lastMessageReadId = lastMessageReadId;
    }

    public void setMembers(Map<String, String> members) {
        this.members = members;
    }

    public void setMetaData(Meta metaData) {
        this.metaData = metaData;
    }

    public void setPresentFrom(String presentFrom) {
        this.presentFrom = presentFrom;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Non-static inner class for the JSON meta object, whose name field carries the chat name.
     */
    class Meta {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
