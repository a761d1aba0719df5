/*
 * Reports whether the app is in the foreground; SwyxApplication answers from its started-activity
 * count.
 */
package com.tallerex.mobile2019.activities;

public interface ForegroundStateProvider {

    boolean isForeground();
}
