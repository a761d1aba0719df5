/*
 * Injects the chat contact chooser activity. It first sets the five base fields shared with the
 * call screens, then a ContactsLoader built by ContactsProvidersModule from the schedulers,
 * contact repository, settings and presence service that appComponent supplies. Nothing is
 * memoized, so every injection reads appComponent again and calls the loader factory again. The
 * builder needs only an AppComponent; it creates a default ContactsProvidersModule and only
 * null-checks any ActivityModule passed to it.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.chat.chooseContact.ChatChooseContactActivity;
import com.tallerex.mobile2019.chat.chooseContact.ContactsLoaderInjector;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_NewAddressBookLoaderFactory;

import dagger.internal.Preconditions;

/**
 * There are no providers and no initialize step, so the constructor only stores its two arguments.
 */
public final class ChatChooseContactComponent implements ChatChooseContactInjector {
    private final AppComponent appComponent;
    private final ContactsProvidersModule contactsProvidersModule;

    private ChatChooseContactComponent(ContactsProvidersModule contactsProvidersModuleParam, AppComponent appComponentParam) {

        this.appComponent = appComponentParam;
        this.contactsProvidersModule = contactsProvidersModuleParam;
    }

    public static ChatChooseContactComponentBuilder builder() {
        return new ChatChooseContactComponentBuilder();
    }

    /**
     * All four inputs are fetched and null-checked before the factory runs, so a null from any of
     * them throws NullPointerException and the factory is never called.
     */
    private ContactsLoader createContactsLoader() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        Preconditions.checkNotNull(schedulers, "Cannot return null from a non-@Nullable component method");
        ContactRepository contactRepository = appComponent.getContactRepository();
        Preconditions.checkNotNull(contactRepository, "Cannot return null from a non-@Nullable component method");
        AppSettings appSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
        PresenceService presenceService = appComponent.getPresenceService();
        Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
        return ContactsProvidersModule_NewAddressBookLoaderFactory.newAddressBookLoader(contactsProvidersModule, schedulers, contactRepository, appSettings, presenceService);
    }

    /**
     * Base fields come first and the loader comes last, so a null among the loader's inputs throws
     * only after the five base fields are already set on the activity.
     */
    private ChatChooseContactActivity injectChatChooseContactActivityMembers(ChatChooseContactActivity instance) {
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
        ContactsLoaderInjector.setContactsLoader(instance, createContactsLoader());
        return instance;
    }

    @Override
    public void injectChatChooseContactActivity(ChatChooseContactActivity instance) {
        injectChatChooseContactActivityMembers(instance);
    }

    /**
     * contactsProvidersModule has no setter; the first build() creates one, and later builds on
     * the same builder reuse it.
     */
    public static final class ChatChooseContactComponentBuilder {
        private ContactsProvidersModule contactsProvidersModule;

        private AppComponent appComponent;

        private ChatChooseContactComponentBuilder() {
        }

        // The activity module is only checked for null; this component does not use it.
        @Deprecated
        public ChatChooseContactComponentBuilder module(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Null throws NullPointerException immediately; a later call overwrites the stored
         * dependency.
         */
        public ChatChooseContactComponentBuilder dependencies(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ChatChooseContactInjector build() {
            if (contactsProvidersModule == null) {
                this.contactsProvidersModule = new ContactsProvidersModule();
            }
            // Only the AppComponent is checked, so build() succeeds even if module(...) was never
            // called.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ChatChooseContactComponent(contactsProvidersModule, appComponent);
        }
    }
}
