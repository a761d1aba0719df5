package io.summa.coligo.grid.mapper;

import c.b.d.j_2;
import c.b.d.k;
import c.b.d.l;
import c.b.d.p;

import java.lang.reflect.Type;

/**
 * Maps a JSON object to genericType when one is set; otherwise a JSON primitive
 * is mapped to the generic field.
 *
 * @param <A> Generic object update class
 */
public class DiffAddDeserializer <A> implements k<DiffAddOperationValue<A>> {
    public static final String TAG = "DiffAddDeserializer";

    private Class<?> genericType;

    public DiffAddDeserializer(Class<?> genericType) {
        this.genericType = genericType;
    }

    @Override
    public DiffAddOperationValue<A> deserialize(l json,
                                                   Type typeOfT,
                                                   j_2 context) throws p
    {
        DiffAddOperationValue<A> val = new DiffAddOperationValue<>();

        // Without a genericType, objects are ignored. Arrays and nulls leave both fields unset, so
        // the result is never null but may be empty.
        if (json.u() && genericType != null) {
            val.setObjectAdded(context.a(json, genericType));
        } else if(json.v()){
            val.setFieldAdded(json.r());
        }

        return val;
    }
}
