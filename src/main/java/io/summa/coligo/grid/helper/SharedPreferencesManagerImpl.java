/*
 * Binds the base preferences manager to the store named grid_shared_preferences and keeps the
 * pending push-announced calls as one comma-joined string.
 */
package io.summa.coligo.grid.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The grid SDK's own encrypted preferences, with the keys it reads and writes.
 */
public class SharedPreferencesManagerImpl extends SharedPreferencesManager {

    /**
     * Public keys are read and written by callers through the base class; the push-call key stays
     * private to the methods below.
     */
    public static final String PREF_USER_LOGGED_IN = "PREF_USER_LOGGED_IN";
    public static final String PREF_USE_INTERNAL_MEMORY = "PREF_USE_INTERNAL_MEMORY";
    public static final String PREF_ENABLE_CALLS = "PREF_ENABLE_CALLS";
    public static final String PREF_MOBILE_DEVICE = "PREF_MOBILE_DEVICE";
    public static final String PREF_MOBILE_DEVICE_OVERRIDE = "PREF_MOBILE_DEVICE_OVERRIDE";

    private static final String NAME = "grid_shared_preferences";
    private static final String PREF_CALL_FROM_PUSH = "PREF_CALL_FROM_PUSH";
    /**
     * Stored entries are split on this, so a single entry must not contain a comma.
     */
    private static final String SEPARATOR = ",";

    public SharedPreferencesManagerImpl(Context context) {
        super(context, NAME);
    }

    /**
     * Calls announced by push that still wait for their metric, each "<call id>_<push millis>".
     * An unreadable value gives an empty set.
     */
    public Set<String> getCallFromPushPreference() {
        Set<String> result = new LinkedHashSet<>();
        try {
            // A stored "a_1,b_2" gives the set {a_1, b_2} in stored order, and duplicates
            // collapse; the empty check keeps "" from becoming one empty entry.
            String stored = getStringSharedPreference(PREF_CALL_FROM_PUSH, "");
            if (!TextUtils.isEmpty(stored)) {
                result.addAll(Arrays.asList(stored.split(SEPARATOR)));
            }
        } catch (GeneralSecurityException e) {
            Log.e(NAME, e.getMessage(), e);
        }
        return result;
    }

    public void resetCallFromPushPreference() {
        try {
            // Writing an empty string clears every entry, since the getter reads an empty value as
            // no calls.
            setSharedPreference(PREF_CALL_FROM_PUSH, "");
        } catch (GeneralSecurityException e) {
            Log.e(NAME, e.getMessage(), e);
        }
    }
}
