/*
 * Static setters that write DialpadFragment's package-visible fields directly, one dependency per
 * call.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.incall.DialerPresenter;

public final class DialpadFragmentInjector {
    /**
     * The PresenceService is stored under the name connectionState, so it is reached through that
     * field rather than one named after its type.
     */
    public static void injectConnectionState(final DialpadFragment target, final PresenceService connectionState) {
        target.connectionState = connectionState;
    }

    public static void injectMoreContactsAdapter(final DialpadFragment target, final DialPadMoreContactsAdapter moreContactsAdapter) {
        target.moreContactsAdapter = moreContactsAdapter;
    }

    public static void injectPresenter(final DialpadFragment target, final DialerPresenter presenter) {
        target.presenter = presenter;
    }
}
