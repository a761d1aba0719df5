package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;

import java.io.File;

/**
 * Receives progress, upload and text events for outgoing transfers.
 */
public interface ChatTransferListener {

    void onUploadProgress(ChatMessage2 chatMessage, int progress);
    void onFileUploaded(ChatMessage2 chatMessage, String token, File file);
    void onTextSaved(ChatMessage2 chatMessage, String text);
}
