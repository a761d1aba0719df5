package io.summa.coligo.grid.mapper;

import android.util.Log;

import c.b.d.a0.a_2;
import c.b.d.f_2;
import c.b.d.g_2;
import c.b.d.i_2;
import c.b.d.j_2;
import c.b.d.k;
import c.b.d.l;
import c.b.d.o;
import c.b.d.p;

import io.summa.coligo.grid.chatroom.ChatDiffOperationAddValue;
import io.summa.coligo.grid.chatroom.ChatDiffOperationAddValueHolder;
import io.summa.coligo.grid.chatroom.ChatLastMessage;
import io.summa.coligo.grid.chatroom.ChatMembersDiffOperation;
import io.summa.coligo.grid.chatroom.DiffChatRoomOperation;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a DiffChatRoomOperation from a payload with optional "added", "updated" and "removed"
 * keys. Adds whose path points inside a chat end up in the updated list, not the added one.
 */
public class ChatDiffAddDeserializer implements k<DiffChatRoomOperation> {
    public static final String TAG = "ChatDiffAddDeserializer";


    @Override
    public DiffChatRoomOperation deserialize(l json, Type typeOfT, j_2 context) throws p {
        DiffChatRoomOperation val = new DiffChatRoomOperation();
        // All three lists start empty, so a payload without a key still yields non-null added and
        // updated lists; removed is overwritten at the end.
        val.setAdded(new ArrayList<>());
        val.setUpdated(new ArrayList<>());
        val.setRemoved(new ArrayList<>());



        f_2 gson = new g_2().b();
        o jo = json.h();
        // Each section is copied into its own wrapper so it can be read alone, and "removed"
        // reaches DeserializeRemove under the field name it declares.
        o added = new o();
        o updated = new o();
        o removed = new o();
        l addedE = jo.D("added");
        if (addedE != null) added.w("added", addedE.g());
        l updatedE = jo.D("updated");
        if (updatedE != null) updated.w("updated", updatedE);
        l removedE = jo.D("removed");
        if (removedE != null) removed.w("removed", removedE);

        // Shared by both sections: field-level adds found under "added" and every kept entry of
        // "updated" are collected here.
        List<DiffOperationData<String>> updatedList = new ArrayList<>();

        if (added.D("added") != null) {

            i_2 newAdded = added.E("added");
            List<DiffOperationData<ChatDiffOperationAddValueHolder>> newContent = new ArrayList<>();
            for (l obj : newAdded) {
                DiffOperationData<ChatDiffOperationAddValueHolder> item = new DiffOperationData<>();
                item.setValue(new ChatDiffOperationAddValueHolder());
                o jag = obj.h();
                i_2 path = jag.E("path");
                Type stringList = new a_2<List<String>>(){}.getType();
                List<String> temp = gson.k(path.toString(), stringList);
                item.setPath(temp);
                l value = jag.D("value");

                // A one-element path adds a whole chat. Its members are gathered into a map keyed
                // by member id, each holding that member's string form.
                if (path.size() == 1) {
                    ChatDiffOperationAddValue chatDiffOperation = context.a(value, ChatDiffOperationAddValue.class);

                    l members = value.h().D("members");

                    if (members != null) {
                        o mem = members.h();


                        Map<String, String> memMap = new HashMap<>();
                        for (Map.Entry<String, l> entry : mem.B()) {

                            memMap.put(entry.getKey(), entry.getValue().toString());

                        }
                        chatDiffOperation.setMembers(memMap);

                    } else {

                        // A chat without members is still kept; the gap is only reported as a
                        // non-fatal.
                        LogNonFatalsHelper.log(
                                ChatDiffAddDeserializer.class,
                                "deserialize",
                                new IllegalStateException("no members found at root of chat - JSON:\n" + jag.toString())
                        );
                    }

                    item.getValue().setChatDiffOperationAddValue(chatDiffOperation);
                } else if (path.size() > 1) {
                    if (temp.contains("members")) {
                        ChatMembersDiffOperation chatMembersDiffOperation = new ChatMembersDiffOperation();
                        o jsonObject = value.h();
                        Map<String, String> membersMap = new HashMap<>();
                        // Without user_id no member operation is set, but the holder is non-null,
                        // so the item is still added.
                        if (jsonObject.F("user_id")) {
                            membersMap.put(jsonObject.D("user_id").r(), value.toString());
                            chatMembersDiffOperation.setMembers(membersMap);
                            item.getValue().setChatMembersDiffOperation(chatMembersDiffOperation);
                        } else {
                            LogNonFatalsHelper.log(
                                    ChatDiffAddDeserializer.class,
                                    "deserialize",
                                    new IllegalStateException("added error path size > 1 - no user id found in chat diff payload - JSON:\n" + jag.toString())
                            );
                        }
                    } else if (temp.contains("last_message")) {

                        // A two-element path, e.g. [chatId, "last_message"], replaces the whole
                        // last message.
                        if (path.size() == 2) {
                            ChatLastMessage lastMessage = context.a(value, ChatLastMessage.class);

                            item.getValue().setChatDiffOperationLastMessageValue(lastMessage);
                        } else {

                            // Longer last_message paths keep only the "text" field, as a string
                            // update. temp is the same list the item holds, so the appended "text"
                            // also shows in the added item's path.
                            l value2 = jag.D("value");

                            if (value2.u()) {
                                o obj2 = value2.h();
                                Set<String> objS = obj2.G();
                                for (String field : objS) {
                                    if (field.equals("text")) {
                                        DiffOperationData<String> lastMessageChange = new DiffOperationData<>();
                                        temp.add(field);
                                        lastMessageChange.setPath(temp);
                                        lastMessageChange.setValue(obj2.D(field).r());
                                        if (lastMessageChange.getValue() != null && lastMessageChange.getPath() != null && !lastMessageChange.getPath().isEmpty()) {
                                            updatedList.add(lastMessageChange);
                                        }
                                    }
                                }
                            }

                        }

                    } else {

                        // Any other nested path becomes a string update, with objects kept in
                        // serialized form.
                        DiffOperationData<String> datum = new DiffOperationData<>();

                        datum.setPath(temp);

                        l value1 = jag.D("value");

                        if (value.v()) {

                            datum.setValue(value1.r());
                        } else {

                            datum.setValue(gson.r(value1.h()));
                        }

                        if (datum.getValue() != null && datum.getPath() != null && !datum.getPath().isEmpty()) {
                            updatedList.add(datum);
                        }
                    }
                }

                // The value was set when the item was created, so only the path decides whether
                // the item is kept.
                if (item.getValue() != null && item.getPath() != null && !item.getPath().isEmpty()) {
                    newContent.add(item);
                }
            }
            val.setAdded(newContent);
        }

        // Primitives are stored as text, and objects and arrays in serialized form. A missing
        // value is logged and then dropped by the check below.
        if (updated.D("updated") != null) {

            i_2 updatedAdded = updated.E("updated");
            for (l obj2 : updatedAdded) {
                DiffOperationData<String> item = new DiffOperationData<>();
                o jag = obj2.h();
                l path = jag.E("path");
                Type stringList = new a_2<List<String>>() {
                }.getType();
                List<String> temp = gson.k(path.toString(), stringList);
                item.setPath(temp);
                l value = jag.D("value");
                if (value == null) {
                    Log.e(TAG, "deserialize value: is null");
                } else if (value.v()) {
                    item.setValue(value.r());
                } else if (value.u()) {
                    item.setValue(gson.r(value.h()));
                } else if (value.s()) {
                    item.setValue(gson.r(value.g()));
                }

                if (item.getValue() != null && item.getPath() != null && !item.getPath().isEmpty()) {
                    updatedList.add(item);
                }
            }
        }
        // Only replaced when non-empty, so otherwise the empty list from the start stays.
        if (updatedList.size() > 0) {

            val.setUpdated(updatedList);
        }


        // "removed" is read as a list of paths through DeserializeRemove.
        DeserializeRemove removeValue = context.a(removed, DeserializeRemove.class);

        val.setRemoved(removeValue.removed);
        return val;
    }


    /**
     * Holder for the "removed" section; each entry is a path of strings.
     */
    public static class DeserializeRemove {
        public List<List<String>> removed;
    }

}
