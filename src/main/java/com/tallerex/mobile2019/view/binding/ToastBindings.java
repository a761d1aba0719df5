package com.tallerex.mobile2019.view.binding;

import android.widget.LinearLayout;
import android.widget.Toast;

public class ToastBindings {

    /**
     * Show the given message as a short toast
     *
     * @param view      View this method is called for
     * @param messageId ID to use for toast. If null, message will not be shown
     */
    public static void showToast(LinearLayout view, Integer messageId) {
        // Every call with a non-null id shows a new short toast, including repeats of the same id.
        if (messageId != null) {
            Toast.makeText(view.getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }
}
