/*
 * Declares the receiver of the upload events that ConversationCallback forwards on the main
 * thread: a finished file upload, a saved text message, and upload progress.
 */
package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

public interface ConversationEventListener {

    void onFileUploaded(SwyxChatMessage message,
                        String complete,
                        File file);

    void onTextSaved(SwyxChatMessage message,
                     String complete);

    void onUploadProgress(SwyxChatMessage message,
                          int i);
}
