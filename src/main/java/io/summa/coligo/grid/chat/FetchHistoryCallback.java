/*
 * Receives a history request's result: the fetched messages, or a GridError on failure.
 */
package io.summa.coligo.grid.chat;

import io.summa.coligo.grid.error.GridError;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Outcome of a history request.
 */
public interface FetchHistoryCallback {

    void onSuccess(CopyOnWriteArrayList<ChatMessage> chatMessages);

    void onError(GridError error);
}
