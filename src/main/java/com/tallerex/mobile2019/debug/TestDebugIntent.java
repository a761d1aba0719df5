/*
 * Builds intents that trigger test flows by action name; the constructors are private, so the four
 * factories are the only way to get one.
 */
package com.tallerex.mobile2019.debug;

import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.service.SwyxService;

public class TestDebugIntent extends Intent {
    private static final String CALL_INCOMING_START_TEST_ACTION = "TestDebugIntent_CALL_INCOMING_START_TEST_ACTION";
    private static final String CALL_OUTGOING_START_TEST_ACTION = "TestDebugIntent_CALL_OUTGOING_START_TEST_ACTION";
    private static final String FIRST_LOGIN_START_TEST_ACTION = "TestDebugIntent_FIRST_LOGIN_START_TEST_ACTION";
    private static final String LOGIN_START_TEST_ACTION = "TestDebugIntent_LOGIN_START_TEST_ACTION";


    /**
     * The call intents carry only an action and no component, while the login intents are
     * addressed explicitly to SwyxService using the given context.
     */
    public static TestDebugIntent incomingCallIntent() {
        return new TestDebugIntent(CALL_INCOMING_START_TEST_ACTION);
    }
    public static TestDebugIntent outgoingCallIntent() {
        return new TestDebugIntent(CALL_OUTGOING_START_TEST_ACTION);
    }
    public static TestDebugIntent firstLoginIntent(Context context) {
        return new TestDebugIntent(FIRST_LOGIN_START_TEST_ACTION, context);
    }
    public static TestDebugIntent loginIntent(Context context) {
        return new TestDebugIntent(LOGIN_START_TEST_ACTION, context);
    }

    private TestDebugIntent(String action) {
        this.setAction(action);
    }

    /**
     * The context is needed only to name the target service class.
     */
    private TestDebugIntent(String action, Context context) {
        super(context, SwyxService.class);
        this.setAction(action);
    }
}
