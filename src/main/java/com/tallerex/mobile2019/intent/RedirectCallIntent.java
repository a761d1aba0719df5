package com.tallerex.mobile2019.intent;

import android.content.Intent;

import com.tallerex.mobile2019.contactnumber.NumberDescriptor;

/**
 * This intent selects a contact number that will be used to redirect a swyxit call to.
 */
public class RedirectCallIntent extends Intent {
    /**
     * The action name of this intent.
     */
    private static final String REDIRECTCALLINTENT_ACTION = "RedirectCallToIntent_ACTION";

    /**
     * The contact key of the contact that will be redirected to.
     * Data of this intent.
     */
    private static final String REDIRECTCALLINTENT_CONTACTKEY_REDIRECTTO = "RedirectCallToIntent_CONTACTKEY_REDIRECTTO";

    /**
     * The selected contact number descriptor.
     * Data of this intent.
     */
    private static final String REDIRECTCALLINTENT_NUMBER_DESCRIPTOR = "RedirectCallToIntent_NUMBER_DESCRIPTOR";

    /**
     * Creates a new redirect call intent with the given data.
     *
     * @param contactKeyRedirectTo the contactKeyRedirectTo
     * @param numberDescriptor     the numberDescriptor
     */
    public RedirectCallIntent(String contactKeyRedirectTo, NumberDescriptor numberDescriptor) {
        super(REDIRECTCALLINTENT_ACTION);
        // Both extras are stored as given, so a null argument reads back as null.
        putExtra(REDIRECTCALLINTENT_CONTACTKEY_REDIRECTTO, contactKeyRedirectTo);
        putExtra(REDIRECTCALLINTENT_NUMBER_DESCRIPTOR, numberDescriptor);
    }

    /**
     * Gets the contact number descriptor to redirect to.
     *
     * @param redirectCallIntent the redirect call intent
     * @return the number descriptor
     */
    public static NumberDescriptor getNumberDescriptor(Intent redirectCallIntent) {
        // Checks the action, not the class, so a plain Intent with this action is accepted. A null
        // intent throws NullPointerException.
        if (!REDIRECTCALLINTENT_ACTION.equals(redirectCallIntent.getAction())) {
            throw new IllegalArgumentException("Intent should be " + RedirectCallIntent.class.getName()
                    + " and not " + redirectCallIntent.getClass().getName());
        }
        // The cast assumes the extra under this key holds a NumberDescriptor. It returns null when
        // the extra is absent.
        return (NumberDescriptor) redirectCallIntent.getSerializableExtra(REDIRECTCALLINTENT_NUMBER_DESCRIPTOR);
    }

    /**
     * Gets the contact key of the contact to be redirect to.
     *
     * @param redirectCallIntent the redirect call intent
     * @return the contact key
     */
    public static String getContactKey(Intent redirectCallIntent) {
        // Same action check as getNumberDescriptor, so either getter can be called first.
        if (!REDIRECTCALLINTENT_ACTION.equals(redirectCallIntent.getAction())) {
            throw new IllegalArgumentException("Intent should be " + RedirectCallIntent.class.getName()
                    + " and not " + redirectCallIntent.getClass().getName());
        }
        return redirectCallIntent.getStringExtra(REDIRECTCALLINTENT_CONTACTKEY_REDIRECTTO);
    }
}
