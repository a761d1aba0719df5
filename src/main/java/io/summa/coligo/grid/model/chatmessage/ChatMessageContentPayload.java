/*
 * Holder pairing a type string with a ChatMessageDataPayload. The fields are public, so callers
 * can bypass the accessors, and the constants name the data and type keys.
 */
package io.summa.coligo.grid.model.chatmessage;

public class ChatMessageContentPayload {

    public static final String DATA = "data";
    public static final String TYPE = "type";

    public ChatMessageDataPayload data;
    public String type;


    public ChatMessageDataPayload getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(ChatMessageDataPayload data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
