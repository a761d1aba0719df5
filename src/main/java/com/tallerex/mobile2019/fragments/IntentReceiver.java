/*
 * Callback for an object that is given an Intent together with a Context.
 */
package com.tallerex.mobile2019.fragments;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {

    void onIntentReceived(final Context context, final Intent intent);
}
