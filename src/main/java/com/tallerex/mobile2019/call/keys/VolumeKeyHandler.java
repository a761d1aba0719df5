/*
 * Runs one callback action, either directly or when a volume key code arrives.
 */
package com.tallerex.mobile2019.call.keys;

import android.view.KeyEvent;

import com.tallerex.mobile2019.call.context.CallbackAction;

public class VolumeKeyHandler {
    private CallbackAction action;

    public VolumeKeyHandler(CallbackAction action) {
        this.action = action;
    }

    public void onKeyAction() {
        action.invoke();
    }

    /**
     * Volume up and volume down both trigger the same action, and any other key code is ignored.
     */
    public void onKeyEvent(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            action.invoke();
        }
    }
}
