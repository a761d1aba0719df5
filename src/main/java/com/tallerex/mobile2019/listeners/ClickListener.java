package com.tallerex.mobile2019.listeners;

import android.view.View;

/***
 * Simple click listener.
 */
public final class ClickListener implements View.OnClickListener {

    public interface Callback {
        void onItemClick(int position, View v);
    }

    /**
     * The position is fixed at creation, so the listener must be recreated when its view is
     * rebound to another position.
     */
    final Callback callback;
    final int             position;

    /**
     * Creates a click listener for click on a control with a given position.
     *
     * @param callback
     * @param position
     */
    public ClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
