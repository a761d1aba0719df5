/*
 * Receives per-message callbacks: an integer progress value, a file delivered with a token string,
 * and a text string.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

public interface ChatAttachmentListener {
    void onProgressChanged(SwyxChatMessage chatMessage, int progress);

    void onFileDownloaded(SwyxChatMessage chatMessage, String token, File file);

    void onTextSent(SwyxChatMessage chatMessage, String text);
}
