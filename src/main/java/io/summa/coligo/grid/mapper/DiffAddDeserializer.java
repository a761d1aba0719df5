package io.summa.coligo.grid.mapper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Maps a JSON object to genericType when one is set; otherwise a JSON primitive
 * is mapped to the generic field.
 *
 * @param <A> Generic object update class
 */
public class DiffAddDeserializer <A> implements JsonDeserializer<DiffAddOperationValue<A>> {
    public static final String TAG = "DiffAddDeserializer";

    private Class<?> genericType;

    public DiffAddDeserializer(Class<?> genericType) {
        this.genericType = genericType;
    }

    @Override
    public DiffAddOperationValue<A> deserialize(JsonElement json,
                                                   Type typeOfT,
                                                   JsonDeserializationContext context) throws JsonParseException
    {
        DiffAddOperationValue<A> val = new DiffAddOperationValue<>();

        // Without a genericType, objects are ignored. Arrays and nulls leave both fields unset, so
        // the result is never null but may be empty.
        if (json.isJsonObject() && genericType != null) {
            val.setObjectAdded(context.deserialize(json, genericType));
        } else if(json.isJsonPrimitive()){
            val.setFieldAdded(json.getAsString());
        }

        return val;
    }
}
