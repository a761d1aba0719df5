/*
 * Holds one added diff value: a primitive as text in fieldAdded, or a deserialized object in
 * objectAdded; DiffAddDeserializer sets at most one of them.
 */
package io.summa.coligo.grid.mapper;

public class DiffAddOperationValue<T> {


    public static final String OBJECT_ADDED = "objectAdded";


    private String fieldAdded;
    private T objectAdded;

    public String getFieldAdded() {
        return fieldAdded;
    }

    public T getObjectAdded() {
        return objectAdded;
    }

    public void setFieldAdded(String fieldAdded) {
        this.fieldAdded = fieldAdded;
    }

    public void setObjectAdded(T objectAdded) {
        this.objectAdded = objectAdded;
    }
}
