package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;

public final class ProfileActivityInjector {

    /**
     * Only stores the argument in the activity's presenter field, without a null check.
     */
    public static void setPresenter(ProfileActivity target, ProfileImagePresenter presenter) {
        target.presenter = presenter;
    }

    public static void setConnectionState(ProfileActivity target, ContactStateStore connectionState) {
        target.connectionState = connectionState;
    }
}
