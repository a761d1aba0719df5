/*
 * Relays chat attachment events to a MediaTransferListener on the main thread: onTextSent becomes
 * onDownloadWaiting, onProgressChanged becomes onDownloadProgress and onFileDownloaded becomes
 * onDownloadSuccess. Each event is posted to a Handler on the main looper, so the listener may
 * update views and LiveData whatever thread reported it.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.chat.ChatAttachmentListener;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.io.File;

public class MediaDownloadCallback implements ChatAttachmentListener {

    private final MediaTransferListener listener;
    private final Handler mainHandler;

    public MediaDownloadCallback(MediaTransferListener listener) {
        this.listener = listener;
        // Bound to the main looper, so this callback may be created on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onTextSent(final SwyxChatMessage message, final String textResponse) {
        // post returns at once; the listener call runs later on the main thread, in the order
        // events were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadWaiting(message, textResponse);
            }
        });
    }

    @Override
    public void onProgressChanged(final SwyxChatMessage message, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadProgress(message, progress);
            }
        });
    }

    @Override
    public void onFileDownloaded(final SwyxChatMessage message, final String textResponse, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadSuccess(message, textResponse, file);
            }
        });
    }
}
