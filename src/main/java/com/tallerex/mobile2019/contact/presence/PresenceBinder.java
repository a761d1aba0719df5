/*
 * Binds the presence options supplied by a PresenceSource into a caller's view model through a
 * ViewModelBinder.
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;

public class PresenceBinder<VIEWMODEL> {

    private final PresenceSource presenceSource;
    private final ViewModelBinder<VIEWMODEL, ContactPrintOptions> binder;

    public PresenceBinder(PresenceSource presenceSource, ViewModelBinder<VIEWMODEL, ContactPrintOptions> binder) {
        this.presenceSource = presenceSource;
        this.binder = binder;
    }

    /**
     * Reads the presence from the source on every call, so repeated binds reflect its current
     * value.
     */
    public void bind(VIEWMODEL viewModel) {
        binder.bind(presenceSource.getPresence(), viewModel);
    }
}
