/*
 * Keeps a local chat-room store in step with a server chat-management channel and sends chat
 * requests to that channel. Two message callbacks, bound to topics through getListenerMap, hand
 * incoming envelopes to one single-thread executor: a full list replaces the store (up to three
 * attempts), and a diff is applied to the stored list and turned into add, remove or update
 * notifications. Each request method pushes a named event with a JSON body built by ChatMapper; on
 * reply it notifies public subscribers, then internal subscribers, then the optional per-call
 * callback. A join envelope writes the server's user id into the active auth model.
 * ChatRoomProvider.INSTANCE is the store that all these paths share.
 */
package io.summa.coligo.grid;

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

public class ChatManager extends GridConnectedManager<ChatListener, ChatManager.ChatEvent> implements IChatManager, ChannelStackListener {

	private final String TAG = getClass().getSimpleName();
	/**
	 * One worker thread runs list, diff, register and unregister tasks one at a time in the order
	 * they were submitted. A diff can therefore never interleave with a full-list replace, and a
	 * client registration lands between whole updates rather than in the middle of one.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Only the constants handled in notifyObservers and notifyInternalObservers reach listeners.
	 * The rest, such as CHAT_HISTORY, CHAT_OPENED and ERROR, fall to the default branch and are
	 * only logged as not supported.
	 */
	enum ChatEvent {
		CHAT_CREATE,
		CHAT_CREATE_ERROR,
		CHAT_UPDATE,
		CHAT_UPDATE_ERROR,
		CHAT_ADD,
		CHAT_ADD_ERROR,
		CHAT_DELETE,
		CHAT_DELETE_ERROR,
		CHAT_ADD_MEMBER,
		CHAT_ADD_MEMBER_ERROR,
		CHAT_REMOVE_MEMBER,
		CHAT_REMOVE_MEMBER_ERROR,
		CHAT_OPENED,
		CHAT_CLOSED,
		CHAT_MESSAGE_ADDED,
		CHAT_MESSAGE_UPDATED,
		CHAT_MESSAGE_REMOVED,
		CHAT_HISTORY,
		CHAT_USER_ID_UPDATED,
		ERROR
	}

	/**
	 * Topic names used as keys in getListenerMap. Each selects which of the two message callbacks
	 * handles an incoming envelope.
	 */
	private static final String ON_CHAT_DIFF;
	private static final String ON_CHAT_LIST;

	static {
		ON_CHAT_DIFF = "meeting_diff";
		ON_CHAT_LIST = "meeting_list";
	}

	/**
	 * Handles a full chat list off the caller's thread. It makes at most three attempts and waits
	 * 300 ms after each failed one, including the last. For example, if the first attempt fails
	 * and the second succeeds, the loop breaks after one pause. If all three fail, the task ends
	 * after 900 ms of waiting, and the only trace is what chatListEvent logged.
	 */
	private IMessageCallback mChatListListener = new IMessageCallback() {
		@Override
		public void onMessage(final Envelope envelope) {
			Log.d(TAG, "mChatListListener() called with: envelope = [" + envelope + "]");
			executor.execute(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 3; i++) {
						if (chatListEvent(envelope)) {
							break;
						} else {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								Log.e(TAG, "mChatListListener retry wait unable to execute.", e);
								// Restores the interrupt flag instead of swallowing it. Any later
								// sleep in this loop then throws at once, so the remaining
								// attempts run back to back without a pause.
								Thread.currentThread().interrupt();
							}
						}
					}
				}
			});
		}
	};

	/**
	 * Diffs get no retry. Because they share the executor with full lists, a diff always applies
	 * to the store as left by every earlier queued task.
	 */
	private IMessageCallback mChatDiffListener = new IMessageCallback() {
		@Override
		public void onMessage(final Envelope envelope) {
			Log.d(TAG, "mChatDiffListener() called with: envelope = [" + envelope + "]");
			executor.execute(new Runnable() {
				@Override
				public void run() {
					chatDiffEvent(envelope);
				}
			});
		}
	};

	@Override
	protected void notifyObservers(ChatEvent event, Object... args) {

		for (ChatListener subscriber : mSubscriberList) {
			switch (event) {

				case CHAT_CREATE:
					subscriber.onChatCreate((String)args[0]);
					break;
				case CHAT_CREATE_ERROR:
					subscriber.onChatCreatedError((GridError) args[0]);
					break;
				case CHAT_UPDATE:
					subscriber.onChatUpdate();
					break;
				case CHAT_UPDATE_ERROR:
					subscriber.onChatUpdateError((GridError) args[0]);
					break;
				case CHAT_ADD:{
					ChatRoom[] rooms = new ChatRoom[args.length];
					for (int index = 0; index < args.length; index++) {
						rooms[index] = (ChatRoom) args[index];
					}
					subscriber.onChatAdd(rooms);
				}
					break;
				case CHAT_ADD_ERROR:
					subscriber.onChatAddError((GridError) args[0]);
					break;
				case CHAT_DELETE:{
					ChatRoom[] rooms = new ChatRoom[args.length];
					for (int index = 0; index < args.length; index++) {
						rooms[index] = (ChatRoom) args[index];
					}
					subscriber.onChatDelete(rooms);
				}
					break;
				case CHAT_DELETE_ERROR:
					subscriber.onChatDeleteError((GridError) args[0]);
					break;
				case CHAT_ADD_MEMBER:
					subscriber.onChatMemberAdded();
					break;
				case CHAT_ADD_MEMBER_ERROR:
					subscriber.onChatMemberAddedError((GridError) args[0]);
					break;
				case CHAT_REMOVE_MEMBER:
					subscriber.onChatMemberRemoved();
					break;
				case CHAT_REMOVE_MEMBER_ERROR:
					subscriber.onChatMemberRemovedError((GridError) args[0]);
					break;
				case CHAT_USER_ID_UPDATED:
					subscriber.onChatUserIdUpdated((String) args[0]);
					break;
				default:
					Log.e(TAG, "Event not supported: " + event);
			}
		}
	}

	@Override
	protected void notifyInternalObservers(ChatEvent event, Object... args) {

		for (ChatListener internalSubscriber : mSubscriberInternalList) {

			switch (event) {

				case CHAT_CREATE:
					internalSubscriber.onChatCreate((String)args[0]);
					break;
				case CHAT_CREATE_ERROR:
					internalSubscriber.onChatCreatedError((GridError) args[0]);
					break;
				case CHAT_UPDATE:
					internalSubscriber.onChatUpdate();
					break;
				case CHAT_UPDATE_ERROR:
					internalSubscriber.onChatUpdateError((GridError) args[0]);
					break;
				case CHAT_ADD:{
					ChatRoom[] rooms = new ChatRoom[args.length];
					for (int index = 0; index < args.length; index++) {
						rooms[index] = (ChatRoom) args[index];
					}
					internalSubscriber.onChatAdd(rooms);
				}
					break;
				case CHAT_ADD_ERROR:
					internalSubscriber.onChatAddError((GridError) args[0]);
					break;
				case CHAT_DELETE:{
					ChatRoom[] rooms = new ChatRoom[args.length];
					for (int index = 0; index < args.length; index++) {
						rooms[index] = (ChatRoom) args[index];
					}
					internalSubscriber.onChatDelete(rooms);
				}
					break;
				case CHAT_DELETE_ERROR:
					internalSubscriber.onChatDeleteError((GridError) args[0]);
					break;
				case CHAT_ADD_MEMBER:
					internalSubscriber.onChatMemberAdded();
					break;
				case CHAT_ADD_MEMBER_ERROR:
					internalSubscriber.onChatMemberAddedError((GridError) args[0]);
					break;
				case CHAT_REMOVE_MEMBER:
					internalSubscriber.onChatMemberRemoved();
					break;
				case CHAT_REMOVE_MEMBER_ERROR:
					internalSubscriber.onChatMemberRemovedError((GridError) args[0]);
					break;
				case CHAT_USER_ID_UPDATED:
					internalSubscriber.onChatUserIdUpdated((String) args[0]);
					break;
				default:
					Log.e(TAG, "Event not supported: " + event);
			}
		}
	}

	/**
	 * Writes diff-added rooms into the store, passing true as the provider's flag. Only if the
	 * insert succeeds are subscribers told which rooms were added. On failure both audiences
	 * receive CHAT_ADD_ERROR with a null error, and a non-fatal is logged.
	 */
	private void insertChats(ChatRoomList chatList) {
		if (ChatRoomProvider.INSTANCE.insert(chatList, true)) {
			Log.d(TAG, "insertChats() [ SUCCESS ]");
			notifyObservers(ChatEvent.CHAT_ADD, chatList.getChatRooms().toArray());
			notifyInternalObservers(ChatEvent.CHAT_ADD, chatList.getChatRooms().toArray());
		} else {
			Log.d(TAG, "insertChats() [ FAILURE ]");
			// The cast makes varargs build a one-element array holding null. That way args[0]
			// exists for the error case's cast, instead of args itself being null.
			notifyObservers(ChatEvent.CHAT_ADD_ERROR, (GridError) null);
			notifyInternalObservers(ChatEvent.CHAT_ADD_ERROR, (GridError) null);
			LogNonFatalsHelper.log(ChatManager.class, "insertChats", new IllegalStateException("insertChats() [ FAILURE ]"));
		}
	}

	/**
	 * Hands the provider every room collected from the diff so far, so that it can refresh its
	 * registered data clients.
	 */
	private void notifyChatsAffected(Collection<ChatRoom> chats) {
		ChatRoomProvider.INSTANCE.onDataUpdate(chats);
	}

	/**
	 * Uses the cached active auth model and falls back to fetching one only if none is cached. The
	 * user id from the join payload is set on the model before it is saved. Subscribers hear
	 * CHAT_USER_ID_UPDATED only after the save succeeds, and internal subscribers hear it before
	 * public ones, which is the reverse of the order used elsewhere.
	 */
	private void onJoinEvent(Envelope envelope) {
		Log.d(TAG, "onJoinEvent: " + envelope.toString());
		IAuthModelProvider provider = AuthModelProvider.INSTANCE;
		AuthModel model = provider.getActiveModel();
		if (model == null) {
			model = provider.fetchActiveModel();
		}
		ChatManagementJoinParams params = ChatManagementJoinParamsMapper.MAP.fromJson(envelope.getPayload());
		try {
			model.setUserId(params.getUserId());
			provider.updateModel(model, new AuthModelProviderCallback() {
				@Override
				public void onFailure() {
					Log.d(TAG, "onJoinEvent() saving user id [ FAILED ]");
					LogNonFatalsHelper.log(ChatManager.class, "onJoinEvent", new IllegalStateException("onJoinEvent() saving user id [ FAILED ]"));
				}

				@Override
				public void onSuccess(AuthModel model) {
					Log.d(TAG, "onJoinEvent() saving user id [ SUCCESS ]");
					// The id is read back from the saved model. If that read throws, the exception
					// is routed to onFailure, so it gets the same log and non-fatal report as a
					// failed save.
					try {
						notifyInternalObservers(ChatEvent.CHAT_USER_ID_UPDATED, model.getUserId());
						notifyObservers(ChatEvent.CHAT_USER_ID_UPDATED, model.getUserId());
					} catch (GeneralSecurityException e) {
						Log.e(TAG, e.getMessage(), e);
						onFailure();
					}
				}
			});
		} catch (GeneralSecurityException e) {
			Log.d(TAG, e.getMessage(), e);
			LogNonFatalsHelper.log(ChatManager.class, "onJoinEvent", e);
		}
	}

	/**
	 * The Jackson payload is re-serialised to text and parsed by Gson with a custom deserializer
	 * for the diff operation. ChatRoomMapper then applies the operation to the stored list. If the
	 * result reports no success, nothing is stored or notified. A JsonSyntaxException is logged
	 * along with the raw payload; any other exception escapes to the executor.
	 */
	protected void chatDiffEvent(Envelope envelope) {
		ChatRoomList roomList = ChatRoomProvider.INSTANCE.obtain();
		JsonNode jsonNode = envelope.getPayload();
		try {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(DiffChatRoomOperation.class, new ChatDiffAddDeserializer());

			final DiffChatRoomOperation diffOperation = builder.create().fromJson(jsonNode.toString(), DiffChatRoomOperation.class);

			DiffResult<ChatRoom> diffResult = ChatRoomMapper.MAP.performChatDiffOperation(diffOperation, roomList);
			if (diffResult.isSuccess()) {
				ChatRoomListDefault insertChatList = new ChatRoomListDefault();
				Map<DiffResult.DIFF_TYPE, Collection<ChatRoom>> diffResults = diffResult.getAffected();

				// Collects rooms across all entries already visited. On reaching UPDATED, it can
				// therefore also hold rooms from ADDED or REMOVED entries that the map's iteration
				// returned earlier, and all of them are passed to notifyChatsAffected.
				Set<ChatRoom> chats = new LinkedHashSet<>();
				for (Map.Entry<DiffResult.DIFF_TYPE, Collection<ChatRoom>> diffEntryResult : diffResults.entrySet()) {
					chats.addAll(diffEntryResult.getValue());

					switch (diffEntryResult.getKey()) {

						case ADDED:
							insertChatList = new ChatRoomListDefault();
							insertChatList.addChats(diffEntryResult.getValue());
							insertChats(insertChatList);
							break;
						case REMOVED:
							insertChatList = new ChatRoomListDefault();
							insertChatList.addChats(diffEntryResult.getValue());
							removeChats(insertChatList);
							break;
						case UPDATED:
							// If the local update fails, the code does not repair a partial state.
							// It asks the server for every room instead, passing a null callback,
							// so only subscribers see the outcome.
							if (updateChats()) {
								notifyChatsAffected(chats);
							} else {
								getAllChatRooms(null);
							}
							break;
					}
				}
			}
		}
		catch (JsonSyntaxException e) {
			Log.e(TAG, "chatDiffEvent: ", e);
			LogNonFatalsHelper.log(ChatManager.class, "chatDiffEvent", new JsonSyntaxException(e.getMessage() + " JSON:\n" + String.valueOf(envelope.getPayload())));
		}
	}

	/**
	 * Calls the provider's update without arguments and returns its result. A false result makes
	 * chatDiffEvent fall back to getAllChatRooms.
	 */
	private boolean updateChats() {
		boolean updated = ChatRoomProvider.INSTANCE.update();
		if (updated) {
			Log.d(TAG, "updateChats() [ SUCCESS ]");
		} else {
			Log.d(TAG, "updateChats() [ FAILURE ]");
		}
		return updated;
	}

	/**
	 * Removes the rooms from the store and then deletes each room's messages. Message deletion
	 * runs even if the store delete failed. The delete notification depends only on the store
	 * result, and the message result is only logged.
	 */
	private void removeChats(final ChatRoomList chatList) {

		boolean chatListDeleted = ChatRoomProvider.INSTANCE.delete(chatList);

		int numberOfAffectedChats = 0;

		for (ChatRoom room : chatList.getChatRooms()) {
			if (ChatMessageProvider.INSTANCE.deleteChatMessages(room.getChatId())) {
				numberOfAffectedChats++;
			}
		}

		// Counts as success only when every room's messages were deleted. An empty list gives 0 ==
		// 0, which is true.
		boolean chatMessagesDeleted = numberOfAffectedChats == chatList.getChatRooms().size();

		if (chatListDeleted) {
			Log.d(TAG, "removeChats() [ SUCCESS ]");
			notifyObservers(ChatEvent.CHAT_DELETE, chatList.getChatRooms().toArray());
			notifyInternalObservers(ChatEvent.CHAT_DELETE, chatList.getChatRooms().toArray());
		} else {
			Log.d(TAG, "removeChats() [ FAILURE ]");
			notifyObservers(ChatEvent.CHAT_DELETE_ERROR, (GridError) null);
			notifyInternalObservers(ChatEvent.CHAT_DELETE_ERROR, (GridError) null);
			LogNonFatalsHelper.log(ChatManager.class, "removeChats", new IllegalStateException("removeChats() [ FAILURE ]"));
		}

		if (chatMessagesDeleted) {
			Log.d(TAG, "removeChatMessages() [ SUCCESS ]");
		} else {
			LogNonFatalsHelper.log(ChatManager.class, "removeChatMessages", new IllegalStateException("removeChatMessages() [ FAILURE ]"));
		}
	}

	/**
	 * Clears the whole store with delete(null) before mapping and inserting the new list, passing
	 * false as the provider's flag. A false return tells mChatListListener to try again. If the
	 * insert fails after the delete, the store stays empty until a later attempt succeeds. No
	 * subscriber is notified on either path.
	 */
	protected boolean chatListEvent(Envelope envelope) {
		DataProvider provider = ChatRoomProvider.INSTANCE;
		boolean deleted = provider.delete(null);
		if (deleted) {
			ChatRoomList chatList = ChatRoomMapper.MAP.fromJson(envelope.getPayload());
			boolean chatListInserted = provider.insert(chatList, false);
			if (chatListInserted) {
				Log.v(TAG, "Chats received: " + chatList.getChatRooms().size());
				return true;
			} else {
				String errorMessage = "Couldn't insert chats." +
						"\nAdditional payload: " + envelope.toString();
				Log.v(TAG, errorMessage);
				LogNonFatalsHelper.log(ChatManager.class, "chatListEvent", new IllegalStateException(errorMessage));
				return false;
			}
		} else {
			LogNonFatalsHelper.log(ChatManager.class, "chatListEvent", new IllegalStateException("Couldn't delete chat list."));
			return false;
		}
	}

	/**
	 * Builds a new topic-to-callback map on each call, for the caller to bind to the channel. The
	 * same two callback instances are returned every time.
	 */
	Map<String, IMessageCallback> getListenerMap() {
		Map<String, IMessageCallback> map = new HashMap<>();
		map.put(ON_CHAT_LIST, mChatListListener);
		map.put(ON_CHAT_DIFF, mChatDiffListener);
		return map;
	}

	@Override
	public void onJoin(Envelope envelope) {
		onJoinEvent(envelope);
	}

	@Override
	public void onError(GridError error) {
		Log.e(TAG, "channel on error: " + error.getErrorMessage());
	}

	@Override
	public void registerClient(final ChatRoomDataClient client) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ChatRoomProvider provider = ChatRoomProvider.INSTANCE;
				provider.obtain();
				provider.register(client);
			}
		});
	}

	@Override
	public void registerGridController(Grid grid) throws GeneralSecurityException {
		super.registerGridController(grid);
	}

	@Override
	public void unregisterClient(final ChatRoomDataClient dataClient) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ChatRoomProvider.INSTANCE.unregister(dataClient);
			}
		});
	}

	@Override
	public void createChat(CHAT_TYPE type, final CreateRoomChatCallback createRoomChatCallback) {
		createChat(type, null, createRoomChatCallback);
	}

	/**
	 * Create a private chat with a user
	 *
	 * @param userId The user that will be included in the chat
	 * @param createRoomChatCallback handler for create callback
	 */
	@Override
	public void createChat(CHAT_TYPE type, String userId, final CreateRoomChatCallback createRoomChatCallback) {
		// Wraps the single user in an immutable one-element list and sends no market id.
		createGroupChat(type, Collections.singletonList(userId), null, createRoomChatCallback);
	}

	/**
	 * Create a group chat
	 * @param type The chat type
	 * @param usersIds The list of users that will be included in the chat
	 * @param marketId The id the chat will be related to
	 * @param createRoomChatCallback Handler for create callback
	 */
	@Override
	public void createGroupChat(CHAT_TYPE type, List<String> usersIds, String marketId, final CreateRoomChatCallback createRoomChatCallback) {
		// The mapper is kept final because the success handler uses it to read the new meeting id
		// from the reply. Both outcomes notify public subscribers, then internal ones, then the
		// optional callback. Errors go through the error manager first, so all three receive the
		// same prepared GridError.
		final ChatMapper mapper = new ChatMapper();
		grid.getChatManagementChannelInternal().push("create_meeting", mapper.mapChatCreate(type, usersIds, marketId), new EnvelopeCallback() {
			@Override
			public void onSuccess(Envelope envelope) {
				String meetingId = mapper.mapChatCreateResponse(envelope.getPayload());
				notifyObservers(ChatEvent.CHAT_CREATE, meetingId);
				notifyInternalObservers(ChatEvent.CHAT_CREATE, meetingId);
				if (createRoomChatCallback != null) {
					createRoomChatCallback.onChatCreate(meetingId);
				}
			}

			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_CREATE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_CREATE_ERROR, prepared);
				if (createRoomChatCallback != null) {
					createRoomChatCallback.onChatCreatedError(prepared);
				}
			}
		});
	}

	@Override
	public void updateChat(String chatId, Map<String, String> updatedValues, final ChatRoomUpdateCallback chatRoomUpdateCallback) {
		// Sends an arbitrary map of field updates. The success handler gets no payload, so the
		// store is not changed here and any change would have to arrive as a diff.
		JsonNode node = new ChatMapper().mapChatUpdate(chatId, updatedValues);
		grid.getChatManagementChannelInternal().push("update_meeting", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdateError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_UPDATE);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdate();
				}
			}
		});
	}

	@Override
	public void updateChatName(String chatId, String chatName, final ChatRoomUpdateCallback chatRoomUpdateCallback) {
		// Same push event and callbacks as updateChat; only the body, built from the new name,
		// differs.
		ChatMapper mapper = new ChatMapper();
		grid.getChatManagementChannelInternal().push("update_meeting", mapper.mapChatNameUpdate(chatId, chatName), new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdateError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_UPDATE);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdate();
				}
			}
		});
	}

	@Override
	public void updateChatFavorite(String chatId, boolean isFavorite, final ChatRoomUpdateCallback chatRoomUpdateCallback) {
		// Same push event and callbacks as updateChat, with a body built from the favourite flag.
		ChatMapper mapper = new ChatMapper();
		grid.getChatManagementChannelInternal().push("update_meeting", mapper.mapChatFavoriteUpdate(chatId, isFavorite), new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdateError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_UPDATE);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE);
				if (chatRoomUpdateCallback != null) {
					chatRoomUpdateCallback.onChatUpdate();
				}
			}
		});
	}

	/**
	 * Get all available chats
	 */
	@Override
	public void getAllChatRooms(final GetChatRoomsCallback getChatRoomsCallback) {

		// Also used by chatDiffEvent with a null callback. Success carries no payload, so this
		// method stores no rooms itself and only reports true to the callback. The CHAT_HISTORY
		// notifications reach the default branch of both notify methods.
		JsonNode node = new ChatMapper().mapGetChats();

		grid.getChatManagementChannelInternal().push("fetch_all", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_HISTORY, prepared);
				notifyInternalObservers(ChatEvent.CHAT_HISTORY, prepared);
				if (getChatRoomsCallback != null) {
					getChatRoomsCallback.onGetChatsError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_HISTORY);
				notifyInternalObservers(ChatEvent.CHAT_HISTORY);
				if (getChatRoomsCallback != null) {
					getChatRoomsCallback.onGetChats(true);
				}
			}
		});
	}

	/**
	 * Add a user to a chat
	 *
	 * @param chatId The chat where the user will join
	 * @param userId The user that will join
	 * @param addChatMemberCallback Handler for add callback
	 */
	@Override
	public void addMember(String chatId, String userId, final AddChatMemberCallback addChatMemberCallback) {
		// Builds its body with the same mapper call as removeMember; only the pushed event name
		// and the notified events differ.
		JsonNode node = new ChatMapper().mapAddOrRemoveMember(chatId, userId);
		grid.getChatManagementChannelInternal().push("add_member", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_ADD_MEMBER_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_ADD_MEMBER_ERROR, prepared);
				if (addChatMemberCallback != null) {
					addChatMemberCallback.onChatMemberAddedError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_ADD_MEMBER);
				notifyInternalObservers(ChatEvent.CHAT_ADD_MEMBER);
				if (addChatMemberCallback != null) {
					addChatMemberCallback.onChatMemberAdded();
				}
			}
		});
	}

	/**
	 * Add a list of users to a chat
	 *
	 * @param chatId The chat where the users will join
	 * @param usersIds The list of users that will join
	 * @param addChatMembersCallback Handler for add callback
	 */
	@Override
	public void addMembers(String chatId, List<String> usersIds, final AddChatMembersCallback addChatMembersCallback) {
		// Reports through the same CHAT_ADD_MEMBER events as addMember. Subscribers therefore
		// cannot tell a single add from a batch add.
		JsonNode node = new ChatMapper().mapAddOrRemoveMultipleMembers(chatId, usersIds);
		grid.getChatManagementChannelInternal().push("add_members", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_ADD_MEMBER_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_ADD_MEMBER_ERROR, prepared);
				if (addChatMembersCallback != null) {
					addChatMembersCallback.onChatMembersAddedError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_ADD_MEMBER);
				notifyInternalObservers(ChatEvent.CHAT_ADD_MEMBER);
				if (addChatMembersCallback != null) {
					addChatMembersCallback.onChatMembersAdded();
				}
			}
		});
	}

	/**
	 * Removes a user from a chat
	 *
	 * @param chatId The chat the user will be removed from
	 * @param userId The id of the users that will be removed
	 * @param removeChatMemberCallback Handler for remove callback
	 */
	@Override
	public void removeMember(String chatId, String userId, final RemoveChatMemberCallback removeChatMemberCallback) {
		// Also used by leaveChat. A leave therefore also notifies subscribers with
		// CHAT_REMOVE_MEMBER or its error event.
		JsonNode node = new ChatMapper().mapAddOrRemoveMember(chatId, userId);
		grid.getChatManagementChannelInternal().push("remove_member", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_REMOVE_MEMBER_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_REMOVE_MEMBER_ERROR, prepared);
				if (removeChatMemberCallback != null) {
					removeChatMemberCallback.onChatMemberRemovedError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_REMOVE_MEMBER);
				notifyInternalObservers(ChatEvent.CHAT_REMOVE_MEMBER);
				if (removeChatMemberCallback != null) {
					removeChatMemberCallback.onChatMemberRemoved();
				}
			}
		});
	}

	/**
	 * Removes a list of users from a chat
	 *
	 * @param chatId The chat the users will be removed from
	 * @param usersIds The list of users that will be removed
	 * @param removeChatMemberCallback Handler for remove callback
	 */
	@Override
	public void removeMembers(String chatId, List<String> usersIds, final RemoveChatMemberCallback removeChatMemberCallback) {
		// Uses the single-member callback type. Success or failure covers the whole batch, not
		// each user.
		JsonNode node = new ChatMapper().mapAddOrRemoveMultipleMembers(chatId, usersIds);
		grid.getChatManagementChannelInternal().push("remove_members", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_REMOVE_MEMBER_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_REMOVE_MEMBER_ERROR, prepared);
				if (removeChatMemberCallback != null) {
					removeChatMemberCallback.onChatMemberRemovedError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_REMOVE_MEMBER);
				notifyInternalObservers(ChatEvent.CHAT_REMOVE_MEMBER);
				if (removeChatMemberCallback != null) {
					removeChatMemberCallback.onChatMemberRemoved();
				}
			}
		});
	}

	/**
	 * Sets the role for a user in chat
	 * @param meetingId The chat where the user belongs
	 * @param userId The user that will have its role update
	 * @param role The role of the user
	 * @param chatChangeRoleCallback Handler for change role callback
	 */
	@Override
	public void setRole(String meetingId, String userId, String role, final ChatRoomChangeRoleCallback chatChangeRoleCallback) {
		// A role change is reported to subscribers as a chat update, through CHAT_UPDATE or
		// CHAT_UPDATE_ERROR.
		ChatMapper mapper = new ChatMapper();
		grid.getChatManagementChannelInternal().push("set_role", mapper.mapSetRole(meetingId, userId, role), new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE_ERROR, prepared);
				if (chatChangeRoleCallback != null) {
					chatChangeRoleCallback.onChatMemberRoleChangeError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_UPDATE);
				notifyInternalObservers(ChatEvent.CHAT_UPDATE);
				if (chatChangeRoleCallback != null) {
					chatChangeRoleCallback.onChatMemberRoleChanged();
				}
			}
		});
	}

	/**
	 * The current logged user will leave the meeting
	 *
	 * @param chatId The chat the user will leave
	 * @param chatRoomLeaveCallback Handler for leave callback
	 */
	@Override
	public void leaveChat(String chatId, final ChatRoomLeaveCallback chatRoomLeaveCallback) throws IllegalStateException{

		// Uses only the cached active model, with no fetch fallback as in onJoinEvent. With no
		// model, or if reading the user id throws, the method throws IllegalStateException
		// synchronously before anything is pushed. The second case keeps only the message of the
		// original exception.
		final AuthModel authModel = AuthModelProvider.INSTANCE.getActiveModel();
		if (authModel != null) {
			try {
				removeMember(chatId, authModel.getUserId(), new RemoveChatMemberCallback() {
					@Override
					public void onChatMemberRemoved() {
						Log.d(TAG, "onChatMemberRemoved: ");
						if (chatRoomLeaveCallback != null) {
							chatRoomLeaveCallback.onChatLeave();
						}
					}

					@Override
					public void onChatMemberRemovedError(GridError gridError) {
						Log.e(TAG, "onChatMemberRemovedError: " + gridError);
						if (chatRoomLeaveCallback != null) {
							chatRoomLeaveCallback.onChatLeaveError(gridError);
						}
					}
				});
			} catch (GeneralSecurityException e) {
				Log.e(TAG, e.getMessage(), e);
				throw new IllegalStateException(e.getMessage());
			}
		} else {
			throw new IllegalStateException("no logged user found");
		}
	}



	/**
	 * Delete a chat
	 *
	 * @param chatId The chat to be deleted
	 * @param chatRoomDeleteCallback Handler for delete callback
	 */
	@Override
	public void deleteChat(String chatId, final ChatRoomDeleteCallback chatRoomDeleteCallback) {
		// Subscribers receive CHAT_DELETE with no rooms, which becomes an empty array. The local
		// store is not touched here; removeChats only changes it when a diff reports rooms as
		// removed.
		ChatMapper chatMapper = new ChatMapper();
		JsonNode node = chatMapper.mapChatDelete(chatId);
		grid.getChatManagementChannelInternal().push("delete_meeting", node, new PushCallback() {
			@Override
			public void onError(io.summa.coligo.grid.error.GridError error) {
				Log.e(TAG, "onError: " + error.toString());
				GridError prepared = grid.getErrorManager().prepareGridError(error);
				notifyObservers(ChatEvent.CHAT_DELETE_ERROR, prepared);
				notifyInternalObservers(ChatEvent.CHAT_DELETE_ERROR, prepared);
				if (chatRoomDeleteCallback != null) {
					chatRoomDeleteCallback.onChatDeleteError(prepared);
				}
			}

			@Override
			public void onSuccess() {
				notifyObservers(ChatEvent.CHAT_DELETE);
				notifyInternalObservers(ChatEvent.CHAT_DELETE);
				if (chatRoomDeleteCallback != null) {
					chatRoomDeleteCallback.onChatDelete();
				}
			}
		});
	}

}
