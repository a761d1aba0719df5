/*
 * Builds and injects the objects for the default-numbers activity. The activity's inherited call
 * and session fields come from the AppComponent, and a presence-visibility presenter is built
 * through PresenceVisibilityModule factory methods. No object is cached, so each injection creates
 * a new presenter and NumbersUseCase. Each AppComponent getter is null-checked, and a null result
 * throws NullPointerException.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.DefaultNumbersActivity;
import com.tallerex.mobile2019.activities.DefaultNumbersActivityInjector;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.NumbersUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.PresenceVisibilityModule_ProvidePresenceVisibilityPresenterFactory;
import com.tallerex.mobile2019.di.factory.PresenceVisibilityModule;
import com.tallerex.mobile2019.di.factory.PresenceVisibilityModule_ProvideNumbersUseCaseFactory;
import com.tallerex.mobile2019.presenter.visibility.PresenceVisibilityPresenter;

import dagger.internal.Preconditions;

/**
 * Holds only the module and the AppComponent. Every dependency is built or fetched on demand
 * during injectActivity.
 */
public final class DefaultNumbersComponent implements DefaultNumbersInjector {
    private final AppComponent appComponent;

    /**
     * Used for both factory methods below; build always supplies a new instance.
     */
    private final PresenceVisibilityModule numbersModule;

    private DefaultNumbersComponent(PresenceVisibilityModule numbersModuleParam, AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        this.numbersModule = numbersModuleParam;
    }

    public static Builder newBuilder() {
        return new DefaultNumbersComponent.Builder();
    }

    /**
     * Builds the NumbersUseCase first. A null app preferences therefore throws after the use case
     * already exists.
     */
    private PresenceVisibilityPresenter createPresenter() {
        NumbersUseCase visibilityUseCase = createNumbersUseCase();
        AppSettings appSettings = appComponent.getAppPreferences();
        if (appSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return PresenceVisibilityModule_ProvidePresenceVisibilityPresenterFactory.providePresenceVisibilityPresenter(numbersModule, visibilityUseCase, appSettings);
    }

    /**
     * Combines the schedulers with the login API connection provider taken from the AppComponent.
     */
    private NumbersUseCase createNumbersUseCase() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ConnectionProvider<LoginApi> connectionProvider = appComponent.getLoginApiConnectionProvider();
        if (connectionProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return PresenceVisibilityModule_ProvideNumbersUseCaseFactory.provideNumbersUseCase(numbersModule, schedulers, connectionProvider);
    }

    /**
     * Sets the same five inherited members as other activity components, in order, then the
     * presenter last. A null from any getter leaves the earlier members set and the presenter
     * unset.
     */
    private DefaultNumbersActivity injectActivityMembers(DefaultNumbersActivity instance) {
        BrandLogoProvider brandLogoProvider = appComponent.getBrandLogoProvider();
        if (brandLogoProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setBrandLogoProvider(instance, brandLogoProvider);
        AppSettings sessionSettings = appComponent.getAppPreferences();
        if (sessionSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setSessionStore(instance, sessionSettings);
        CallRepository callRepository = appComponent.getSipSession();
        if (callRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setCallManager(instance, callRepository);
        PresenceService presenceService = appComponent.getPresenceService();
        if (presenceService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setAccountSettings(instance, presenceService);
        // A second getAppPreferences call feeds the contact store, separate from the session
        // store's call.
        AppSettings contactSettings = appComponent.getAppPreferences();
        if (contactSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setContactStore(instance, contactSettings);
        // The presenter is created here on every injection, so reinjecting the activity replaces
        // it with a new one.
        DefaultNumbersActivityInjector.setPresenter(instance, createPresenter());
        return instance;
    }

    @Override
    public void injectActivity(DefaultNumbersActivity activity) {
        injectActivityMembers(activity);
    }

    public static final class Builder {
        private PresenceVisibilityModule numbersModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Only null-checks the argument. The module is discarded, and build neither needs nor uses
         * it.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * numbersModule has no setter, so build always supplies a new PresenceVisibilityModule. Only
         * appComponent is required, and a missing one throws IllegalStateException.
         */
        public DefaultNumbersInjector build() {
            if (numbersModule == null) {
                this.numbersModule = new PresenceVisibilityModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DefaultNumbersComponent(numbersModule, appComponent);
        }
    }
}
