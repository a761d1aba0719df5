// Stand-in for the time-zone setup library that SwyxApplication starts with
// (external.library.android.init, not served by Maven Central). It gives joda-time,
// which the app uses for dates, the device's time zone and keeps it current when the
// user changes the zone.
package external.library.android.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

public final class LibraryInitializer {
    private static boolean initialized;

    private LibraryInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        applyDefaultZone();
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String id = intent.getStringExtra("time-zone");
                if (id != null) {
                    TimeZone.setDefault(TimeZone.getTimeZone(id));
                }
                applyDefaultZone();
            }
        }, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
    }

    private static void applyDefaultZone() {
        try {
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        } catch (IllegalArgumentException e) {
            DateTimeZone.setDefault(DateTimeZone.UTC);
        }
    }
}
