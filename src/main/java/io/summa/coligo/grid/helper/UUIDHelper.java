package io.summa.coligo.grid.helper;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

/**
 * The device id sent on connect: one random UUID kept in the key store until it is cleared.
 */
public final class UUIDHelper {

    private static final String KEY = "GRID_UNIQUE_IDENTIFIER";

    private UUIDHelper() {
    }

    public static synchronized String getUniqueIdentifier() {
        String id = Hawk.get(KEY);
        if (id == null) {
            id = UUID.randomUUID().toString();
            Hawk.put(KEY, id);
        }
        return id;
    }

    public static synchronized void clearUniqueIdentifier() {
        Hawk.delete(KEY);
    }
}
