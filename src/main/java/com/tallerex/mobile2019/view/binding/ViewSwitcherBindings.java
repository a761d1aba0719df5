package com.tallerex.mobile2019.view.binding;

import android.widget.ViewSwitcher;

public class ViewSwitcherBindings {

    /**
     * ViewSwitcher holds two children, so the bound state selects which one is shown.
     */
    public static void showNextView(ViewSwitcher view, boolean switchState) {
        if (view.getDisplayedChild() != (switchState ? 1 : 0)) {
            view.showNext();
        }
    }
}
