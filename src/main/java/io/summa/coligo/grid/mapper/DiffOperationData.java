/*
 * Pairs a path of key segments, such as [chat1, name], with the value found at that path.
 */
package io.summa.coligo.grid.mapper;

import java.util.List;

public class DiffOperationData<T> {
    private List<String> path;
    private T value;

    public List<String> getPath() {
        return path;
    }

    public T getValue() {
        return value;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
