/*
 * Holds the outcome of a diff over persistable models: the affected items grouped by whether they
 * were added, updated or removed, plus a success flag.
 */
package io.summa.coligo.grid.roster.diff;

import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class DiffResult<T extends PersistableModel> {

    public enum DIFF_TYPE {
        ADDED,
        UPDATED,
        REMOVED
    }

    private boolean success;
    private final Map<DIFF_TYPE, Collection<T>> affected;

    /**
     * Marks success and keeps the caller's map as is, so later changes to that map show through
     * getAffected.
     */
    public DiffResult(final Map<DIFF_TYPE, Collection<T>> affected) {
        this.success = true;
        this.affected = affected;
    }

    public Map<DIFF_TYPE, Collection<T>> getAffected() {
        return affected;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean b) {
        this.success = b;
    }

    /**
     * The empty result starts unsuccessful with a new empty HashMap.
     */
    public DiffResult() {
        this.success = false;
        this.affected = new HashMap<>();
    }
}
