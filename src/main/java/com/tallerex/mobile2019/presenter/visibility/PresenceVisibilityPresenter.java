/*
 * Connects the caller-id announcement preference and a list of numbers to a DefaultNumbersView.
 * setVisibility writes ALWAYS or NEVER into AppSettings, and bindView reads the mode back to
 * enable or disable the view. attach registers a PresenceVisibilitySubscriber and reloads the
 * NumbersUseCase, so the loaded list reaches the view through onVisibilityListLoaded.
 */
package com.tallerex.mobile2019.presenter.visibility;

import android.os.Bundle;

import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;
import com.tallerex.mobile2019.views2.DefaultNumbersView;

import java.util.List;

/**
 * presence visibility permission controller
 */

public class PresenceVisibilityPresenter implements VisibilityCallback {

    private final NumbersUseCase useCase;
    private DefaultNumbersView view;
    private final AppSettings preference;

    public PresenceVisibilityPresenter(NumbersUseCase useCase, AppSettings preference) {
        this.useCase = useCase;
        this.preference = preference;
    }

    @Override
    public void onVisibilityListLoaded(List<Numbers> result) {
        // Uses the view stored by attach, so results must not arrive before attach has run.
        view.showNumbers(result);
    }

    @Override
    public void onVisibilityError(Throwable error) {
        view.showLoadingIndicator();
    }

    public void setVisibility(boolean bEnabled) {

        AnnouncementMode presenceMode = bEnabled? AnnouncementMode.ALWAYS : AnnouncementMode.NEVER;
        preference.setHideCallerIdMode(presenceMode);
    }

    public void attach(final DefaultNumbersView implView, Bundle savedInstanceState) {
        implView.initViews();

        view = implView;

        PresenceVisibilitySubscriber subscriber = new PresenceVisibilitySubscriber(this);
        useCase.setSubscriber(subscriber);
        useCase.reload();
    }

    /**
     * evaluate presence visibility state
     *
     */
    public void bindView(DefaultNumbersView view) {

        AnnouncementMode presenceMode = preference.getHideCallerIdMode();

        // Only ALWAYS reads as enabled; NEVER or any other stored mode leaves the view disabled.
        boolean bOn = presenceMode == AnnouncementMode.ALWAYS;

        view.setEnabled(bOn);
    }

    public void detach() {

    }
}
