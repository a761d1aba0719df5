/*
 * Generic container for a diff: a version, added and updated entries as path-value pairs with
 * value types A and U, removed items of type R, and a no_diff marker. Gson fills the fields by
 * name, reading noDiff from the JSON key no_diff.
 */
package io.summa.coligo.grid.mapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiffOperation<A, U, R> {
    private String version;

    private List<DiffOperationData<A>> added;
    private List<DiffOperationData<U>> updated;
    /**
     * Removed items are not wrapped in DiffOperationData, so R carries the whole item, such as a
     * path list.
     */
    private List<R> removed;
    @SerializedName("no_diff")
    private Object noDiff;

    public List<DiffOperationData<A>> getAdded() {
        return added;
    }

    public Object getNoDiff() {
        return noDiff;
    }

    public List<R> getRemoved() {
        return removed;
    }

    public List<DiffOperationData<U>> getUpdated() {
        return updated;
    }

    public String getVersion() {
        return version;
    }

    public void setAdded(List<DiffOperationData<A>> added) {
        this.added = added;
    }

    public void setNoDiff(Object noDiff) {
        this.noDiff = noDiff;
    }

    public void setRemoved(List<R> removed) {
        this.removed = removed;
    }

    public void setUpdated(List<DiffOperationData<U>> updated) {
        this.updated = updated;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
