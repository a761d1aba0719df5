package com.tallerex.mobile2019.view.binding;

import android.widget.ViewSwitcher;

public class ViewSwitcherBindings {

    /**
     * ViewSwitcher holds two children, so each call alternates between them.
     */
    public static void showNextView(ViewSwitcher view, boolean switchState) {
        view.showNext();
    }
}
