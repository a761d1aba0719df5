/*
 * Declares how chat room data clients are registered and unregistered and how their ChatRoomList
 * is read: from the default client or from the client of a given class, either returned directly
 * or handed to a DataProviderObtainingCallback.
 */
package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.client.ChatRoomDataClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomDataClientManagement;
import io.summa.coligo.grid.chatroom.client.ChatRoomDefaultClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import io.summa.coligo.grid.chatroom.*;
import io.summa.coligo.grid.chatroom.*;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;

/**
 * Data access of the ChatRoomDataClientManagement: register data clients and read its data.
 */
public interface ChatRoomDataClientManagement {

    ChatRoomDataClient getDefaultDataClient();

    /**
     * The Class parameter is raw, so any class compiles here; the no-argument getData reads
     * without naming a client.
     */
    ChatRoomList getData(Class dataClient);

    void getData(Class dataClient, DataProviderObtainingCallback<ChatRoomList> callback);

    ChatRoomList getData();

    /**
     * Both register and unregister declare IllegalArgumentException for a client they reject.
     */
    void register(ChatRoomDataClient client) throws IllegalArgumentException;

    void unregister(ChatRoomDataClient client) throws IllegalArgumentException;
}
