/*
 * Base screen for one chat room, chosen by the chat_id intent extra. onStart opens the room, which
 * subscribes chatRoomListener and asks the room manager to open it, and subscribes for connection
 * and chat-list events. onStop closes the room and unsubscribes again, and wasChatClosed guards
 * both steps so each runs once per cycle. Room, message, upload and error events are posted with
 * runOnUiThread before they reach the abstract hooks that subclasses implement. Member loading
 * matches the room's member list from ChatRoomProvider against the roster from RosterProvider,
 * fetching either one when its cached copy is missing or empty, and then calls chatMembersLoaded.
 */
package io.summa.coligo.grid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import io.summa.coligo.grid.R;
import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.chatroom.ChatMember;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomAdapterListener;
import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.Roster;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GridChatActivity extends AppCompatGridActivity {

    public static final String CHAT_ID = "chat_id";

    /**
     * Current room id. It is set from the intent in onCreate and replaced by openChat when
     * onNewIntent brings a different id.
     */
    private String chatId;
    /**
     * Member list of the matching room from the last populateMembers call, or null when no room
     * matched; populateRosterMembers reads it.
     */
    private List<ChatMember> chatMembers;
    /**
     * True while no room is open. It starts true so the first openChat subscribes and opens, and
     * closeChat acts only after a successful open.
     */
    private Boolean wasChatClosed = true;
    /**
     * Roster users who are members of the current room, in roster order.
     */
    private final CopyOnWriteArrayList<RosterUser> members = new CopyOnWriteArrayList<>();

    private final String TAG = GridChatActivity.class.getSimpleName();

    AuthListener authListener = new AuthListener() {
        @Override
        public void onConnected() {
            connectionStateUpdate();
            // Reopens once the connection comes up. When the room is already open, openChat leaves
            // it alone and only checks the connection.
            openChat(chatId);
        }

        @Override
        public void onConnecting() {
            connectionStateUpdate();
        }

        @Override
        public void onDisconnected() {
            connectionStateUpdate();
        }

        @Override
        public void onError(GridError e) {
            Log.e(TAG, "onError: " + e.getErrorMessage());
        }
    };

    abstract public void chatHistoryReceivedError(String errorMessage);
    abstract public void chatMessageAdded(ChatMessage stanza);
    abstract public void chatMessageUpdated(ChatMessage stanza);
    abstract public void chatMessageRemoved(ChatMessage stanza);
    abstract public void connectionStateUpdate();
    abstract public void chatAdded();
    abstract public void chatDeleted();
    abstract public void chatHistoryReceived(List<ChatMessage> stanzas);
    abstract public void chatHistoryReceivedOlder(List<ChatMessage> stanzas);
    abstract public void chatMessageStatusUpdated(ChatMessage stanza);
    abstract public void chatMembersLoaded();
    abstract public void chatOpened();
    abstract public void chatClosed();
    abstract public void onUploadEnd();
    abstract public void onUploadStart();

    ChatListenerAdapter chatListener = new ChatListenerAdapter() {
        @Override
        public void onChatAdd(ChatRoom... chatRooms) {
            for (ChatRoom room : chatRooms) {
                // Only an added room whose id equals the current one triggers a reaction, and
                // openChat does nothing to a room that is already open.
                if (Objects.equals(room.getChatId(), getChatId())) {
                    openChat(chatId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GridChatActivity.this.chatAdded();
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public void onChatDelete(ChatRoom... chatRooms) {
            for (ChatRoom room : chatRooms) {
                if (Objects.equals(room.getChatId(), getChatId())) {
                    // Unsubscribes without calling closeChat on the room manager, then marks the
                    // room closed so the later closeChat in onStop does nothing.
                    if (!wasChatClosed) {
                        getGrid().getChatRoomManager().unsubscribe(chatRoomListener);
                        wasChatClosed = true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GridChatActivity.this.chatDeleted();
                        }
                    });
                    break;
                }
            }
        }
    };

    ChatRoomAdapterListener chatRoomListener = new ChatRoomAdapterListener() {
        @Override
        public void onChatClosed(String chatId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GridChatActivity.this.chatClosed();
                    }
                });
        }

        @Override
        public void onChatError(GridError error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // handleFinish posts to the UI thread again, so the error toast and finish run
                    // on a later pass of the message queue.
                    handleFinish(error);
                }
            });
        }

        @Override
        public synchronized void onChatHistory(final List<ChatMessage> stanzas) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                   chatHistoryReceived(stanzas);
                }
            };
            runOnUiThread(runnable);
        }

        @Override
        public void onChatHistoryOlder(final List<ChatMessage> stanzas) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GridChatActivity.this.chatHistoryReceivedOlder(stanzas);
                }
            });
        }

        @Override
        public void onChatMessageAdded(final ChatMessage stanza) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GridChatActivity.this.chatMessageAdded(stanza);
                }
            });
        }

        @Override
        public void onChatMessageRemoved(final ChatMessage stanza) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                GridChatActivity.this.chatMessageRemoved(stanza);
                }
            });
        }

        @Override
        public void onChatMessageStatusUpdated(final ChatMessage stanza) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GridChatActivity.this.chatMessageStatusUpdated(stanza);
                }
            });
        }

        @Override
        public void onChatMessageUpdated(final ChatMessage stanza) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GridChatActivity.this.chatMessageUpdated(stanza);
                }
            });
        }

        @Override
        public void onChatOpened(String chatId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Members are refreshed each time the room reports it opened, before the
                    // subclass hook runs.
                    populateChatMembers();
                    chatOpened();
                }
            });
        }

        @Override
        public void onError(final GridError error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Codes are compared as strings. Each listed code has a fixed reaction, 11308
                    // is dropped silently, and any other code shows the error's message in a
                    // toast.
                    switch (error.getErrorCode()){
                        case "11315":
                            Toast.makeText(GridChatActivity.this, R.string.chat_media_file_size_not_supported, Toast.LENGTH_LONG).show();
                            break;
                        case "11300":
                            // This code also ends the upload state before the toast is shown.
                            onUploadEnd();
                            Toast.makeText(GridChatActivity.this, R.string.chat_media_send_error, Toast.LENGTH_LONG).show();
                            break;
                        case "11314":
                            Toast.makeText(GridChatActivity.this, R.string.chat_media_file_type_not_supported, Toast.LENGTH_LONG).show();
                            break;
                        case "11306":
                            GridChatActivity.this.chatHistoryReceivedError(error.getErrorMessage());
                            break;
                        case "11308":
                            break;
                        default: GridChatActivity.this.showError(error);
                    }
                }
            });
        }

        @Override
        public void onUploadEnded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUploadEnd();
                }
            });

        }

        @Override
        public void onUploadStarted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUploadStart();
                }
            });
        }
    };

    DataProviderObtainingCallback<ChatRoomList> dataProviderObtainingCallback = new DataProviderObtainingCallback<ChatRoomList>() {
        @Override
        public void onError(String message) {
            Log.d(TAG, "onError() called with: message = [" + message + "]");
        }

        @Override
        public void onSuccess(final ChatRoomList data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread so that populateMembers, which may call
                    // chatMembersLoaded directly, runs there.
                    GridChatActivity.this.populateMembers(data);
                }
            });
        }
    };

    private void closeChat() {
        // Guarded so that a room that was never opened, or was already closed or deleted, is not
        // closed or unsubscribed again.
        if (!wasChatClosed) {
            getGrid().getChatRoomManager().closeChat(chatId);
            getGrid().getChatRoomManager().unsubscribe(chatRoomListener);
            wasChatClosed = true;
        }
    }

    /**
     * A null error shows the generic toast, and the activity finishes after the toast.
     */
    private void handleFinish(final GridError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(error);
                GridChatActivity.this.finish();
            }
        });
    }

    private void openChat(String chatId) {
        // The listener is subscribed before the open request, so it is in place for the room's
        // replies. A null id ends the activity through handleFinish(null) and leaves wasChatClosed
        // true.
        if (wasChatClosed) {
            if (chatId != null) {
                Log.d(TAG, "openChat() called with: chatId  = [" + chatId + "]");
                getGrid().getChatRoomManager().subscribe(chatRoomListener);
                this.chatId = chatId;
                getGrid().getChatRoomManager().openChat(this.chatId);
                wasChatClosed = false;
            } else {
                handleFinish(null);
            }
        }

        // Runs on every call, whether or not a room was opened. A dropped connection triggers a
        // reconnect, and authListener.onConnected later calls openChat again.
        if (!getConnectionManager().isConnected()) {
            getGrid().getConnectionManager().reconnect();
        }
    }

    private void populateMembers(ChatRoomList data) {
        // Uses the first room whose id matches. If no room matches, nothing is loaded.
        chatMembers = null;
        for (ChatRoom chatRoom : data.getChatRooms()) {
            if (chatRoom.getChatId() != null && chatRoom.getChatId().equals(chatId)) {
                chatMembers = chatRoom.getMembers();
                break;
            }
        }

        if (chatMembers != null) {

            DataProvider<Roster> rosterProvider = RosterProvider.INSTANCE;
            // The roster is fetched when there is no cached copy or the cached copy has no users.
            // A fetched roster with zero users leaves members unchanged and skips
            // chatMembersLoaded.
            if (rosterProvider.get() == null || rosterProvider.get().getUsers().isEmpty()) {
                //get up to date roster
                rosterProvider.obtain(new DataProviderObtainingCallback<Roster>() {
                    @Override
                    public void onError(String message) {
                        Log.d(TAG, "onError() called with: message = [" + message + "]");
                    }

                    @Override
                    public void onSuccess(final Roster data) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data.getUsers().size() > 0) {
                                    populateRosterMembers(data);
                                }
                            }
                        });
                    }
                });
            } else {
                //all good, roster already populated
                populateRosterMembers(rosterProvider.get());
            }
        }
    }

    /**
     * Keeps each roster user whose ID field equals some member id, in roster order and at most
     * once per user. Example: roster [A, B, C] and chat members [C, A] give [A, C].
     * chatMembersLoaded runs even when nothing matched.
     */
    private void populateRosterMembers(Roster data) {
        // Cleared and refilled in place, so a caller holding the list from getMembers sees the new
        // contents, while its existing iterators keep their snapshot.
        members.clear();
        for (RosterUser rosterUser : data.getUsers()) {
            for (ChatMember chatMember : chatMembers) {
                if (chatMember.getId().equals(rosterUser.getFieldValue(RosterUser.ID))) {
                    members.add(rosterUser);
                    break;
                }
            }
        }
        chatMembersLoaded();
    }

    private void showError(GridError error) {
        if (error == null) {
            Toast.makeText(this, "Error occurred.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, error.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public String getChatId() {
        return chatId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public CopyOnWriteArrayList<RosterUser> getMembers() {
        return members;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or null extra finishes the activity and leaves chatId null. super.onCreate has
        // already registered the receivers and bound the service, and onDestroy releases them.
        if (getIntent() != null && getIntent().hasExtra(CHAT_ID) && getIntent().getStringExtra(CHAT_ID) != null) {
            chatId = getIntent().getStringExtra(CHAT_ID);
        } else {
            handleFinish(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra(CHAT_ID)) {
            String newChatId = intent.getStringExtra(CHAT_ID);
            // A different id closes the current room and opens the new one. An extra whose value
            // is null passes through openChat, which then ends the activity.
            if (!Objects.equals(newChatId, chatId)) {
                closeChat();
                openChat(newChatId);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectionStateUpdate();
        // Uses the id from onCreate or from the last onNewIntent; a null id ends the activity.
        openChat(chatId);
        populateChatMembers();
        // Both subscriptions are undone in onStop, so these listeners stay registered only between
        // onStart and onStop.
        getConnectionManager().subscribe(authListener);
        getGrid().getChatManager().subscribe(chatListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The room is closed on every stop, so the next onStart opens it again.
        closeChat();
        getConnectionManager().unsubscribe(authListener);
        getGrid().getChatManager().unsubscribe(chatListener);
    }

    protected void populateChatMembers(){
        DataProvider<ChatRoomList> provider = ChatRoomProvider.INSTANCE;
        // Falls back to a fetch through the callback when there is no cached list or the cached
        // list is empty. Otherwise members are built directly on the calling thread.
        if (provider.get() == null || provider.get().getChatRooms().isEmpty()) {
            provider.obtain(dataProviderObtainingCallback);
        } else {
            populateMembers(provider.get());
        }
    }
}
