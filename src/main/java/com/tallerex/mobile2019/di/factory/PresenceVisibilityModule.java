package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;
import com.tallerex.mobile2019.presenter.visibility.PresenceVisibilityPresenter;

public class PresenceVisibilityModule {
    /**
     * Builds a new NumbersUseCase per call from the schedulers and the connection provider.
     */
    public NumbersUseCase provideNumbersUseCase(DefaultSchedulers defaultSchedulers,
                                                               ConnectionProvider<LoginApi> connectionProvider) {
        return new NumbersUseCase(defaultSchedulers, connectionProvider);
    }

    /**
     * The presenter takes a NumbersUseCase, such as the one built above, together with the app
     * settings.
     */
    public PresenceVisibilityPresenter providePresenceVisibilityPresenter(NumbersUseCase visibilityUseCase, AppSettings appSettings) {
        return new PresenceVisibilityPresenter(visibilityUseCase, appSettings);
    }
}
