package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;

import java.io.File;

/**
 * ConversationCallback calls these methods only on the main thread.
 */
public interface ConversationEventListener {

    void onFileUploaded(ChatMessage2 message,
                        String complete,
                        File file);

    void onTextSaved(ChatMessage2 message,
                     String complete);

    void onUploadProgress(ChatMessage2 message,
                          int i);
}
