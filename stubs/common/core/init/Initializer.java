// Stand-in for the key-value store the app and the grid SDK keep their keys in (a Hawk-like
// library that is not served). Small working replacement on SharedPreferences: each value is
// Java-serialized with its type and kept as Base64, so get() returns the object as it was put.
package common.core.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class Initializer {

    private static final String STORE_NAME = "Initializer";

    private static volatile SharedPreferences store;

    private final Context context;

    private Initializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Initializer with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        return new Initializer(context);
    }

    /** Opens the store; afterwards isInitialized() is true. */
    public void initialize() {
        store = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
        return store != null;
    }

    /** Stores the value under the key; a null value deletes the key. Returns whether it was written. */
    public static <T> boolean put(String key, T value) {
        SharedPreferences prefs = requireStore();
        if (key == null) {
            throw new IllegalArgumentException("Key must not be null");
        }
        if (value == null) {
            return delete(key);
        }
        if (!(value instanceof Serializable)) {
            throw new IllegalArgumentException("Value of " + key + " is not serializable: " + value.getClass());
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = requireStore().getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value != null ? value : defaultValue;
    }

    public static boolean contains(String key) {
        return requireStore().contains(key);
    }

    public static boolean delete(String key) {
        return requireStore().edit().remove(key).commit();
    }

    public static boolean deleteAll() {
        return requireStore().edit().clear().commit();
    }

    private static SharedPreferences requireStore() {
        SharedPreferences prefs = store;
        if (prefs == null) {
            throw new IllegalStateException("Initializer is not initialized, call Initializer.with(context).initialize() first");
        }
        return prefs;
    }
}
