/*
 * Call screen operations: switching between two calls, one call or no call, plus contact image,
 * call durations and add or redirect options.
 */
package com.tallerex.mobile2019.views2;

import android.net.Uri;

import com.tallerex.mobile2019.config.SwyxCall;

public interface CallScreenView {

    void switchTwoCalls(SwyxCall call1, SwyxCall call2);
    void showContactImage(Uri imageUri);

    void updateCallDurations();

    void switchSingleCall(SwyxCall call);

    void showAddToCallOptions();

    void showRedirectOptions();

    void switchNonCall(String localNumber);
}
