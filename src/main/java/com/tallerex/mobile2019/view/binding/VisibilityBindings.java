/*
 * Hides a view with GONE, so it takes no layout space, or shows it.
 */
package com.tallerex.mobile2019.view.binding;

import android.view.View;

public class VisibilityBindings {

    public static void setViewHidden(View view, boolean doHide) {
        view.setVisibility(doHide ? View.GONE : View.VISIBLE);
    }
}
