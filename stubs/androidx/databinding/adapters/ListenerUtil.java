// Stand-in for androidx.databinding.adapters.ListenerUtil of the data binding adapters library (not served on Maven Central).
package androidx.databinding.adapters;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Remembers the listener an adapter last set on a view, so the next call can replace it. */
public class ListenerUtil {

    private static final Map<String, WeakHashMap<View, Object>> LISTENERS = new HashMap<>();

    /** Stores listener for view under key and returns the one stored before (or null). */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, String key) {
        synchronized (LISTENERS) {
            WeakHashMap<View, Object> byView = LISTENERS.get(key);
            if (byView == null) {
                byView = new WeakHashMap<>();
                LISTENERS.put(key, byView);
            }
            return (T) (listener == null ? byView.remove(view) : byView.put(view, listener));
        }
    }
}
