package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;

public final class SettingsActivityInjector {

    /**
     * Only stores the argument in the activity's presenter field, without a null check.
     */
    public static void setPresenter(SettingsActivity target, PasswordChangeUseCase presenter) {
        target.presenter = presenter;
    }
}
