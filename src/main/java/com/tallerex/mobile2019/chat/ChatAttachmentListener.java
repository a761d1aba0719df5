package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;

import java.io.File;

/**
 * Receives progress, download and text events for attachment messages.
 */
public interface ChatAttachmentListener {
    void onProgressChanged(ChatMessage2 chatMessage, int progress);

    void onFileDownloaded(ChatMessage2 chatMessage, String token, File file);

    void onTextSent(ChatMessage2 chatMessage, String text);
}
