/*
 * Declares the chat management operations: registering chat data clients, creating direct or group
 * chats of a CHAT_TYPE, updating a chat's fields, name or favorite flag, fetching all chats,
 * adding and removing members, setting roles, leaving and deleting chats, and subscribing
 * ChatListeners. The chat operations return void and take a callback, so their results come back
 * through that callback instead of as a return value.
 */
package io.summa.coligo.grid.chatroom;

import android.util.Log;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fasterxml.jackson.databind.JsonNode;
import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.auth.AuthModelProviderCallback;
import io.summa.coligo.grid.auth.IAuthModelProvider;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.channel.impl.chat.ChatManagementJoinParams;
import io.summa.coligo.grid.channel.impl.chat.ChatManagementJoinParamsMapper;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.chatroom.AddChatMemberCallback;
import io.summa.coligo.grid.chatroom.AddChatMembersCallback;
import io.summa.coligo.grid.chatroom.CHAT_TYPE;
import io.summa.coligo.grid.chatroom.ChatListener;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomChangeRoleCallback;
import io.summa.coligo.grid.chatroom.ChatRoomDeleteCallback;
import io.summa.coligo.grid.chatroom.ChatRoomLeaveCallback;
import io.summa.coligo.grid.chatroom.ChatRoomMapper;
import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.chatroom.ChatRoomUpdateCallback;
import io.summa.coligo.grid.chatroom.CreateRoomChatCallback;
import io.summa.coligo.grid.chatroom.DiffChatRoomOperation;
import io.summa.coligo.grid.chatroom.GetChatRoomsCallback;
import io.summa.coligo.grid.chatroom.IChatManager;
import io.summa.coligo.grid.chatroom.RemoveChatMemberCallback;
import io.summa.coligo.grid.chatroom.client.ChatRoomDataClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.chatroom.client.ChatRoomListDefault;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.mapper.ChatDiffAddDeserializer;
import io.summa.coligo.grid.mapper.ChatMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.roster.diff.DiffResult;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import io.summa.coligo.grid.*;

/** Contract of ChatManager, taken from the methods it implements. */
public interface IChatManager {

    void registerClient(ChatRoomDataClient client);

    void unregisterClient(ChatRoomDataClient dataClient);

    void createChat(CHAT_TYPE type, CreateRoomChatCallback createRoomChatCallback);

    /**
     * Adds a single userId to the two-argument form; createGroupChat takes a list of ids and a
     * marketId instead.
     */
    void createChat(CHAT_TYPE type, String userId, CreateRoomChatCallback createRoomChatCallback);

    void createGroupChat(CHAT_TYPE type, List<String> usersIds, String marketId, CreateRoomChatCallback createRoomChatCallback);

    /**
     * Maps arbitrary field names to new values; updateChatName and updateChatFavorite each set one
     * field and use the same callback type.
     */
    void updateChat(String chatId, Map<String, String> updatedValues, ChatRoomUpdateCallback chatRoomUpdateCallback);

    void updateChatName(String chatId, String chatName, ChatRoomUpdateCallback chatRoomUpdateCallback);

    void updateChatFavorite(String chatId, boolean isFavorite, ChatRoomUpdateCallback chatRoomUpdateCallback);

    /**
     * Reports only a boolean success flag through onGetChats, not the chats themselves; failures
     * arrive through onGetChatsError.
     */
    void getAllChatRooms(GetChatRoomsCallback getChatRoomsCallback);

    void addMember(String chatId, String userId, AddChatMemberCallback addChatMemberCallback);

    /**
     * The list form reports once through AddChatMembersCallback, whose callbacks carry no
     * per-member result.
     */
    void addMembers(String chatId, List<String> usersIds, AddChatMembersCallback addChatMembersCallback);

    void removeMember(String chatId, String userId, RemoveChatMemberCallback removeChatMemberCallback);

    /**
     * Unlike addMembers, removing a list reuses the single-member RemoveChatMemberCallback.
     */
    void removeMembers(String chatId, List<String> usersIds, RemoveChatMemberCallback removeChatMemberCallback);

    /**
     * Takes a meetingId where the other member operations take a chatId, and the role is a plain
     * string.
     */
    void setRole(String meetingId, String userId, String role, ChatRoomChangeRoleCallback chatChangeRoleCallback);

    /**
     * The only method here declared to throw IllegalStateException, in addition to reporting
     * failure through onChatLeaveError.
     */
    void leaveChat(String chatId, ChatRoomLeaveCallback chatRoomLeaveCallback) throws IllegalStateException;

    /**
     * On success the deleted chats arrive as varargs ChatRoom through ChatRoomDeleteCallback.
     */
    void deleteChat(String chatId, ChatRoomDeleteCallback chatRoomDeleteCallback);

    /**
     * ChatListener's methods share names with the per-call callbacks, such as onChatMemberAdded
     * and onChatUpdate.
     */
    void subscribe(ChatListener listener);

    void unsubscribe(ChatListener listener);
}
