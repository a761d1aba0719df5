package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;

import java.io.File;

/**
 * Download events for one chat message attachment, from waiting, through progress, to the finished
 * file.
 */
public interface MediaTransferListener {

    void onDownloadWaiting(ChatMessage2 message,
                           String fileName);

    void onDownloadProgress(ChatMessage2 message,
                            int i);

    void onDownloadSuccess(ChatMessage2 message,
                           String fileName,
                           File file);
}
