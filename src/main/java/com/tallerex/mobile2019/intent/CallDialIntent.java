package com.tallerex.mobile2019.intent;

import android.content.Intent;

import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;

/**
 * The intent that contains the number of a contact entry to make a call to that entry.
 */
public class CallDialIntent extends Intent {

    /**
     * The action name of this intent for the intent filter.
     */
    private static final String CALLDIALINTENT_ACTION = "CallDialIntent_ACTION";

    /**
     * The extra key of the NumberDescriptor that will be called.
     * Data of this intent. Can be extracted with {@link #getCallNumber(Intent)}.
     */
    private static final String CALLDIALINTENT_DATA_CALLNUMBER = "CallDialIntent_DATA_CALLNUMBER";

    /**
     * Creates an empty CallDialIntent
     */
    public CallDialIntent() {
        // No number extra is stored, so getCallNumber returns null for this intent.
        super(CALLDIALINTENT_ACTION);
    }

    /**
     * Creates a CallDialIntent from the given number descriptor
     *
     * @param toCall the contact number that should be called by the call dialer
     */
    public CallDialIntent(NumberDescriptor toCall) {
        super(CALLDIALINTENT_ACTION);
        putExtra(CALLDIALINTENT_DATA_CALLNUMBER, toCall);
    }

    /**
     * Creates  CallDialIntent from the given number string.
     *
     * @param toCall the contact number string that should be called by the call dialer
     */
    public CallDialIntent(String toCall) {
        super(CALLDIALINTENT_ACTION);
        // Wraps the raw string as a NumberDescriptor with source UNKNOWN, so readers always get the
        // same type.
        putExtra(
                CALLDIALINTENT_DATA_CALLNUMBER,
                NumberDescriptor.create(null, toCall, NumberSource.UNKNOWN)
        );
    }

    /**
     * Get the call number that is submitted by the dial intent.
     *
     * @param callDialIntent the dial intent
     * @return the number to call
     */
    public static NumberDescriptor getCallNumber(Intent callDialIntent) {
        // Checks the action, not the class, so a plain Intent with this action is accepted, for
        // example one received as a broadcast. A null intent throws NullPointerException.
        if (!CALLDIALINTENT_ACTION.equals(callDialIntent.getAction())) {
            throw new IllegalArgumentException(
                    "Intent should be "
                            + CallDialIntent.class.getName()
                            + " and not "
                            + callDialIntent.getClass().getName()
            );
        }

        // The cast assumes the extra under this key holds a NumberDescriptor. It returns null when
        // the extra is absent.
        return (NumberDescriptor) callDialIntent.getSerializableExtra(CALLDIALINTENT_DATA_CALLNUMBER);
    }


}
