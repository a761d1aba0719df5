/*
 * Holder for one chat message: id, sender, recipient, creation time kept as a string, a content
 * object and a history flag. The fields are public alongside the getters and setters, and the
 * constants name the keys content, created_at, from, history, id and to.
 */
package io.summa.coligo.grid.model.chatmessage;

public class ChatMessagePayload {

    public static final String CONTENT = "content";
    public static final String CREATED_AT = "created_at";
    public static final String FROM = "from";
    public static final String HISTORY = "history";
    public static final String ID = "id";
    public static final String TO = "to";

    /**
     * history is primitive, so it is false until set. Its getter is isHistory, following the
     * boolean bean convention.
     */
    public boolean history;
    public ChatMessageContentPayload content;
    public String createdAt;
    public String from;
    public String id;
    public String to;


    public ChatMessageContentPayload getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getTo() {
        return to;
    }

    public boolean isHistory() {
        return history;
    }

    public void setContent(ChatMessageContentPayload content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
