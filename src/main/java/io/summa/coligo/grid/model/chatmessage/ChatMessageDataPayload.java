/*
 * Holder for a chat message's local id, message type and an additional-data object. The fields are
 * public, and the constants name the local_id, message_data and message_type keys.
 */
package io.summa.coligo.grid.model.chatmessage;

public class ChatMessageDataPayload {

    public static final String LOCAL_ID = "local_id";
    public static final String MESSAGE_DATA = "message_data";
    public static final String MESSAGE_TYPE = "message_type";

    public String localId;
    public String messageType;
    public ChatMessageAdditionalDataPayload additionalData;


    public String getLocalId() {
        return localId;
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * getPayload and setPayload read and write the additionalData field, so the accessor name and
     * the field name differ.
     */
    public ChatMessageAdditionalDataPayload getPayload() {
        return additionalData;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPayload(ChatMessageAdditionalDataPayload payload) {
        this.additionalData = payload;
    }

}
