/*
 * Declares the chat message store's operations: read all messages or one room's messages, delete
 * all messages or one room's, clear the cache, and sync a batch of obtained messages into a
 * ChatMessageSyncResult.
 */
package io.summa.coligo.grid.chat.client;

import android.util.Log;
import androidx.sqlite.db.SimpleSQLiteQuery;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Contract of ChatMessageProvider, taken from the methods it implements. */
public interface IChatMessageProvider {

    void clearCache();

    int deleteAllChatMessages();

    boolean deleteChatMessages(String roomId);

    CopyOnWriteArrayList<ChatMessage> getChatMessages();

    /**
     * Takes a room id, where getChatMessages takes no argument and returns every message.
     */
    CopyOnWriteArrayList<ChatMessage> getChatMessagesLazy(String roomId);

    ChatMessageSyncResult syncChatMessages(CopyOnWriteArrayList<ChatMessage> obtainedMessages);
}

