package com.tallerex.mobile2019.listeners;

import android.view.View;

/***
 * Simple long click listener.
 */
public final class LongClickListener implements View.OnLongClickListener {

    public interface LongCallback {
        boolean onItemLongClick(int position, View v);
    }

    /**
     * The position is fixed at creation, so the listener must be recreated when its view is
     * rebound.
     */
    final LongCallback callback;
    final int                  position;

    /**
     * Creates a click listener for long click on a control with a given position.
     *
     * @param callback
     * @param position
     */
    public LongClickListener(LongCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click, so no normal click follows.
        return callback.onItemLongClick(position, v);
    }
}
