/*
 * Menu action that hands control to a callback to start editing the recent calls. It needs no
 * activity, so the callback runs even after the activity is gone. The callback must not be null
 * when execute is called.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;

public class EditRecentsAction extends MenuAction {
    private EditRecentsCallback callback;

    public EditRecentsAction(Activity context, EditRecentsCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.edit_recents;
    }

    @Override
    protected boolean requiresActivity() {
        return false;
    }

    @Override
    protected void executeWithoutActivity() {
        callback.onEdit();
    }

    public interface EditRecentsCallback {
        void onEdit();
    }
}
