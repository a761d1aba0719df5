/*
 * Holds one chat member parsed from a JSON string, keeping its id, role and status. Equality and
 * hashing use only the id, so two members with the same id but different roles count as one in
 * sets and maps.
 */
package io.summa.coligo.grid.chatroom;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Objects;

/**
 * One member of a chat, read from the member's JSON ({"user_id","role","status"}); members are equal when their ids are.
 */
public class ChatMember {

    private static final String USER_ID = "user_id";
    private static final String ROLE = "role";
    private static final String STATUS = "status";

    private String id;
    private String role = "";
    private String status = "";

    public ChatMember() {
    }

    /**
     * Malformed JSON or a null string leaves id null while role and status stay empty; a missing
     * user_id also gives a null id.
     */
    public ChatMember(String json) {
        try {
            JSONObject member = new JSONObject(json);
            id = member.optString(USER_ID, null);
            role = member.optString(ROLE, "");
            status = member.optString(STATUS, "");
        } catch (JSONException | NullPointerException e) {
            id = null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        // Two members whose ids are both null compare equal.
        return o instanceof ChatMember && Objects.equals(id, ((ChatMember) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "ChatMember{id='" + id + "', role='" + role + "', status='" + status + "'}";
    }
}
