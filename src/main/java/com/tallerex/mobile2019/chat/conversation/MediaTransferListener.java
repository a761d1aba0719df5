/*
 * Declares callbacks for a media download on a chat message: waiting with a file name, progress as
 * an integer, and success with the file name and resulting File.
 */
package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

public interface MediaTransferListener {

    void onDownloadWaiting(SwyxChatMessage message,
                           String fileName);

    void onDownloadProgress(SwyxChatMessage message,
                            int i);

    void onDownloadSuccess(SwyxChatMessage message,
                           String fileName,
                           File file);
}
