/*
 * Builds dependency-injection components on request and caches them. Callers ask by class through
 * get, select or getComponent, and all three go through the synchronized provide. provide looks
 * the class's simple name up in the instances map and returns the stored component if there is
 * one. Otherwise it picks one of the private builders, stores the result and returns it. Every
 * builder reads the same two final fields, host and appComponent, which the constructor sets. The
 * only state that changes after construction is the map.
 */
package com.tallerex.mobile2019.di.app;

import androidx.appcompat.app.AppCompatActivity;

import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.injection.component.CallDetailsInjector;
import com.tallerex.mobile2019.injection.component.CallInjector;
import com.tallerex.mobile2019.injection.component.ChatChooseContactInjector;
import com.tallerex.mobile2019.injection.component.ChatInjector;
import com.tallerex.mobile2019.injection.component.ChooseChooserInjector;
import com.tallerex.mobile2019.injection.component.ContactChooseInjector;
import com.tallerex.mobile2019.injection.component.ContactDetailsInjector;
import com.tallerex.mobile2019.injection.component.CallComponent;
import com.tallerex.mobile2019.injection.component.CallDetailsComponent;
import com.tallerex.mobile2019.injection.component.ChatChooseContactComponent;
import com.tallerex.mobile2019.injection.component.ChatInjectorImpl;
import com.tallerex.mobile2019.injection.component.ChooseChooserComponent;
import com.tallerex.mobile2019.injection.component.ContactChooseInjectorImpl;
import com.tallerex.mobile2019.injection.component.ContactDetailsComponent;
import com.tallerex.mobile2019.injection.component.DefaultNumbersComponent;
import com.tallerex.mobile2019.injection.component.DialpadInjectorComponent;
import com.tallerex.mobile2019.injection.component.FavoritesInjectorComponent;
import com.tallerex.mobile2019.injection.component.ForwardingComponentImpl;
import com.tallerex.mobile2019.injection.component.GroupsComponentImpl;
import com.tallerex.mobile2019.injection.component.SwyxComponentImpl;
import com.tallerex.mobile2019.injection.component.PrivacyComponent;
import com.tallerex.mobile2019.injection.component.ProfileComponent;
import com.tallerex.mobile2019.injection.component.SettingsInjectorImpl;
import com.tallerex.mobile2019.injection.component.TermsAndConditionsComponent;
import com.tallerex.mobile2019.injection.component.VersionInfoComponent;
import com.tallerex.mobile2019.injection.component.DefaultNumbersInjector;
import com.tallerex.mobile2019.injection.component.DialpadInjector;
import com.tallerex.mobile2019.injection.component.FavoritesInjector;
import com.tallerex.mobile2019.injection.component.ForwardingInjector;
import com.tallerex.mobile2019.injection.component.GroupsInjector;
import com.tallerex.mobile2019.injection.component.MainInjector;
import com.tallerex.mobile2019.injection.component.PrivacyInjector;
import com.tallerex.mobile2019.injection.component.ProfileInjector;
import com.tallerex.mobile2019.injection.component.SettingsInjector;
import com.tallerex.mobile2019.injection.component.TermsInjector;
import com.tallerex.mobile2019.injection.component.VersionInfoInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ProfileModule;
import com.tallerex.mobile2019.di.factory.ContactNavigationModule;
import com.tallerex.mobile2019.di.factory.ActivityPresenterModule;

import java.util.HashMap;

/**
 * Lazily builds and caches one Dagger component per injector interface. Every component built here
 * shares the host and appComponent given to the constructor, so cached components keep referring to that
 * host for as long as the registry lives.
 */
public class ComponentRegistry {

    /**
     * Every module the builders create wraps this same activity, so each cached component stays
     * tied to it.
     */
    private final AppCompatActivity host;
    private final AppComponent appComponent;
    /**
     * A raw map from simple class name to built component. Entries are only ever added, never
     * removed or replaced. It is read and written only inside provide, whose synchronization
     * guards it.
     */
    private final HashMap instances;

    /**
     * The map starts empty, so the first request for each name runs a builder and later requests
     * reuse that result.
     */
    public ComponentRegistry(AppCompatActivity host, AppComponent appComponent) {
        instances = new HashMap();
        this.host = host;
        this.appComponent = appComponent;
    }

    /**
     * Each builder wires appComponent and a fresh ActivityModule around the same host. The setter names
     * (setAppComponent, component, dependencies, module, ...) must match each
     * component's builder, so they differ even where the argument types are the same.
     */
    private ChooseChooserInjector buildChooseChooserInjector() {
        // This builder also serves every requested name that provide does not recognise.
        // ChooseChooserInjector itself has no branch of its own, so it is built here too.
        return ChooseChooserComponent.builder().setAppComponent(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    private CallInjector buildCallInjector() {
        return CallComponent.builder().dependencies(appComponent).module(new ActivityModule(host)).build();
    }

    private CallDetailsInjector buildCallDetailsInjector() {
        return CallDetailsComponent.builder().dependencies(appComponent).module(new ActivityModule(host)).build();
    }

    private ChatChooseContactInjector buildChatChooseContactInjector() {
        return ChatChooseContactComponent.builder().dependencies(appComponent).module(new ActivityModule(host)).build();
    }

    private ChatInjector buildChatInjector() {
        // Chat is wired through a builder named like the dialpad and favorites ones (component,
        // activityModule), not like the call ones (dependencies, module).
        return ChatInjectorImpl.builder().component(appComponent).activityModule(new ActivityModule(host)).build();
    }

    private ContactChooseInjector buildContactChooseInjector() {
        // This is the only builder that adds a third module. ActivityPresenterModule wraps the
        // same host as the ActivityModule beside it.
        return ContactChooseInjectorImpl.builder().component(appComponent)
                .activityModule(new ActivityModule(host))
                .setContactsModule(new ActivityPresenterModule(host))
                .build();
    }

    private ContactDetailsInjector buildContactDetailsInjector() {
        return ContactDetailsComponent.newBuilder().appComponent(appComponent).activityModule(new ActivityModule(host)).build();
    }

    private DefaultNumbersInjector buildDefaultNumbersInjector() {
        return DefaultNumbersComponent.newBuilder().appComponent(appComponent).activityModule(new ActivityModule(host)).build();
    }

    private DialpadInjector buildDialpadInjector() {
        return DialpadInjectorComponent.builder().component(appComponent).activityModule(new ActivityModule(host)).build();
    }

    private FavoritesInjector buildFavoritesInjector() {
        return FavoritesInjectorComponent.builder().component(appComponent).activityModule(new ActivityModule(host)).build();
    }

    private ForwardingInjector buildForwardingInjector() {
        // The forwarding and groups builders both use the set-prefixed pair setComponent and
        // setActivityModule.
        return ForwardingComponentImpl.builder().setComponent(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    private GroupsInjector buildGroupsInjector() {
        return GroupsComponentImpl.builder().setComponent(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    private PrivacyInjector buildPrivacyInjector() {
        return PrivacyComponent.builder().setDependencies(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    /**
     * Takes ProfileModule instead of ActivityModule.
     */
    private ProfileInjector buildProfileInjector() {
        return ProfileComponent.builder().setDependencies(appComponent).setProfileModule(new ProfileModule(host)).build();
    }

    private SettingsInjector buildSettingsInjector() {
        return SettingsInjectorImpl.builder().setAppComponent(appComponent).setModule(new ActivityModule(host)).build();
    }

    /**
     * Needs both ActivityModule and ContactNavigationModule over the same host.
     */
    private MainInjector buildMainInjector() {
        return SwyxComponentImpl.builder().component(appComponent).activityModule(new ActivityModule(host)).contactNavigationModule(new ContactNavigationModule(host)).build();
    }

    private TermsInjector buildTermsInjector() {
        return TermsAndConditionsComponent.builder().setAppComponent(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    private VersionInfoInjector buildVersionInfoInjector() {
        return VersionInfoComponent.builder().setAppComponent(appComponent).setActivityModule(new ActivityModule(host)).build();
    }

    /**
     * Class.cast throws ClassCastException when the returned object is not an instance of T. For
     * example, a class with no branch gets the fallback component, and that cast fails unless the
     * fallback also implements the requested type.
     */
    public <T> T get(Class<T> componentClass) {
        return componentClass.cast(provide(componentClass));
    }

    /**
     * Behaves exactly as get and shares the same cache, so get(X.class) and select(X.class) return
     * the same object.
     */
    public <T> T select(Class<T> componentClass) {
        return get(componentClass);
    }

    /**
     * Skips the type check and returns the cached Object as it is, so any cast is left to the
     * caller.
     */
    public Object getComponent(Class componentClass) {
        return provide(componentClass);
    }

    // Builds each component once and caches it by the requested class's simple name;
    // unknown classes fall back to the ChooseChooser component.
    public synchronized Object provide(Class componentClass, Object... args) {
        // The cache key is the simple name, not the class. Two classes in different packages that
        // share a simple name therefore share one slot and receive the same object.
        String s = componentClass.getSimpleName();
        Object cached = instances.get(s);
        if (cached != null) {
            return cached;
        } else {
            Object component;
            // Each branch compares names rather than Class objects. Every name checked is
            // distinct, so reordering the branches does not change which builder runs.
            if (ProfileInjector.class.getSimpleName().equals(s)) {
                component = buildProfileInjector();
            } else if (CallInjector.class.getSimpleName().equals(s)) {
                component = buildCallInjector();
            } else if (MainInjector.class.getSimpleName().equals(s)) {
                component = buildMainInjector();
            } else if (ContactChooseInjector.class.getSimpleName().equals(s)) {
                component = buildContactChooseInjector();
            } else if (ContactDetailsInjector.class.getSimpleName().equals(s)) {
                component = buildContactDetailsInjector();
            } else if (CallDetailsInjector.class.getSimpleName().equals(s)) {
                component = buildCallDetailsInjector();
            } else if (DialpadInjector.class.getSimpleName().equals(s)) {
                component = buildDialpadInjector();
            } else if (FavoritesInjector.class.getSimpleName().equals(s)) {
                component = buildFavoritesInjector();
            } else if (ForwardingInjector.class.getSimpleName().equals(s)) {
                component = buildForwardingInjector();
            } else if (PrivacyInjector.class.getSimpleName().equals(s)) {
                component = buildPrivacyInjector();
            } else if (SettingsInjector.class.getSimpleName().equals(s)) {
                component = buildSettingsInjector();
            } else if (TermsInjector.class.getSimpleName().equals(s)) {
                component = buildTermsInjector();
            } else if (GroupsInjector.class.getSimpleName().equals(s)) {
                component = buildGroupsInjector();
            } else if (DefaultNumbersInjector.class.getSimpleName().equals(s)) {
                component = buildDefaultNumbersInjector();
            } else if (VersionInfoInjector.class.getSimpleName().equals(s)) {
                component = buildVersionInfoInjector();
            } else if (ChatInjector.class.getSimpleName().equals(s)) {
                component = buildChatInjector();
            } else if (ChatChooseContactInjector.class.getSimpleName().equals(s)) {
                component = buildChatChooseContactInjector();
            } else {
                // Whatever name landed here is still stored under its own key below. Each
                // different unrecognised name therefore builds and keeps its own fallback
                // component.
                component = buildChooseChooserInjector();
            }
            // The build and the store both happen inside the lock. A second thread asking for the
            // same name waits and then takes the cached instance, so each name is built at most
            // once.
            instances.put(s, component);
            return component;
        }
    }
}
