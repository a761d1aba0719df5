/*
 * Turns a chat-room diff JSON object with optional added, updated and removed arrays into a
 * DiffChatRoomOperation. Each added entry is routed by its path: a one-segment path is a whole
 * chat, a members path is a single member, a last_message path is the last message, and any other
 * nested path becomes a string update. Updated entries all become path plus string value pairs.
 * Nested added fields join that same list, so the result's updated list can hold entries from both
 * arrays. Removed paths are read by the context into the DeserializeRemove holder.
 */
package io.summa.coligo.grid.mapper;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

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

public class ChatDiffAddDeserializer implements JsonDeserializer<DiffChatRoomOperation> {
    public static final String TAG = "ChatDiffAddDeserializer";


    @Override
    public DiffChatRoomOperation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The three lists start empty so a payload without added or updated still yields non-null
        // lists; removed is replaced again at the end.
        DiffChatRoomOperation val = new DiffChatRoomOperation();
        val.setAdded(new ArrayList<>());
        val.setUpdated(new ArrayList<>());
        val.setRemoved(new ArrayList<>());



        // A plain Gson, not the context, parses path arrays into List<String> and re-serializes
        // nested values, so adapters registered on the context do not apply to those steps.
        Gson gson = new GsonBuilder().create();
        JsonObject jo = json.getAsJsonObject();
        // Each section is wrapped under its own key; the removed wrapper has the shape
        // DeserializeRemove expects, {"removed": [...]}.
        JsonObject added = new JsonObject();
        JsonObject updated = new JsonObject();
        JsonObject removed = new JsonObject();
        JsonElement addedE = jo.get("added");
        // getAsJsonArray throws if added is present but not an array; updated and removed are
        // copied as they stand.
        if (addedE != null) added.add("added", addedE.getAsJsonArray());
        JsonElement updatedE = jo.get("updated");
        if (updatedE != null) updated.add("updated", updatedE);
        JsonElement removedE = jo.get("removed");
        if (removedE != null) removed.add("removed", removedE);

        // Collects string updates from both the updated array and nested added fields; it replaces
        // val's updated list only when it is non-empty.
        List<DiffOperationData<String>> updatedList = new ArrayList<>();

        if (added.get("added") != null) {

            JsonArray newAdded = added.getAsJsonArray("added");
            List<DiffOperationData<ChatDiffOperationAddValueHolder>> newContent = new ArrayList<>();
            for (JsonElement obj : newAdded) {
                DiffOperationData<ChatDiffOperationAddValueHolder> item = new DiffOperationData<>();
                item.setValue(new ChatDiffOperationAddValueHolder());
                JsonObject diffEntry = obj.getAsJsonObject();
                JsonArray path = diffEntry.getAsJsonArray("path");
                Type stringList = new TypeToken<List<String>>(){}.getType();
                List<String> pathSegments = gson.fromJson(path.toString(), stringList);
                item.setPath(pathSegments);
                JsonElement value = diffEntry.get("value");

                // Example: path ["c1"] takes this branch and ["c1","members","u1"] takes the next.
                // An empty path matches neither, so the item keeps an empty holder and is later
                // dropped for its empty path.
                if (path.size() == 1) {
                    ChatDiffOperationAddValue chatDiffOperation = context.deserialize(value, ChatDiffOperationAddValue.class);

                    // Members are read from the raw JSON rather than from chatDiffOperation, and
                    // the map set below replaces whatever members value chatDiffOperation held.
                    JsonElement members = value.getAsJsonObject().get("members");

                    if (members != null) {
                        JsonObject membersObject = members.getAsJsonObject();


                        Map<String, String> memMap = new HashMap<>();
                        for (Map.Entry<String, JsonElement> entry : membersObject.entrySet()) {

                            // Each member is kept as its JSON text keyed by member id, e.g. "u1"
                            // -> {"role":"admin"}; a member given as a JSON string would keep its
                            // quotes.
                            memMap.put(entry.getKey(), entry.getValue().toString());

                        }
                        chatDiffOperation.setMembers(memMap);

                    } else {

                        // A chat without members is still added; only a non-fatal is logged.
                        LogNonFatalsHelper.log(
                                ChatDiffAddDeserializer.class,
                                "deserialize",
                                new IllegalStateException("no members found at root of chat - JSON:\n" + diffEntry.toString())
                        );
                    }

                    item.getValue().setChatDiffOperationAddValue(chatDiffOperation);
                } else if (path.size() > 1) {
                    // contains matches "members" at any position in the path, e.g.
                    // ["c1","members","u1"].
                    if (pathSegments.contains("members")) {
                        ChatMembersDiffOperation chatMembersDiffOperation = new ChatMembersDiffOperation();
                        JsonObject jsonObject = value.getAsJsonObject();
                        Map<String, String> membersMap = new HashMap<>();
                        if (jsonObject.has("user_id")) {
                            // The map is keyed by the value's user_id and holds the whole value as
                            // JSON text; without user_id the holder gets no members operation, but
                            // the item is still added.
                            membersMap.put(jsonObject.get("user_id").getAsString(), value.toString());
                            chatMembersDiffOperation.setMembers(membersMap);
                            item.getValue().setChatMembersDiffOperation(chatMembersDiffOperation);
                        } else {
                            LogNonFatalsHelper.log(
                                    ChatDiffAddDeserializer.class,
                                    "deserialize",
                                    new IllegalStateException("added error path size > 1 - no user id found in chat diff payload - JSON:\n" + diffEntry.toString())
                            );
                        }
                    } else if (pathSegments.contains("last_message")) {

                        // A path of exactly two segments, e.g. ["c1","last_message"], means the
                        // whole last message object was added.
                        if (path.size() == 2) {
                            ChatLastMessage lastMessage = context.deserialize(value, ChatLastMessage.class);

                            item.getValue().setChatDiffOperationLastMessageValue(lastMessage);
                        } else {

                            // Longer last_message paths keep only the "text" field, as a string
                            // update. pathSegments is the same list the item holds, so the appended "text"
                            // also shows in the added item's path.
                            JsonElement lastMessageValue = diffEntry.get("value");

                            if (lastMessageValue.isJsonObject()) {
                                JsonObject lastMessageObject = lastMessageValue.getAsJsonObject();
                                Set<String> fieldNames = lastMessageObject.keySet();
                                for (String field : fieldNames) {
                                    if (field.equals("text")) {
                                        DiffOperationData<String> lastMessageChange = new DiffOperationData<>();
                                        pathSegments.add(field);
                                        lastMessageChange.setPath(pathSegments);
                                        lastMessageChange.setValue(lastMessageObject.get(field).getAsString());
                                        if (lastMessageChange.getValue() != null && lastMessageChange.getPath() != null && !lastMessageChange.getPath().isEmpty()) {
                                            updatedList.add(lastMessageChange);
                                        }
                                    }
                                }
                            }

                        }

                    } else {

                        // Any other nested path, e.g. ["c1","meta","name"], becomes a string
                        // update: primitives as text ("x" -> x, 5 -> "5", true -> "true"), objects
                        // and arrays as compact JSON. A JSON null sets no value, so the datum is
                        // dropped by the check below.
                        DiffOperationData<String> datum = new DiffOperationData<>();

                        datum.setPath(pathSegments);

                        JsonElement fieldValue = diffEntry.get("value");

                        if (value.isJsonPrimitive()) {

                            datum.setValue(fieldValue.getAsString());
                        } else if (fieldValue.isJsonObject()) {

                            datum.setValue(gson.toJson(fieldValue.getAsJsonObject()));
                        } else if (fieldValue.isJsonArray()) {
                            datum.setValue(gson.toJson(fieldValue.getAsJsonArray()));
                        }

                        if (datum.getValue() != null && datum.getPath() != null && !datum.getPath().isEmpty()) {
                            updatedList.add(datum);
                        }
                    }
                }

                // The holder set at the start is never null, so this filters on the path alone;
                // nested entries that only fed updatedList are therefore also kept here, with a
                // holder on which no setter ran.
                if (item.getValue() != null && item.getPath() != null && !item.getPath().isEmpty()) {
                    newContent.add(item);
                }
            }
            val.setAdded(newContent);
        }

        // Each updated entry needs a path array and becomes a path plus string value, using the
        // same conversion as nested added fields.
        if (updated.get("updated") != null) {

            JsonArray updatedEntries = updated.getAsJsonArray("updated");
            for (JsonElement obj : updatedEntries) {
                DiffOperationData<String> item = new DiffOperationData<>();
                JsonObject diffEntry = obj.getAsJsonObject();
                JsonElement path = diffEntry.getAsJsonArray("path");
                Type stringList = new TypeToken<List<String>>() {
                }.getType();
                List<String> pathSegments = gson.fromJson(path.toString(), stringList);
                item.setPath(pathSegments);
                JsonElement value = diffEntry.get("value");
                // A missing value is only logged; the item keeps a null value and is filtered out
                // below.
                if (value == null) {
                    Log.e(TAG, "deserialize value: is null");
                } else if (value.isJsonPrimitive()) {
                    item.setValue(value.getAsString());
                } else if (value.isJsonObject()) {
                    item.setValue(gson.toJson(value.getAsJsonObject()));
                } else if (value.isJsonArray()) {
                    item.setValue(gson.toJson(value.getAsJsonArray()));
                }

                if (item.getValue() != null && item.getPath() != null && !item.getPath().isEmpty()) {
                    updatedList.add(item);
                }
            }
        }
        // When nothing was updated, the empty list from the start stays in place.
        if (updatedList.size() > 0) {

            val.setUpdated(updatedList);
        }


        // The context maps the wrapper onto DeserializeRemove. When the payload had no removed key
        // the wrapper is empty, removeValue.removed is null, and val's removed list becomes null.
        DeserializeRemove removeValue = context.deserialize(removed, DeserializeRemove.class);

        val.setRemoved(removeValue.removed);
        return val;
    }


    /**
     * Holder whose field name matches the wrapper key; each inner list is one removed path, e.g.
     * [["c1"],["c1","members","u1"]].
     */
    public static class DeserializeRemove {
        public List<List<String>> removed;
    }

}
