/*
 * Assigns SwyxActivity's dependencies one at a time. Each call overwrites the field with whatever
 * is passed, null included, and nothing checks that all five were set. The setters are independent
 * of each other, so their call order does not matter.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;

/**
 * Static setters for SwyxActivity's package-visible fields; each setter fills the field of the
 * same name.
 */
public final class SwyxActivityInjector {
    public static void setBrandingManager(SwyxActivity injectObject,
                                    BrandingManager brandingManager) {
        injectObject.brandingManager = brandingManager;
    }
    /**
     * Takes a ContactStateStore. It is the ConnectionState instance that goes to
     * connectionStatusProvider below, and recentsCounter receives a CallSettings.
     */
    public static void setRetryConnectionState(SwyxActivity injectObject,
                                        ContactStateStore retryConnectionState) {
        injectObject.retryConnectionState = retryConnectionState;
    }

    public static void setPasswordChangeUseCase(SwyxActivity injectObject,
                                           PasswordChangeUseCase passwordChangeUseCase
    ) {
        injectObject.passwordChangeUseCase = passwordChangeUseCase;
    }
    public static void setConnectionStatusProvider(SwyxActivity injectObject,
                                            ConnectionState connectionStatusProvider) {
        injectObject.connectionStatusProvider = connectionStatusProvider;
    }

    public static void setRecentsCounter(SwyxActivity injectObject,
                                             CallSettings recentsCounter
    ) {
        injectObject.recentsCounter = recentsCounter;
    }
}
