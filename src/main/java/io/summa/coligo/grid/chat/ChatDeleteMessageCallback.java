/*
 * Reports the result of a delete; both outcomes pass the message, and the error outcome also
 * passes a GridError.
 */
package io.summa.coligo.grid.chat;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of deleting a message.
 */
public interface ChatDeleteMessageCallback {

    void onSuccess(ChatMessage chatMessage);

    void onError(ChatMessage chatMessage, GridError error);
}
