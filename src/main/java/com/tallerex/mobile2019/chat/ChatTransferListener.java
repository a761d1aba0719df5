/*
 * Receives per-message upload callbacks: an integer progress, an uploaded file with its token
 * string, and saved text.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

public interface ChatTransferListener {

    void onUploadProgress(SwyxChatMessage chatMessage, int progress);
    void onFileUploaded(SwyxChatMessage chatMessage, String token, File file);
    void onTextSaved(SwyxChatMessage chatMessage, String text);
}
