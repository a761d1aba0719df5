package io.summa.coligo.grid.chat;

import io.summa.coligo.grid.error.GridError;
import java.io.File;

/**
 * Progress and outcome of a file sent or downloaded in a chat.
 */
public interface ChatFileTransferCallback {

    void onProgress(ChatMessage chatMessage, int progress);

    void onSuccess(ChatMessage chatMessage, String filename, File file);

    void onError(ChatMessage chatMessage, GridError error);
}
