package io.summa.coligo.grid.model.chatmessage;

/**
 * Extra data of a chat message payload.
 */
public class ChatMessageAdditionalDataPayload {
}
