/*
 * Attaches a focus change listener to an edit text; a null listener removes the current one.
 */
package com.tallerex.mobile2019.view.binding;

import android.view.View;
import android.widget.EditText;

public class FocusBindings {

    public static void setFocusChangeListener(EditText editText, View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }
}
