/*
 * Wraps another ChatView and re-delivers every callback it overrides on the Android main thread,
 * so chat events raised on any thread can touch views. Each public callback captures its arguments
 * in a lambda and posts it to a Handler bound to the main Looper. That lambda calls the matching
 * private dispatch method, which forwards to the delegate. Posts run in the order they were made,
 * except onChatOpened, which is delayed by one second.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.ChatView;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.util.Arrays;
import java.util.List;

public class ChatMainThreadListener implements ChatView {
    private static final AppLog LOG = AppLog.forClass(ChatMainThreadListener.class);

    /**
     * Receiver of all forwarded callbacks; within this class it is only called from lambdas that
     * mainHandler runs on the main thread.
     */
    private ChatView delegate;
    private final Handler mainHandler;

    ChatMainThreadListener(ChatView chatListener) {
        delegate = chatListener;
        // Bound to the main Looper rather than the current thread's, so the listener can be built
        // off the main thread and still deliver there.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void dispatchChatClosed(String info) {
        delegate.onChatClosed(info);
    }

    private void dispatchChatCreatedError(String errorMessage) {
        delegate.onChatCreatedError(errorMessage);
    }

    private void dispatchChatHistory(List chatMessages) {
        delegate.onChatHistory(chatMessages);
    }

    private void dispatchChatHistoryOlder(List chatMessages) {
        delegate.onChatHistoryOlder(chatMessages);
    }

    private void dispatchMessageAdded(final SwyxChatMessage message) {
        delegate.onMessageAdded(message);
    }

    private void dispatchMessageRemoved(final SwyxChatMessage message) {
        delegate.onMessageRemoved(message);
    }

    private void dispatchMessageStatusUpdated(final SwyxChatMessage message) {
        delegate.onMessageStatusUpdated(message);
    }

    private void dispatchMessageUpdated(SwyxChatMessage message) {
        delegate.onMessageUpdated(message);
    }

    private void dispatchChatOpened(String chatId) {
        delegate.onChatOpened(chatId);
    }

    private void dispatchChatSetSeen() {
        delegate.onChatSetSeen();
    }

    private void dispatchError(String errorMessage) {
        delegate.onError(errorMessage);
    }

    private void dispatchUploadEnded() {
        delegate.onUploadEnded();
    }

    private void dispatchUploadStarted() {
        delegate.onUploadStarted();
    }


    //ChatView Methods
    @Override
    public void onUploadEnded() {
        mainHandler.post(() -> dispatchUploadEnded());
    }

    @Override
    public void onChatCreatedError(String errorMessage) {
        mainHandler.post(() -> dispatchChatCreatedError(errorMessage));
    }

    @Override
    public void onUploadStarted() {
        mainHandler.post(() -> dispatchUploadStarted());
    }

    @Override
    public void onMessageAdded(SwyxChatMessage o) {
        // Logs the caller's stack trace at debug level to show which thread and path raised the
        // add; this runs on the calling thread, before the post.
        LOG.debug("onChatMessageAdded() -> stacktrace: " + Arrays.asList(Thread.currentThread().getStackTrace()));
        mainHandler.post(() -> dispatchMessageAdded(o));
    }

    @Override
    public void onMessageStatusUpdated(SwyxChatMessage o) {
        mainHandler.post(() -> dispatchMessageStatusUpdated(o));
    }

    @Override
    public void onMessageRemoved(SwyxChatMessage o) {
        mainHandler.post(() -> dispatchMessageRemoved(o));
    }

    @Override
    public void onMessageUpdated(SwyxChatMessage o) {
        mainHandler.post(() -> dispatchMessageUpdated(o));
    }

    @Override
    public void onChatSetSeen() {
        mainHandler.post(() -> dispatchChatSetSeen());
    }

    @Override
    public void onChatClosed(String chatId) {
        mainHandler.post(() -> dispatchChatClosed(chatId));
    }

    @Override
    public void onChatHistory(List<SwyxChatMessage> delta) {
        mainHandler.post(() -> dispatchChatHistory(delta));
    }

    @Override
    public void onChatHistoryOlder(List<SwyxChatMessage> o) {
        mainHandler.post(() -> dispatchChatHistoryOlder(o));
    }

    @Override
    public void onChatOpened(String chatId) {
        // Delivered 1000 ms later, so any callback posted within that second, such as history or
        // added messages, reaches the delegate before onChatOpened.
        mainHandler.postDelayed(() -> dispatchChatOpened(chatId), 1000);
    }

    @Override
    public void onError(String s) {
        mainHandler.post(() -> dispatchError(s));
    }
}
