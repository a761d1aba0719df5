/*
 * Menu action that dials a number directly, always as a business call, through an injected
 * CallDialer. Before execute, setTarget must supply the number and MakeCallActionInjector the
 * dialer. A live activity is required even though the dial itself does not use it.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.device.CallDialer;

public class MakeCallAction extends MenuAction {
    /**
     * Package-visible for the injector; null until it has been injected.
     */
    CallDialer callController;

    private NumberDescriptor target;

    public MakeCallAction(Activity context) {
        super(context);
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.make_call;
    }

    public void setTarget(NumberDescriptor target) {
        this.target = target;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    protected void executeWithActivity(Activity activity) {
        callController.dialWithMode(target, PhoneNumberType.BUSINESS);
    }
}
