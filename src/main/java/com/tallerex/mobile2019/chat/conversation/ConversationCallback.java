/*
 * Relays transfer events from ChatTransferListener to a ConversationEventListener. Each event is
 * posted to a Handler on the main looper, so the listener runs on the UI thread whatever thread
 * reports the event. The calling method returns before the listener runs.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.chat.ChatTransferListener;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

/**
 * Forwards transfer callbacks to the listener on the main thread.
 */
public class ConversationCallback implements ChatTransferListener {
    private final ConversationEventListener listener;
    private final Handler mainHandler;

    public ConversationCallback(ConversationEventListener listener) {
        this.listener = listener;
        // Bound to the main looper explicitly, so the callback can be constructed on any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFileUploaded(final SwyxChatMessage message,
                               final String complete,
                               final File file) {
        // Arguments are final so the posted Runnable can capture them. The listener sees them when
        // the main thread runs the post, not at call time.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileUploaded(message, complete, file);
            }
        });
    }

    @Override
    public void onTextSaved(final SwyxChatMessage message,
                            final String complete) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTextSaved(message, complete);
            }
        });
    }

    @Override
    public void onUploadProgress(final SwyxChatMessage message,
                                 final int i) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUploadProgress(message, i);
            }
        });
    }
}
