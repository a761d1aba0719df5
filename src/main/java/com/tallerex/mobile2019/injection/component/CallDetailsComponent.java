/*
 * Injects the call details activity and its fragment from an AppComponent and an ActivityModule.
 * The activity receives the five base fields shared with the other call screens through
 * ActivityCallManagerInjector, each read from appComponent at injection time and null-checked. The
 * fragment receives only the Activity, which is created once per component and shared by every
 * fragment the component injects. Both builder inputs are required, and build() fails before
 * construction if either is missing.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.CallDetailsActivity;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.fragments.CallDetailsFragment;
import com.tallerex.mobile2019.fragments.CallDetailsFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds only the memoized activity binding; every other dependency is fetched from appComponent
 * when an injection runs.
 */
public final class CallDetailsComponent implements CallDetailsInjector {
    private Provider<Activity> activityProvider;
    private final AppComponent appComponent;

    /**
     * initialize uses only its parameters, and it must run before injectCallDetailsFragment reads
     * activityProvider.
     */
    private CallDetailsComponent(ActivityModule activityModuleParam, AppComponent appComponentParam) {

        this.appComponent = appComponentParam;
        initialize(activityModuleParam, appComponentParam);
    }

    public static CallDetailsComponentBuilder builder() {
        return new CallDetailsComponentBuilder();
    }

    // The activity binding is wrapped in DoubleCheck so it is created once per component.
    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModuleParam, final AppComponent appComponentParam) {
        this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    }

    /**
     * A null from any getter throws NullPointerException after the setters before it have already
     * run. getAppPreferences is called twice, once for the session store and once for the contact
     * store.
     */
    private CallDetailsActivity injectCallDetailsActivityMembers(CallDetailsActivity instance) {
        BrandLogoProvider brandLogoProvider = appComponent.getBrandLogoProvider();
        Preconditions.checkNotNull(brandLogoProvider, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setBrandLogoProvider(instance, brandLogoProvider);
        AppSettings appSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setSessionStore(instance, appSettings);
        CallRepository callRepository = appComponent.getSipSession();
        Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setCallManager(instance, callRepository);
        PresenceService presenceService = appComponent.getPresenceService();
        Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setAccountSettings(instance, presenceService);
        AppSettings contactSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(contactSettings, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setContactStore(instance, contactSettings);
        return instance;
    }

    /**
     * activityProvider.get() returns the same Activity for every fragment this component injects,
     * because the provider is wrapped in DoubleCheck.
     */
    private CallDetailsFragment injectCallDetailsFragmentMembers(CallDetailsFragment instance) {
        CallDetailsFragmentInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    @Override
    public void injectCallDetailsFragment(CallDetailsFragment instance) {
        injectCallDetailsFragmentMembers(instance);
    }

    @Override
    public void injectCallDetailsActivity(CallDetailsActivity instance) {
        injectCallDetailsActivityMembers(instance);
    }

    /**
     * Both fields start null and must be filled through module(...) and dependencies(...) before
     * build().
     */
    public static final class CallDetailsComponentBuilder {
        private ActivityModule activityModule;

        private AppComponent appComponent;

        private CallDetailsComponentBuilder() {
        }

        /**
         * Rejects null with NullPointerException at once; calling it again replaces the earlier
         * module.
         */
        public CallDetailsComponentBuilder module(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public CallDetailsComponentBuilder dependencies(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public CallDetailsInjector build() {
            // Both inputs are mandatory: a missing one throws IllegalStateException and no
            // component is built.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new CallDetailsComponent(activityModule, appComponent);
        }
    }
}
