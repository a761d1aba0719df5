/*
 * Reacts to a security verdict: a compromised result clears all Hawk data and the stored auth
 * model, and every result, safe or not, is broadcast as GridApplicationSafetyCheck.ACTION.
 */
package io.summa.coligo.grid.application;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.security.check.SecurityCheckCallback;

public class GridApplicationSafetyCheckCallback implements SecurityCheckCallback {

    private final String tag = GridApplicationSafetyCheckCallback.class.getSimpleName();
    private final Context ctx;

    public GridApplicationSafetyCheckCallback(Context ctx) {

        this.ctx = ctx;
    }

    @Override
    public void onCheck(boolean compromised) {
        Log.v(tag, "Compromised: " + compromised);
        if (compromised) {
            Log.e(tag, "Device is compromised. Performing safety wipe put.");
            // Wiping runs on the caller's thread before the broadcast is sent, so receivers see
            // the data already cleared.
            Hawk.deleteAll();
            AuthModelProvider.INSTANCE.deleteModel();
        }

        Intent finishedIntent = new Intent(GridApplicationSafetyCheck.ACTION);
        // EXTRA_SAFE is the inverse of compromised, so receivers get true for a clean device.
        finishedIntent.putExtra(GridApplicationSafetyCheck.EXTRA_SAFE, !compromised);
        ctx.sendBroadcast(finishedIntent);
    }
}
