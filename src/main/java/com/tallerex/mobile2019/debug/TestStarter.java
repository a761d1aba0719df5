/*
 * Starts the selected test run using the given context.
 */
package com.tallerex.mobile2019.debug;

import android.content.Context;

public interface TestStarter {
    void startTests(Context context);
}
