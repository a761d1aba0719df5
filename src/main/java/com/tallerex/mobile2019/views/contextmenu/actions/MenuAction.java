/*
 * Base class for context menu entries: each subclass supplies a title string resource and runs
 * either with or without an activity. execute chooses which hook to call from requiresActivity.
 * The activity is held only weakly, so an action that needs one does nothing once the activity has
 * been collected.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.activities.SwyxApplication;

import java.lang.ref.WeakReference;

public abstract class MenuAction {
    private WeakReference<Activity> activityRef;

    MenuAction(Activity context) {
        activityRef = new WeakReference<>(context);
    }

    // For actions that never need an activity.
    MenuAction() {
    }

    @Nullable
    private Activity getActivity() {
        return activityRef.get();
    }

    /**
     * For actions that need no activity, the activity reference is never read, which lets the
     * no-argument constructor leave it null.
     */
    public final void execute() {
        if (!requiresActivity()) {
            executeWithoutActivity();
        } else {
            Activity context = getActivity();
            if (context != null) {
                executeWithActivity(context);
            }
        }
    }

    public String getTitle() {
        // The title is read from the application resources on each call, and ActionRegistry uses
        // this text as its key.
        return SwyxApplication.getAppResources().getString(getTitleResId().intValue());
    }

    @StringRes
    abstract Integer getTitleResId();

    boolean requiresActivity() {
        return false;
    }

    protected void executeWithActivity(Activity context) {
    }

    protected void executeWithoutActivity() {
    }
}
