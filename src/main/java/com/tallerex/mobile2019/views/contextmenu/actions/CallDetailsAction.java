/*
 * Menu action that opens the call details screen for one recent call record. It needs a live
 * activity, so MenuAction.execute skips it once the activity has been collected. The launch itself
 * is left to CallDetailsActivity's starter.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallDetailsActivity;
import com.tallerex.mobile2019.calllog.RecentCall;

public class CallDetailsAction extends MenuAction {
    RecentCall callRecord;

    public CallDetailsAction(Activity context, RecentCall callRecord) {
        super(context);
        this.callRecord = callRecord;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.view_details;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        CallDetailsActivity.CallDetailsStarter launcher = new CallDetailsActivity.CallDetailsStarter();
        launcher.start(context, callRecord);
    }
}
