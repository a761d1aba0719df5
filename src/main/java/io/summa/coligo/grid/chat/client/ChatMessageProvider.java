/*
 * Serves chat messages from the local store and keeps one in-memory list of the current room's
 * messages, sorted by creation time. getChatMessagesLazy replaces that list with a room's stored
 * messages. syncChatMessages then merges incoming messages into it by local id and writes the
 * added and updated ones to the store. Store reads load every stored message and filter by room in
 * memory. The synchronized methods lock on the single enum constant.
 */
package io.summa.coligo.grid.chat.client;

import android.util.Log;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;

import java.util.Collection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An enum with one constant serves as a process-wide singleton.
 */
public enum ChatMessageProvider implements IChatMessageProvider {
    INSTANCE{
        // Cache for the room loaded last. It is replaced, not cleared, by getChatMessagesLazy, so
        // lists handed out earlier stop tracking it.
        private CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();

        @Override
        public void clearCache() {
            messages.clear();
        }

        @Override
        public int deleteAllChatMessages() {
            // Removes every stored chat message, whatever its room, but leaves the in-memory cache
            // as it is.
            int deleted = DataManager.FILESYSTEM.nuke(ChatMessage.CHAT_MESSAGE_DB);
            Log.d("ChatMessageProvider", "deletedAllChatMessages: " + deleted);
            return deleted;
        }

        @Override
        public boolean deleteChatMessages(String roomId) {
            // Reads the room's messages from the store rather than the cache. Success means the
            // store reported one deletion per message found.
            CopyOnWriteArrayList<ChatMessage> roomMessages = getChatMessages(roomId);
            int deleted = DataManager.FILESYSTEM.delete(roomMessages);
            return deleted == roomMessages.size();
        }

        @Override
        public CopyOnWriteArrayList<ChatMessage> getChatMessages() {
            return messages;
        }

        @Override
        public synchronized CopyOnWriteArrayList<ChatMessage> getChatMessagesLazy(String roomId) {
            // A fresh list is assigned before filling, so callers holding the old list keep their
            // stale copy.
            messages = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<ChatMessage> roomMessages = getChatMessages(roomId);
            this.messages.addAll(roomMessages);
            return this.messages;
        }

        @Override
        public synchronized ChatMessageSyncResult syncChatMessages(
                CopyOnWriteArrayList<ChatMessage> obtainedMessages) {
            List<ChatMessage> added = new ArrayList<>();
            List<ChatMessage> updated = new ArrayList<>();

            for (ChatMessage obtainedMessage : obtainedMessages) {
                // contains and indexOf match by local id through ChatMessage.equals, so a known
                // local id is an update even if other fields differ.
                if (messages.contains(obtainedMessage)) {
                    // update
                    ChatMessage stored = messages.get(messages.indexOf(obtainedMessage));
                    stored.setLocalId(obtainedMessage.getLocalId());
                    stored.setServerId(obtainedMessage.getServerId());
                    stored.setTo(obtainedMessage.getTo());
                    stored.setFromId(obtainedMessage.getFromId());
                    stored.setFlags(obtainedMessage.getFlags());
                    stored.setCreatedAt(obtainedMessage.getCreatedAt());
                    stored.setChatMessageData(obtainedMessage.getChatMessageData());
                    stored.setMessageType(obtainedMessage.getMessageType());
                    stored.setStatus(obtainedMessage.getStatus());
                    stored.setState(obtainedMessage.getState());
                    updated.add(stored);
                    messages.set(messages.indexOf(stored), stored);
                } else {
                    // add
                    added.add(obtainedMessage);
                }
            }

            // Add all to current messages
            if (added.size() > 0) {
                // Each added message is inserted at its sorted position among the cached ones.
                for (ChatMessage addedMessage : added) {
                    // Relies on the cache being sorted by compareTo. A miss returns -(insertion
                    // point) - 1, so for example -3 means position 2.
                    int index = Collections.binarySearch(messages, addedMessage);
                    messages.add(index < 0 ? -index - 1 : index, addedMessage);
                }
            }

            // Now save all
            boolean addedResult = (DataManager.FILESYSTEM.insert(added) == added.size());
            boolean updatedResult = (DataManager.FILESYSTEM.update(updated) == updated.size());

            return new ChatMessageSyncResult(updated, added, addedResult && updatedResult);
        }


        // Loads the stored messages whose room id equals the given one. Room ids are stored
        // encrypted, so they are compared after reading rather than in SQL.
        // Results are sorted by creation time with undated messages last.
        private synchronized CopyOnWriteArrayList<ChatMessage> getChatMessages(String roomId) {
            List<ChatMessage> messages = new LinkedList<>();
            Collection<GridEntityDTO> chatMessagesGridEntity =
                    DataManager.FILESYSTEM.select(ChatMessage.CHAT_MESSAGE_DB);
            for (GridEntityDTO gridEntityDTO : chatMessagesGridEntity) {
                // Each stored entity is rebuilt into a full message before its room id is
                // compared, and room id must be non-null.
                ChatMessage message = new ChatMessage().populateWithData(gridEntityDTO);
                if (message.getRoomId().equals(roomId)) {
                    messages.add(message);
                }
            }

            // Uses ChatMessage.compareTo, which keeps the binary search in syncChatMessages valid
            // on the cache filled from this list.
            Collections.sort(messages);

            return new CopyOnWriteArrayList<>(messages);
        }
    };
}
