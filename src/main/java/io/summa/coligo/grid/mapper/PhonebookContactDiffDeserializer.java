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
import c.b.d.y.c_2;

import io.summa.coligo.grid.phonebook.DiffPhonebookContactOperation;
import io.summa.coligo.grid.phonebook.PhonebookContactDiffOperationAddValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a phonebook diff message with added, updated, removed and no_diff sections into one
 * operation object.
 */
public class PhonebookContactDiffDeserializer implements k<DiffPhonebookContactOperation> {

    public static final String TAG = PhonebookContactDiffDeserializer.class.getSimpleName();

    @Override
    public DiffPhonebookContactOperation deserialize(l json, Type typeOfT, j_2 context) throws p {
        // Added and updated stay as these empty lists when their section is absent; removed is
        // replaced further down by whatever the removed section yields.
        DiffPhonebookContactOperation op = new DiffPhonebookContactOperation();
        op.setAdded(new ArrayList<>());
        op.setUpdated(new ArrayList<>());
        op.setRemoved(new ArrayList<>());

        f_2 gson = new g_2().b();

        o jsonObject = json.h();
        // One holder per section; each is filled only when its key is present in the message, and
        // later steps test the holder instead of the message.
        o initAddObject = new o();
        o initUpdateObject = new o();
        o initRemoveObject = new o();
        o initNoDiffObject = new o();


        op.setVersion(jsonObject.D("version").r());

        l added = jsonObject.D("added");
        if (added != null) {
            initAddObject.w("added", added.g());
        }

        l updated = jsonObject.D("updated");
        if (updated != null) {
            initUpdateObject.w("updated", updated.g());
        }

        l removed = jsonObject.D("removed");
        if (removed != null) {
            initRemoveObject.w("removed", removed.g());
        }

        l noDiff = jsonObject.D("no_diff");
        if (noDiff != null) {
            initNoDiffObject.w("no_diff", noDiff.h());
        }

        if (initAddObject.D("added") != null) {
            i_2 initAddJsonArray = initAddObject.E("added");

            List<DiffOperationData<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>>> addedItems = new ArrayList<>();

            for (l item : initAddJsonArray) {
                DiffOperationData<DiffAddOperationValue<PhonebookContactDiffOperationAddValue>> diffAddOperationDataDiffOperationValueAdd = new DiffOperationData<>();

                DiffAddOperationValue diffOperationValueAdd = new DiffAddOperationValue();
                diffAddOperationDataDiffOperationValueAdd.setValue(diffOperationValueAdd);

                o jsonItem = item.h();


                i_2 path = jsonItem.E("path");

                // Path segments are bound as a list of strings so they can be compared by segment
                // count below.
                Type listType = new a_2<List<String>>(){}.getType();
                List<String> pathStringList = gson.k(path.toString(), listType);
                diffAddOperationDataDiffOperationValueAdd.setPath(pathStringList);

                l value = jsonItem.D("value");

                // a single path segment means a whole contact was added, otherwise a single field
                if( path.size() == 1){
                    PhonebookContactDiffOperationAddValue contact = context.a(value, PhonebookContactDiffOperationAddValue.class);
                    diffAddOperationDataDiffOperationValueAdd.getValue().setObjectAdded(contact);
                }else{


                    // When this check trips, the item is only logged and not skipped; the value
                    // text is still stored as the added field.
                    if(value.t()){
                        Log.e(TAG, "deserialize: value object not found: " + jsonItem.toString() );
                    }

                    diffAddOperationDataDiffOperationValueAdd.getValue().setFieldAdded(value.toString());
                }

                // Items with a null value or an empty path are dropped from the result.
                if(diffAddOperationDataDiffOperationValueAdd.getValue() != null &&
                        diffAddOperationDataDiffOperationValueAdd.getPath() != null &&
                        !diffAddOperationDataDiffOperationValueAdd.getPath().isEmpty()) {
                    addedItems.add(diffAddOperationDataDiffOperationValueAdd);
                }
            }

            op.setAdded(addedItems);
        }

        if (initUpdateObject.D("updated") != null) {
            i_2 initUpdatedJsonArray = initUpdateObject.E("updated");

            List<DiffOperationData<String>> updatedItems = new ArrayList<>();

            for (l item : initUpdatedJsonArray) {
                DiffOperationData<String> diffOperationDataStrings = new DiffOperationData<>();

                o jsonItem = item.h();

                l path = jsonItem.E("path");

                Type listType = new a_2<List<String>>(){}.getType();
                List<String> pathStringList = gson.k( path.toString(), listType);

                diffOperationDataStrings.setPath(pathStringList);

                l value = jsonItem.D("value");


                // Depending on this check, the value is taken directly or turned into text, so
                // every updated value ends up as a string.
                if(value.v()){
                    diffOperationDataStrings.setValue(value.r());
                }else{
                    diffOperationDataStrings.setValue(gson.r( value.g()));
                }

                // Same filter as for added items: no value or an empty path discards the entry.
                if(diffOperationDataStrings.getValue() != null &&
                        diffOperationDataStrings.getPath()  != null &&
                        !diffOperationDataStrings.getPath().isEmpty()) {
                    updatedItems.add(diffOperationDataStrings);
                }
            }

            op.setUpdated(updatedItems);
        }


        // Removed entries are bound through DeserializeRemove, each one a path given as a list of
        // segments.
        DeserializeRemove deserializeRemove = context.a(initRemoveObject, DeserializeRemove.class);

        op.setRemoved(deserializeRemove.removed);

        // no_diff is bound from the whole incoming message through the NoDiff class, which has a
        // single annotated field.
        NoDiff noDiff1 = context.a(json, NoDiff.class);

        op.setNoDiff(noDiff1.noDiff);

        return op;
    }

    public static class DeserializeRemove {
       public List<List<String>> removed;
    }

    private static class NoDiff {
        @c_2("no_diff")
        private Object noDiff;
    }
}
