package com.tallerex.mobile2019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SearchView;

/**
 * Refuses the back key on all three key paths: pre-IME dispatch, pre-IME key and key down. Every
 * other key gets the normal SearchView handling.
 */
public class BackSearchView extends SearchView {

    public BackSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // leave the back key unhandled so it reaches the activity
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return false;

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // leave the back key unhandled so it reaches the activity
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // leave the back key unhandled so it reaches the activity
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;

        return super.onKeyPreIme(keyCode, event);
    }
}
