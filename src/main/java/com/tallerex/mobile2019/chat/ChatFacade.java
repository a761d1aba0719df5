/*
 * Wraps one Grid chat connection for the app. The constructor configures Grid from
 * ChatServerSettings, loads the stored device and client ids, and subscribes a
 * ChatConnectionListener to the connection and chat managers. When that listener reports a
 * connection, onConnected builds the roster, room, message and media controllers.
 * onApplicationStopped unsubscribes and releases them, and onApplicationStarted subscribes again
 * and rebuilds them. Most room operations check controllersReady and do nothing, or return an
 * empty room or list, until the controllers exist. Connect and disconnect calls go straight to the
 * grid's connection manager, and sendMessage queues text through BackgroundMessagingService.
 */
package com.tallerex.mobile2019.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tallerex.mobile2019.chat.callbacks.SendMessageListener;
import com.tallerex.mobile2019.chat.credentials.CredentialStore;
import com.tallerex.mobile2019.chat.listener.ChatConnectionListener;
import com.tallerex.mobile2019.chat.room.ChatMediaHandler;
import com.tallerex.mobile2019.chat.room.ChatRoomController;
import com.tallerex.mobile2019.chat.room.ChatRosterTracker;
import com.tallerex.mobile2019.chat.room.message.ChatMessageSender;
import com.tallerex.mobile2019.chat.room.message.LoggingMessageSender;
import com.tallerex.mobile2019.chat.room.message.MessageSender;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.chat.room2.EmptyChatRoom;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.event.EventBus;

import io.summa.coligo.grid.ConnectivityInfo;
import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.GridProvider;
import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.auth.AuthModelProviderCallback;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.chatroom.BackgroundMessagingService;
import io.summa.coligo.grid.configuration.ConfigurationBuilder;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.helper.SharedPreferencesManager;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the callback target of the ChatConnectionListener it creates with itself, so a
 * connection event leads to onConnected here.
 */
public class ChatFacade implements ChatConnectionListener.ConnectionCallbacks {
    private static final AppLog LOG = AppLog.forClass(ChatFacade.class);

    private ChatRoomController roomController;
    private ChatMediaHandler mediaHandler;

    private ChatConnectionListener chatListener;

    /**
     * Starts as a LoggingMessageSender so getMessageSender never returns null before the first
     * connection. initControllers replaces it, and releaseControllers does not reset it.
     */
    private MessageSender messageSender = new LoggingMessageSender();
    private EventBus eventBus;
    /**
     * Set by subscribeToChat and cleared by unsubscribeFromChat, which does nothing unless it is
     * set.
     */
    private boolean subscribed;
    /**
     * Set by initControllers and cleared by releaseControllers. The room operations below read it
     * to skip work when roomController and rosterTracker are not built.
     */
    private boolean controllersReady;

    private ChatRosterTracker rosterTracker;

    /**
     * Read once in the constructor from CredentialStore and passed to connectWithToken on every
     * login.
     */
    private String deviceId;
    private String clientId;

    private Grid grid;

    /**
     * Used by onRetrievedId. While it is null or empty, no retrieved id triggers a wipe.
     */
    private String gridChatId;

    private Context context;
    private Executor executor;

    public ChatFacade(Context context,
                      EventBus eventBus){
        this.eventBus = eventBus;
        this.context = context;

        // Single thread, so wipe jobs run off the caller's thread one at a time, in submission
        // order. initGrid must run before subscribeToChat below, because subscribeToChat
        // dereferences grid.
        executor = Executors.newSingleThreadExecutor();

        //Configure and obtain grid
        initGrid(context);

        //Loads the stored device and client ids
        loadCredentials(context);

        //Start listening to connection and chat updates
        subscribeToChat();
    }

    public void setGridChatId(String gridChatId){
        this.gridChatId = gridChatId;
    }

    //Deletes all stored chat messages in the background
    private void wipeChatData(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LOG.debug("wipeChatData: ");
                // deleteAllChatMessages returns the number of deleted rows, which is only logged.
                int number_of_rows = ChatMessageProvider.INSTANCE.deleteAllChatMessages();
                LOG.debug("wipeChatData: ChatRoomProvider after call - "+number_of_rows);
            }
        });
    }

    //Subscribes the listener to connection and chat updates
    private void subscribeToChat() {
        // The listener is created once and reused, so the same instance is subscribed here and
        // later passed to unsubscribe.
        if (this.chatListener == null){
            this.chatListener = new ChatConnectionListener(this, eventBus);
        }
        this.grid.getConnectionManager().subscribe(chatListener);
        this.grid.getChatManager().subscribe(chatListener);
        subscribed = true;
    }

    //Frees up the resources and controllers
    private void releaseControllers(){
        // The guard makes a second stop harmless: once the controllers are released, nothing is
        // released again until initControllers runs.
        if (controllersReady) {
            rosterTracker.unregister();

            roomController.release();
            controllersReady = false;
        }
    }

    //Loads the device and client ids
    private void loadCredentials(Context context){
        CredentialStore credManager = new CredentialStore();
        deviceId = credManager.getDeviceId(context);
        clientId = credManager.getClientId(context);
    }

    //Initializes the Controllers for the chat connection
    private void initControllers(){
        LOG.debug("initControllers");
        // Runs on every onConnected and onApplicationStarted. The guard keeps a single set of
        // controllers. The auth lookup only logs the user id: the controllers below are built at
        // once, without waiting for its callback.
        if (!controllersReady) {
            AuthModelProvider.INSTANCE.getActiveModel(new AuthModelProviderCallback() {
                @Override
                public void onFailure() {
                    LOG.error("auth - onFailure");
                }

                @Override
                public void onSuccess(AuthModel model) {
                    if (model!=null) {
                        try {
                            LOG.debug("auth success - " + model.getUserId());
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // rosterTracker is built first because ChatRoomController takes it as an argument.
            rosterTracker = new ChatRosterTracker(eventBus, grid);
            roomController = new ChatRoomController(grid, eventBus, rosterTracker);
            // Replaces the initial LoggingMessageSender, so from now on getMessageSender returns a
            // sender bound to grid.
            messageSender = new ChatMessageSender( grid);
            mediaHandler = new ChatMediaHandler(grid);

            controllersReady = true;
        }
    }

    //Configures and obtains Grid
    private void initGrid(Context context) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManagerImpl(context);
        try {
            // If storing the preference fails, the stack trace is printed and setup continues.
            sharedPreferencesManager.setSharedPreference(SharedPreferencesManagerImpl.PREF_USE_INTERNAL_MEMORY, false);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        ChatServerSettings.init(context);
        // SSL defaults to true when the setting is absent, and the same flag applies to both
        // endpoints. Each URL falls back to its default string.
        boolean ssl = ChatServerSettings.getBoolean(ChatServerSettings.KEY_CHAT_SERVER_SSL, true);
        Endpoint mainEndpoint = new Endpoint(ChatServerSettings.getString(ChatServerSettings.KEY_CHAT_SERVER, "iam.backend.example"),"prod",ssl);
        Endpoint meetingsEndpoint = new Endpoint( ChatServerSettings.getString(ChatServerSettings.KEY_MEETINGS_URL, "https://meetings.backend.example/"),"prodMeetings",ssl);

        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder()
                .setMainEndpoint(mainEndpoint)
                .setMeetingsEndpoint(meetingsEndpoint);

        GridProvider gridProvider = GridProvider.INSTANCE;
        gridProvider.setConfiguration(configurationBuilder.build());

        // The context hooks are called before obtain, so grid is fetched only after the provider,
        // connectivity and data managers have the context.
        gridProvider.onContextCreate(context);
        ConnectivityInfo.INSTANCE.onContextCreate(context);
        DataManager.MEMORY.onContextCreate(context);
        DataManager.FILESYSTEM.onContextCreate(context);

        grid = gridProvider.obtain(context);
    }

    //Unsubscribes the listener from connection and chat updates
    private void unsubscribeFromChat() {
        if (subscribed) {
            grid.getConnectionManager().unsubscribe(chatListener);
            grid.getChatManager().unsubscribe(chatListener);

            subscribed = false;
        }
    }

    //Wipes the stored chat messages when the retrieved id differs from the known grid chat id
    public void onRetrievedId(String chatId) {
        LOG.debug("retrievedID - " + chatId + " , gridChatId - " + gridChatId);
        // With gridChatId "a" and chatId "b", all messages are wiped. With chatId "a", or with
        // gridChatId null or empty, nothing happens. chatId must be non-null whenever gridChatId
        // is set, since equals is called on it.
        if (!TextUtils.isEmpty(gridChatId) && !chatId.equals(gridChatId)) {
            wipeChatData();
        }
    }

    //Shows the media attached to a message
    public void openAttachment(SwyxChatMessage message, Activity activity){
        // Precondition: the controllers have been initialized. mediaHandler is null before that,
        // and the media calls check no flag.
        mediaHandler.showMedia(message, activity);
    }

    //Updates the name of the chat
    public void updateChatName(String chatRoomId, String chatName) {
        if (controllersReady) {
            LOG.debug("updateChatName");
            roomController.updateChatName(chatRoomId, chatName);
        }
    }

    //Adds new members to the chat room
    public void addNewMembers(String chatId, List<String> contacts, ChatNameCallback callback) {
        if (controllersReady) {
            LOG.debug("addNewMembers");
            roomController.addMembers(chatId, contacts, callback);
        }
    }

    //Temporarily disconnects from the chat server
    public void chatDisconnect() {
        LOG.debug("chatDisconnect");
        // Only the connection changes here; the controllers and the subscription stay as they are.
        grid.getConnectionManager().disconnectTemporarily();
    }

    //Connects with the given token and the stored device and client ids
    public void loginWithToken(String userId) {
        LOG.debug("chatLoginWithToken");
        // The argument goes in as the first parameter of connectWithToken, together with the ids
        // loaded in the constructor.
        grid.getConnectionManager().connectWithToken(userId, deviceId, clientId);
    }

    //Disconnects the user from the server
    public void signOut() {
        LOG.debug("chatSignOut");
        // Both callbacks are empty, so the outcome of the disconnect is ignored, and the
        // controllers are not released here.
        grid.getConnectionManager().disconnect(new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    //Closes opened chat room
    public void closeChatRoom(String roomId) {
        if (controllersReady) {
            LOG.debug("closeChatRoom");
            roomController.closeChatRoom(roomId);
        }
    }

    //Deletes the chat room
    public void deleteChatRoom(String roomId) {
        if (controllersReady) {
            LOG.debug("deleteChatRoom");
            roomController.deleteChat(roomId);
        }
    }

    //Returns the file for a message's media
    public File getMessageFile(SwyxChatMessage message, ChatAttachmentListener chatEventListener) {
        // Like openAttachment, this checks no flag and needs mediaHandler to be built first.
        return mediaHandler.downloadMedia(message, chatEventListener);
    }

    public SwyxChatRoom getChatRoomById(String roomId) {
        LOG.debug("getChatRoomById() - " + roomId);
        if (controllersReady) {
            // The tracker is passed so the room's members can be matched against roster contacts.
            return roomController.findChatItem(rosterTracker, roomId);
        } else {
            LOG.error("getChatRoomById() controller not initialized ");
            // Callers get an EmptyChatRoom instead of null when the controllers are not ready.
            return new EmptyChatRoom();
        }
    }

    //Returns the chat rooms, or an empty list before the controllers are ready
    public List<SwyxChatRoom> getChatRooms() {
        LOG.debug("getChatRooms()");
        if (controllersReady) {
            return roomController.getChatItems(rosterTracker);
        }
        // A new list on each call, so callers may change it without touching shared state.
        return new ArrayList<>();
    }

    public Context getContext() { return context; }

    //Returns the file attached to a chat message
    public File getAttachmentFile(SwyxChatMessage message) {
        return mediaHandler.getMedia(message);
    }

    @Override
    public void onConnected() {
        LOG.debug("onConnected");
        // The first connection is what normally creates the controllers. A later connection finds
        // controllersReady already set.
        initControllers();
    }

    @Override
    public void onDisconnected() {
        LOG.debug("onDisconnected");
    }

    /**
     * Never null: before the first connection this is the LoggingMessageSender.
     */
    public MessageSender getMessageSender(){ return messageSender;  }

    public boolean isConnected(){
        return grid.getConnectionManager().isConnected();
    }

    //Leaves the chat room
    public void removeChatRoom(String roomId) {
        if (controllersReady) {
            LOG.debug("deleteChatRoom");
            // Calls leaveChat, not deleteChat, which sets it apart from deleteChatRoom.
            roomController.leaveChat(roomId);
        }
    }

    //Subscribes to chat updates and initializes the controllers
    public void onApplicationStarted() {
        LOG.debug("notifyApplicationStarted");

        // Subscribes before building the controllers, and builds them without waiting for a
        // connection event.
        subscribeToChat();
        initControllers();
    }

    //Unsubscribes from chat updates and releases the controllers
    public void onApplicationStopped() {
        LOG.debug("notifyApplicationStopped");

        unsubscribeFromChat();
        // Unsubscribing first stops this listener's onConnected from rebuilding the controllers
        // after they are released.
        releaseControllers();
    }

    //Opens a chat room with the given contacts
    public void openChatRoom(List<String> contacts, String name, ChatView chatView) {
        if (controllersReady) {
            LOG.debug("openChatRoom()");
            roomController.openChatRoom(contacts, name, chatView);
        }
    }

    public void sendMessage(String roomId, String text, SendMessageListener listener) {
        // Checks no controller flag: the text is queued through the background service using the
        // stored context. listener must be non-null, since both callbacks dereference it.
        BackgroundMessagingService.enqueueSendMessage(context,
                roomId, text, new Callback() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onError() {
                        listener.onError();
                    }
                });
    }
}
