package io.summa.coligo.grid.helper;

import android.content.Context;

/**
 * The grid SDK's own encrypted preferences, with the keys it reads and writes.
 */
public class SharedPreferencesManagerImpl extends SharedPreferencesManager {

    public static final String PREF_USER_LOGGED_IN = "PREF_USER_LOGGED_IN";
    public static final String PREF_USE_INTERNAL_MEMORY = "PREF_USE_INTERNAL_MEMORY";
    public static final String PREF_ENABLE_CALLS = "PREF_ENABLE_CALLS";
    public static final String PREF_MOBILE_DEVICE = "PREF_MOBILE_DEVICE";
    public static final String PREF_MOBILE_DEVICE_OVERRIDE = "PREF_MOBILE_DEVICE_OVERRIDE";

    private static final String NAME = "grid_shared_preferences";

    public SharedPreferencesManagerImpl(Context context) {
        super(context, NAME);
    }
}
