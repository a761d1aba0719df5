/*
 * Turns a chat id into a display name for a chat room, using the cached or freshly obtained room
 * list and roster. getChatName finds the matching room, resolveChatName branches on direct versus
 * group, and each branch reports through a ChatNameCallback that stores the result in the shared
 * resolvedName field. The same pass sets groupChat and may set lastSenderPrefix for group rooms,
 * so isGroupChat and getLastSenderPrefix reflect only the most recent resolution and are read
 * after getChatName. When a provider answers through its asynchronous callback, the stored fields
 * change only when that callback runs.
 */
package com.tallerex.mobile2019.chat;

import android.text.TextUtils;

import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.chatroom.ChatMember;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.clients.Roster;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ChatNameResolver {

    private static final AppLog LOG = AppLog.forClass(ChatNameResolver.class);

    /**
     * Written by resolveChatName on each resolution; false until the first one.
     */
    private boolean groupChat;
    /**
     * Holds "<short name> > " for the last sender of a resolved group room, "" when that sender is
     * not in the roster, and null before any group room has set it.
     */
    private String lastSenderPrefix;
    /**
     * Result of the latest resolution, kept between calls, so a lookup whose callback has not run
     * yet returns the previous value.
     */
    private String resolvedName = "";

    /**
     * Collects the short name of every roster user whose id matches an active member, sorts them
     * and joins them with " & " before the last name. For [Anna, Ben, Cleo], index 0 gets ", ",
     * index 1 (size - 2) gets " & " and index 2 nothing, giving "Anna, Ben & Cleo"; two names give
     * "Anna & Ben".
     */
    private String buildGroupChatName(ChatRoom chatRoom, Roster roster) {

        StringBuilder name = new StringBuilder();
        List<String> members = new ArrayList<String>();

        for (RosterUser rosterUser : roster.getUsers()) {
            for (ChatMember member : chatRoom.getActiveMembers(true)) {
                if (member.getId().equals(rosterUser.getFieldValue(RosterUser.ID))) {
                    members.add(getNiceNameForGroupChat(rosterUser.getFieldValue(RosterUser.DISPLAY_NAME)));
                }
            }
        }

        Collections.sort(members);

        for (int i = 0; i < members.size(); i++) {

            name.append(members.get(i));
            if (i == members.size() - 2) {
                name.append(" & ");
            } else if (i < members.size() - 2) {
                name.append(", ");
            }
        }

        // With no matching members the fallback text is returned before the prefix is recomputed,
        // so lastSenderPrefix keeps its earlier value.
        if (TextUtils.isEmpty(name)) {
            return "Empty chat - no members found";
        }

        lastSenderPrefix = findLastSenderPrefix(chatRoom, roster);

        return name.toString();
    }

    /**
     * Short form used in group names and prefixes: null or empty gives "Who dis", a name without
     * spaces is returned without commas, otherwise the second space-separated token cut at its
     * first "@". Example: "Doe, John" splits into ["Doe,", "John"] and gives "John"; "Ann
     * Lee@host" gives "Lee".
     */
    private String getNiceNameForGroupChat(String displayName) {

        LOG.debug("ChatNotif getNiceChatNameForGroupChat: " + displayName);

        if (displayName == null || displayName.isEmpty()) {
            return "Who dis";
        }
        if (displayName.split(" ").length == 1) {
            return displayName.split(" ")[0].trim().replace(",", "");
        }

        String trim = "";

        if (displayName.split(" ").length > 1) {

            trim = displayName.split(" ")[1].trim();

            if (trim.contains("@")) {
                final int index = trim.indexOf("@");

                if (index > -1) {
                    trim = trim.substring(0, index);
                }
            }
        }

        return trim;
    }


    /**
     * Returns the second token cut at "@", a space, then the first token without commas: "Doe,
     * John" gives "John Doe", while a single token "Ann" gives " Ann" with a leading space because
     * the second part stays empty.
     */
    private String getNiceNameFromDisplayName(String displayName) {

        LOG.debug("ChatNotif getNiceChatNameFromDisplayName: " + displayName);

        String firstName = "";
        String lastname = "";

        if (displayName == null || displayName.isEmpty()) {

            return "Who dis";
        }

        if (displayName.split(" ").length > 0) {
            firstName = displayName.split(" ")[0].trim().replace(",", "");
        }

        if (displayName.split(" ").length > 1) {

            lastname = displayName.split(" ")[1].trim();

            if (lastname.contains("@")) {
                final int index = lastname.indexOf("@");

                if (index > -1) {
                    lastname = lastname.substring(0, index);
                }
            }
        }

        return lastname + " " + firstName;
    }

    /**
     * Scans the whole roster and keeps the last user whose id equals the room's last sender;
     * Objects.equals lets a null sender id match only a null user id. Returns "" when nobody
     * matches.
     */
    private String findLastSenderPrefix(ChatRoom chatRoom, final Roster rosterManager) {

        String lastSenderId = chatRoom.getLastMessageFrom();

        String lastSender = "";

        for (RosterUser user : rosterManager.getUsers()) {

            if (Objects.equals(lastSenderId, user.getFieldValue(RosterUser.ID))) {
                lastSender = getNiceNameForGroupChat(user.getFieldValue(RosterUser.DISPLAY_NAME)) + " > ";
            }
        }

        return lastSender;
    }


    /**
     * Resolves only the first non-null room whose id equals chatId; with no match the stored name
     * is cleared to "". The returned value is the new name only when resolveChatName answered
     * synchronously; otherwise the callback overwrites resolvedName later.
     */
    private String resolveNameFromRooms(String chatId, ChatRoomList chatRooms){

        boolean foundSoFar = false;

        for(final ChatRoom chatRoom : chatRooms.getChatRooms()){
            if(chatRoom != null && Objects.equals(chatId, chatRoom.getChatId())){

                foundSoFar = true;

                resolveChatName(chatRoom, new ChatNameCallback() {
                    @Override
                    public void onNameResolved(String name) {
                            resolvedName = name;
                    }
                });

                break;
            }

        }

        if(!foundSoFar){
            resolvedName = "";
        }

        return resolvedName;
    }

    /**
     * Direct chats are named after the member list. The roster is loaded from storage when not
     * cached; only when it holds no users is it obtained again and the callback runs from there.
     */
    private void resolveDirectChatName(final ChatRoom chatRoom, final ChatNameCallback callback) {

        boolean foundSoFar = false;
        List<ChatMember> members = new ArrayList<>();

        // When reading members throws, the exception is printed and the empty list stands, which
        // leads to "Empty chat" and an early return.
        try {
            members = chatRoom.getMembers(true);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        // With two or more members the callback gets "Empty chat" here and, since only an empty
        // list returns, may be called again below with the first member's name, which then
        // replaces it in resolvedName.
        if (members.size() != 1) {
            callback.onNameResolved("Empty chat");
        }

        if (members.isEmpty()) {
            return;
        }

        final String memberId = members.get(0).getId();

        DataProvider<Roster> rosterProvider = RosterProvider.INSTANCE;
        final Roster roster = rosterProvider.obtain();

        // A cached roster with no users is treated like a missing one and obtained through the
        // callback.
        if (roster != null && !roster.getUsers().isEmpty()) {

            for (RosterUser rosterUser : roster.getUsers()) {

                if (memberId.equals(rosterUser.getFieldValue(RosterUser.ID))) {

                    String resolvedName = getNiceNameFromDisplayName(rosterUser.getFieldValue(RosterUser.DISPLAY_NAME));
                    callback.onNameResolved(resolvedName);
                    foundSoFar = true;
                    break;
                }
            }

            if (!foundSoFar) {
                LOG.debug("Direct chat - no member found");
                callback.onNameResolved("Direct chat - no member found");
            }
        } else {
            rosterProvider.obtain(new DataProviderObtainingCallback<Roster>() {
                @Override
                public void onSuccess(Roster loadedRoster) {

                    // If no user matches, this path never calls the callback, so the earlier name
                    // stays.
                    for (RosterUser rosterUser : loadedRoster.getUsers()) {

                        if (memberId.equals(rosterUser.getFieldValue(RosterUser.ID))) {

                            String resolvedName = getNiceNameFromDisplayName(rosterUser.getFieldValue(RosterUser.DISPLAY_NAME));
                            callback.onNameResolved(resolvedName);
                            break;
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    LOG.debug("Direct chat - no roster found");
                    callback.onNameResolved("Direct chat - no roster found");
                }
            });
        }
    }

    /**
     * An explicit chat name wins. Only unnamed group chats get a name built from the member list;
     * every group gets the last sender's prefix.
     */
    private void resolveGroupChatName(final ChatRoom chatRoom, final ChatNameCallback callback) {

        if (TextUtils.isEmpty(chatRoom.getChatName())) {

            final DataProvider<Roster> rosterProvider = RosterProvider.INSTANCE;
            final Roster roster = rosterProvider.obtain();

            // Any non-null roster is used, even an empty one; then buildGroupChatName returns its
            // fallback text.
            if (roster != null) {
                String name = buildGroupChatName(chatRoom, roster);
                callback.onNameResolved(name);

            } else {

                rosterProvider.obtain(new DataProviderObtainingCallback<Roster>() {
                    @Override
                    public void onSuccess(Roster roster) {
                        String name = buildGroupChatName(chatRoom, roster);
                        callback.onNameResolved(name);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        LOG.debug("Group chat - no members found");
                        callback.onNameResolved("Group chat - no members found");
                    }
                });
            }
        } else {
            // The explicit name is reported in any case; the prefix is refreshed only from a
            // cached roster, otherwise it keeps the value from an earlier resolution.
            final Roster roster = RosterProvider.INSTANCE.obtain();
            if (roster != null) {
                lastSenderPrefix = findLastSenderPrefix(chatRoom, roster);
            }
            callback.onNameResolved(chatRoom.getChatName());
        }
    }

    /**
     * groupChat is written before the branch runs, so it is already set when the name arrives
     * later through a callback.
     */
    private void resolveChatName(final ChatRoom chatRoom, final ChatNameCallback callback) {

        if (chatRoom.isDirectChat()) {
            groupChat = false;
            resolveDirectChatName(chatRoom, callback);
        } else {
            groupChat = true;
            resolveGroupChatName(chatRoom, callback);
        }
    }

    /**
     * Uses the room list, loaded from storage when not cached; only when it holds no rooms is the
     * list requested again and resolved inside the callback. Reading storage needs a thread other
     * than the main one, as the push handler's.
     */
    public String getChatName(final String chatId) {

        final DataProvider<ChatRoomList> chatProvider = ChatRoomProvider.INSTANCE;

        // The synchronous obtain may return null or an empty list; both fall through to the
        // callback variant.
        final ChatRoomList chatRooms = chatProvider.obtain();

        if(chatRooms != null && !chatRooms.getChatRooms().isEmpty()){

            resolvedName = resolveNameFromRooms(chatId, chatRooms);

        }else{

            chatProvider.obtain(new DataProviderObtainingCallback<ChatRoomList>() {
                @Override
                public void onSuccess(ChatRoomList chatRoomList) {
                    resolvedName = resolveNameFromRooms(chatId, chatRoomList);
                }

                @Override
                public void onError(String errorMessage) {
                    LOG.error("Error getting chat name: " + errorMessage);
                }
            });
        }

        // On the callback path this is the value left by an earlier call, or "" on a fresh
        // resolver, unless the provider ran the callback before returning.
        return resolvedName;
    }

    public String getLastSenderPrefix() {
        return lastSenderPrefix;
    }

    public boolean isGroupChat(){
        return groupChat;
    }

    /**
     * Called with the resolved name either synchronously or later from a provider callback; a
     * direct chat can trigger it more than once.
     */
    interface ChatNameCallback {
        void onNameResolved(String name);
    }
}
