/*
 * Static setters that fill a ForwardingFragment's dependencies. Each call sets one field, and the
 * calls can run in any order.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;

/**
 * Writes ForwardingFragment fields directly. An EventBus is stored as eventBus and
 * AppSettings as forwardingSettings.
 */
public final class ForwardingFragmentInjector {
    public static void injectEventBus(final ForwardingFragment target, final EventBus eventBus) {
        target.eventBus = eventBus;
    }

    public static void injectForwardingSettings(final ForwardingFragment target, final AppSettings forwardingSettings) {
        target.forwardingSettings = forwardingSettings;
    }

    /**
     * The SaveForwardingUseCase goes into forwardingUseCase. Like the other setters, this
     * overwrites any earlier value without a check.
     */
    public static void injectForwardingUseCase(final ForwardingFragment target, final SaveForwardingUseCase forwardingUseCase) {
        target.forwardingUseCase = forwardingUseCase;
    }
}
