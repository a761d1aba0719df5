/*
 * Builds the intents that start SipService with a register, unregister, switch-account unregister
 * or push-invite action, and the broadcast that reports an action's result. publishActionState in
 * SipService sends the fromActionDone intent for its pending intent, and receivers read the flag
 * back with isActionDone.
 */
package com.tallerex.mobile2019.service;

import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;

public class SipActionIntent extends Intent {

    public static final String SIP_REGISTER_ACTION = "SipActionIntent_SIP_REGISTER_ACTION";
    public static final String SIP_UNREGISTER_ACTION = "SipActionIntent_SIP_UNREGISTER_ACTION";
    public static final String SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION = "SipActionIntent_SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION";
    public static final String SIP_PUSH_INVITE_ACTION = "SipActionIntent_SIP_PUSH_INVITE_ACTION";
    public static final String SIP_PUSH_INVITE_KEY = "SIP_PUSH_INVITE_KEY";

    private static final String ACTION_DONE_KEY = "SipActionIntent_ACTION_DONE_KEY";


    private SipActionIntent(String action, Context context) {
        super(context, SipService.class);
        setAction(action);
    }

    /**
     * Carries no component, so when broadcast it reaches any receiver registered for the action,
     * and it starts no service.
     */
    private SipActionIntent(String action, boolean isActionDone) {
        setAction(action);
        putExtra(ACTION_DONE_KEY, isActionDone);
    }

    /**
     * Only the action is copied; extras of the previous intent, such as the push message, are left
     * behind.
     */
    public static SipActionIntent fromActionDone(final Intent previous, final boolean isActionDone) {
        return new SipActionIntent(previous.getAction(), isActionDone);
    }

    public static SipActionIntent createPushInvite(final Context context, final PushMessageModel pushMsg) {
        SipActionIntent intent = new SipActionIntent(SIP_PUSH_INVITE_ACTION, context);
        intent.putExtra(SIP_PUSH_INVITE_KEY, pushMsg);
        return intent;
    }

    public static SipActionIntent createRegister(Context context) {
        return new SipActionIntent(SIP_REGISTER_ACTION, context);
    }

    public static SipActionIntent createUnregisterSwitchAccount(Context context) {
        return new SipActionIntent(SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION, context);
    }

    public static SipActionIntent createUnregister(Context context) {
        return new SipActionIntent(SIP_UNREGISTER_ACTION, context);
    }

    /**
     * Defaults to true, so an intent without the flag, such as one built by the factory methods,
     * reads as done.
     */
    public static boolean isActionDone(Intent intent) {
        return intent.getBooleanExtra(ACTION_DONE_KEY, true);
    }
}
