/*
 * Supplies PrivacyActivity and PrivacyFragment with their collaborators. A caller gets a Builder,
 * sets an ActivityModule and an AppComponent, then calls build, which constructs the component and
 * runs initialize once to set up a memoized Activity provider. Each later injectActivity or
 * injectFragment call writes values into the given instance through static setter helpers. Most of
 * those values are read from AppComponent at that moment. The only state kept across calls is the
 * AppComponent reference and the cached Activity.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.PrivacyActivity;
import com.tallerex.mobile2019.fragments.PrivacyFragment;
import com.tallerex.mobile2019.fragments.PrivacyFragmentBinder;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects PrivacyActivity and PrivacyFragment from an ActivityModule and AppComponent. Instances
 * come only from the builder, which requires both.
 */
public final class PrivacyComponent implements PrivacyInjector {

    /**
     * Each inject method reads its getters from here on every call, so values are not fixed at
     * construction.
     */
    private final AppComponent dependencies;

    /**
     * DoubleCheck memoizes this provider. The first get() asks ActivityModule for the Activity,
     * and every later get() from this component returns that same instance.
     */
    private Provider<Activity> activityProvider;

    private PrivacyComponent(ActivityModule activityModule, AppComponent dependencies) {
        this.dependencies = dependencies;
        initialize(activityModule, dependencies);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule activityModule, final AppComponent dependencies) {
        this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
    }

    @Override
    public void injectActivity(PrivacyActivity privacyActivity) {
        injectPrivacyActivity(privacyActivity);
    }

    @Override
    public void injectFragment(PrivacyFragment privacyFragment) {
        injectPrivacyFragment(privacyFragment);
    }

    private PrivacyActivity injectPrivacyActivity(PrivacyActivity instance) {
        // A null from any getter throws NullPointerException with this message, after the setters
        // before it have already run.
        ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(dependencies.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
        ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
        ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(dependencies.getSipSession(), "Cannot return null from a non-@Nullable component method"));
        ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(dependencies.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
        // getAppPreferences is called a second time here, so setSessionStore and setContactStore
        // each receive what it returns on its own call.
        ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));

        return instance;
    }

    private PrivacyFragment injectPrivacyFragment(PrivacyFragment instance) {
        PrivacyFragmentBinder.setLogoProvider(instance, Preconditions.checkNotNull(dependencies.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
        PrivacyFragmentBinder.setSession(instance, Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
        // All fragments injected by one component receive the same Activity. The provider is first
        // consulted at the first fragment injection.
        PrivacyFragmentBinder.setActivity(instance, this.activityProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppComponent dependencies;
        private ActivityModule activityModule;

        private Builder() {
        }


        public Builder setActivityModule(ActivityModule activityModule) {
            // Null is rejected here with NullPointerException. A repeated call replaces the
            // earlier module.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setDependencies(AppComponent appComponent) {
            this.dependencies = Preconditions.checkNotNull(appComponent);

            return this;
        }

        public PrivacyInjector build() {
            // If a setter was never called, build throws IllegalStateException naming the missing
            // type. Each build returns a new component with its own Activity cache.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
            return new PrivacyComponent(activityModule, dependencies);
        }
    }
}
