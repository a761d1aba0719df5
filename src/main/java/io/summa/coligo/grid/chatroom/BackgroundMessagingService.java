/*
 * Sends a chat message from a background JobIntentService job. enqueueSendMessage queues the
 * caller's Callback and enqueues an Intent holding the chat id and text. onHandleWork then takes
 * the next Callback into the static listener. If the Grid connection is up it calls sendMessage at
 * once; otherwise it subscribes an AuthListener, reconnects and sends from onConnected. Each path
 * blocks the worker for a fixed time before removing its listeners.
 */
package io.summa.coligo.grid.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

import androidx.core.app.JobIntentService;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.GridProvider;
import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.error.GridError;

public class BackgroundMessagingService extends JobIntentService {

    static final String TAG = BackgroundMessagingService.class.getSimpleName();

    static final String JOB_CHAT_ID_PARAM = "chat_id_param";
    static final String JOB_MESSAGE_PARAM = "message_param";

    /**
     * One job id for all work of this service class, which JobIntentService expects to stay the
     * same for every enqueue of the same class.
     */
    static final int JOB_ID = 1000;

    /**
     * Static, taken in enqueue order from listeners for the work being handled. It is cleared in
     * onDestroy, and every callback checks it for null.
     */
    private static Callback listener;

    /**
     * Callbacks waiting for their jobs, in enqueue order; the nth poll in onHandleWork pairs with
     * the nth enqueued Intent only while work is handled in that order. Enqueue runs on the
     * caller's thread and poll on the worker thread, so both lock on this queue.
     */
    private static final Queue<Callback> listeners = new LinkedList<>();

    public static void enqueueSendMessage(Context context, String chatId, String message,
            Callback listener) {
        // The Callback is queued before the work is enqueued so it is already there when
        // onHandleWork polls for it.
        synchronized (listeners) {
            listeners.add(listener);
        }
        Intent intent = new Intent();
        intent.putExtra(JOB_CHAT_ID_PARAM, chatId);
        intent.putExtra(JOB_MESSAGE_PARAM, message);
        enqueueWork(context, BackgroundMessagingService.class, JOB_ID, intent);
    }

    /**
     * Subscribing before openChat keeps the opened event from being missed, and the text is sent
     * only from onChatOpened, so nothing is sent for a chat that never opens. The 1000 ms sleep
     * keeps the calling thread, and with it the job, waiting while these events arrive; then the
     * chat is closed and the listener removed.
     */
    private void sendMessage(final Grid grid, final String chatId, final String messageText) {
        final ChatRoomAdapterListener chatListener = new ChatRoomAdapterListener() {

            @Override
            public void onChatClosed(String chatId) {
                Log.d(TAG, "onChatClosed: " + chatId);
                super.onChatClosed(chatId);
            }

            @Override
            public void onChatError(GridError gridError) {
                Log.e(TAG, "onChatError: " + gridError.getErrorMessage());
                if (listener != null) {
                    listener.onError();
                }
                super.onChatError(gridError);
            }

            @Override
            public void onChatOpened(String chatId) {
                Log.d(TAG, "onChatOpened: " + chatId);
                grid.getChatRoomManager().sendMessage(messageText);
                super.onChatOpened(chatId);
            }

            @Override
            public void onChatMessageAdded(ChatMessage chatMessage) {
                Log.d(TAG, "onChatMessageAdded: ");
                // Success is judged by text alone: any added message whose text equals the sent
                // text within the wait counts.
                if (chatMessage.getChatMessageData().getText().equals(messageText)
                        && listener != null) {
                    listener.onSuccess();
                }
                super.onChatMessageAdded(chatMessage);
            }

            @Override
            public void onError(GridError gridError) {
                Log.e(TAG, "onError: " + gridError.getErrorMessage());
                if (listener != null) {
                    listener.onError();
                }
                super.onError(gridError);
            }
        };
        grid.getChatRoomManager().subscribe(chatListener);
        grid.getChatRoomManager().openChat(chatId);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Log.d(TAG, "onHandleWork: " + e.getMessage());
        }
        Log.i(TAG, "Completed service @ " + SystemClock.elapsedRealtime());
        grid.getChatRoomManager().closeChat(chatId);
        grid.getChatRoomManager().unsubscribe(chatListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    protected void onHandleWork(Intent intent) {

        Log.i(TAG, "Executing work: " + intent);
        final String chatId = intent.getStringExtra(JOB_CHAT_ID_PARAM);
        final String messageText = intent.getStringExtra(JOB_MESSAGE_PARAM);
        // poll gives null if the queue is empty, in which case the job runs without reporting to
        // anyone.
        synchronized (listeners) {
            listener = listeners.poll();
        }
        final Grid grid = GridProvider.INSTANCE.obtain(getApplicationContext());
        if (grid.getConnectionManager().isConnected()) {
            Log.d(TAG, "has connection go to send ");
            sendMessage(grid, chatId, messageText);
        } else {
            Log.d(TAG, "no connection try to reconnect");
            // onConnected calls sendMessage on the thread delivering that event, which adds its
            // own 1000 ms wait; connecting and disconnected events are ignored.
            final AuthListener authListener = new AuthListener() {
                @Override
                public void onConnected() {
                    sendMessage(grid, chatId, messageText);
                }

                @Override
                public void onConnecting() {

                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onError(GridError gridError) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            };
            grid.getConnectionManager().subscribe(authListener);
            grid.getConnectionManager().reconnect();
            try {
                // 2500 ms is the whole window for reconnecting and sending; afterwards the auth
                // listener is removed and the connection is dropped with disconnectTemporarily,
                // whatever state sending is in.
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                Log.d(TAG, "onHandleWork connecting: " + e.getMessage());
            }
            Log.i(TAG, "Completed service after reconnecting @ " + SystemClock.elapsedRealtime());
            grid.getConnectionManager().unsubscribe(authListener);
            grid.getConnectionManager().disconnectTemporarily();
        }
    }
}
