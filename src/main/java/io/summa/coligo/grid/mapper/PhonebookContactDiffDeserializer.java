/*
 * A Gson deserializer that turns a phonebook diff message into a DiffPhonebookContactOperation
 * with version, added, updated, removed and no_diff parts. The added and updated arrays are walked
 * here item by item, and each item becomes a DiffOperationData with a string path and a value. The
 * removed and no_diff parts are handed back to the Gson context through the two nested holder
 * classes. Added and updated items whose path is empty are dropped.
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
import com.google.gson.annotations.SerializedName;

import io.summa.coligo.grid.phonebook.DiffPhonebookContactOperation;
import io.summa.coligo.grid.phonebook.PhonebookContactDiffOperationAddValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PhonebookContactDiffDeserializer implements JsonDeserializer<DiffPhonebookContactOperation> {

    public static final String TAG = PhonebookContactDiffDeserializer.class.getSimpleName();

    @Override
    public DiffPhonebookContactOperation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DiffPhonebookContactOperation op = new DiffPhonebookContactOperation();
        // The lists start empty so that a message with no "added" or "updated" key still yields
        // empty lists for those parts.
        op.setAdded(new ArrayList<>());
        op.setUpdated(new ArrayList<>());
        op.setRemoved(new ArrayList<>());

        // A plain Gson instance is used for path lists and for re-serializing update values;
        // contacts go through the context instead.
        Gson gson = new GsonBuilder().create();

        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject initAddObject = new JsonObject();
        JsonObject initUpdateObject = new JsonObject();
        JsonObject initRemoveObject = new JsonObject();
        JsonObject initNoDiffObject = new JsonObject();


        // version is read without a check, so the incoming object must carry it.
        op.setVersion(jsonObject.get("version").getAsString());

        // Each present top-level array is copied into its own wrapper object under the same key,
        // and the later blocks test the wrapper rather than the raw element.
        JsonElement added = jsonObject.get("added");
        if (added != null) {
            initAddObject.add("added", added.getAsJsonArray());
        }

        JsonElement updated = jsonObject.get("updated");
        if (updated != null) {
            initUpdateObject.add("updated", updated.getAsJsonArray());
        }

        JsonElement removed = jsonObject.get("removed");
        if (removed != null) {
            initRemoveObject.add("removed", removed.getAsJsonArray());
        }

        JsonElement noDiff = jsonObject.get("no_diff");
        if (noDiff != null) {
            initNoDiffObject.add("no_diff", noDiff.getAsJsonObject());
        }

        if (initAddObject.get("added") != null) {
            JsonArray initAddJsonArray = initAddObject.getAsJsonArray("added");

            List<DiffOperationData<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>>> addedItems = new ArrayList<>();

            for (JsonElement item : initAddJsonArray) {
                DiffOperationData<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>> diffAddOperationDataDiffOperationValueAdd = new DiffOperationData<>();

                DiffAddOperationValue diffOperationValueAdd = new DiffAddOperationValue();
                diffAddOperationDataDiffOperationValueAdd.setValue(diffOperationValueAdd);

                JsonObject jsonItem = item.getAsJsonObject();


                JsonArray path = jsonItem.getAsJsonArray("path");

                Type listType = new TypeToken<List<String>>(){}.getType();
                // The path array is read as a list of strings; for example, ["c1","phone"] becomes
                // a two-element list.
                List<String> pathStringList = gson.fromJson(path.toString(), listType);
                diffAddOperationDataDiffOperationValueAdd.setPath(pathStringList);

                JsonElement value = jsonItem.get("value");

                // a single path segment means a whole contact was added, otherwise a single field
                if( path.size() == 1){
                    // A whole contact is deserialized through the context, so any adapter
                    // registered there for PhonebookContactDiffOperationAddValue applies.
                    PhonebookContactDiffOperationAddValue contact = context.deserialize(value, PhonebookContactDiffOperationAddValue.class);
                    diffAddOperationDataDiffOperationValueAdd.getValue().setObjectAdded(contact);
                }else{


                    if(value.isJsonNull()){
                        Log.e(TAG, "deserialize: value object not found: " + jsonItem.toString() );
                    }

                    // For a field addition the raw JSON text is stored, so a string value "555" is
                    // kept with its surrounding quotes, and a JSON null is logged and then kept as
                    // the text null.
                    diffAddOperationDataDiffOperationValueAdd.getValue().setFieldAdded(value.toString());
                }

                // Items with an empty path are not kept; the value check always passes here
                // because a value object was attached when the item was created.
                if(diffAddOperationDataDiffOperationValueAdd.getValue() != null &&
                        diffAddOperationDataDiffOperationValueAdd.getPath() != null &&
                        !diffAddOperationDataDiffOperationValueAdd.getPath().isEmpty()) {
                    addedItems.add(diffAddOperationDataDiffOperationValueAdd);
                }
            }

            op.setAdded(addedItems);
        }

        if (initUpdateObject.get("updated") != null) {
            JsonArray initUpdatedJsonArray = initUpdateObject.getAsJsonArray("updated");

            List<DiffOperationData<String>> updatedItems = new ArrayList<>();

            for (JsonElement item : initUpdatedJsonArray) {
                DiffOperationData<String> diffOperationDataStrings = new DiffOperationData<>();

                JsonObject jsonItem = item.getAsJsonObject();

                JsonElement path = jsonItem.getAsJsonArray("path");

                Type listType = new TypeToken<List<String>>(){}.getType();
                List<String> pathStringList = gson.fromJson( path.toString(), listType);

                diffOperationDataStrings.setPath(pathStringList);

                JsonElement value = jsonItem.get("value");


                // Primitive values become their plain text, so 5 becomes "5". Objects, arrays and
                // JSON null are re-serialized, so {"a":1} becomes the string {"a":1} and null
                // becomes "null".
                if(value.isJsonPrimitive()){
                    diffOperationDataStrings.setValue(value.getAsString());
                }else{
                    diffOperationDataStrings.setValue(gson.toJson( value));
                }

                if(diffOperationDataStrings.getValue() != null &&
                        diffOperationDataStrings.getPath()  != null &&
                        !diffOperationDataStrings.getPath().isEmpty()) {
                    updatedItems.add(diffOperationDataStrings);
                }
            }

            op.setUpdated(updatedItems);
        }


        // The removed paths, a list of string lists such as [["c1"],["c2","email"]], are read by
        // the context from the wrapper object built above.
        DeserializeRemove deserializeRemove = context.deserialize(initRemoveObject, DeserializeRemove.class);

        op.setRemoved(deserializeRemove.removed);

        // no_diff is taken from the whole input object, and the holder keeps only that key, as an
        // untyped Object.
        NoDiff noDiffHolder = context.deserialize(json, NoDiff.class);

        op.setNoDiff(noDiffHolder.noDiff);

        return op;
    }

    public static class DeserializeRemove {
       public List<List<String>> removed;
    }

    /**
     * This holder maps the no_diff key onto its field through SerializedName.
     */
    private static class NoDiff {
        @SerializedName("no_diff")
        private Object noDiff;
    }
}
