/*
 * Hides the soft keyboard for an activity and takes focus away from a focused text field.
 */
package com.tallerex.mobile2019.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;

        // Set first so the window keeps the keyboard hidden, and it still applies when no view has
        // focus and the method returns early.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = activity.getCurrentFocus();
        if (view == null) return;
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.clearFocus();
        }
        // hideSoftInputFromWindow needs the token of a view in the window, which is why a focused
        // view is required.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
