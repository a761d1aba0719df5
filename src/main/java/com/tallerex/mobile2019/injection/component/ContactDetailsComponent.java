/*
 * Builds the object graph for the contact details screen and injects it into that screen's
 * activity and fragment. The builder takes an ActivityModule and an AppComponent and adds a
 * default ProviderModule. The component reads app-wide services from the AppComponent and builds
 * the screen's objects through module factory methods. Only the Activity is cached. Every other
 * object (presenter, use cases, dialers, actions) is created anew on each injection. Injecting the
 * fragment goes from createContactDetailsPresenter through its collaborators to injectPresenter,
 * which attaches the favorite and call-options actions and the chat facade after construction.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;
import android.content.Context;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.fragments.ContactDetailsFragment;
import com.tallerex.mobile2019.fragments.ContactDetailsFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideRemoveRecentsUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateContactUpdaterFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateContactCallStarterFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateRecentCallSourceFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateContactListViewFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateContactDetailsBinderFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateFavoriteContactUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateSortedCallListFactory;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.contactdetails.presenter.ContactDetailsPresenter;
import com.tallerex.mobile2019.contactdetails.presenter.ContactDetailsPresenterFactory;
import com.tallerex.mobile2019.contactdetails.presenter.ContactDetailsPresenterInjector;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionInjector;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteActionFactory;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each public inject method starts a fresh build of the objects it needs. Two injections of the
 * same fragment type therefore get two separate presenters, but they share one Activity through
 * activityProvider.
 */
public final class ContactDetailsComponent implements ContactDetailsInjector {
    /**
     * Source of the RemoveRecentsUseCase and of the cached Activity.
     */
    private final ActivityModule activityModule;

    /**
     * Passed to each ProviderModule factory method; the builder always supplies a new default
     * instance.
     */
    private final ProviderModule providerModule;

    /**
     * Supplies app-wide services through getters. Each getter result is null-checked at every use
     * instead of being stored.
     */
    private final AppComponent appComponent;

    /**
     * Not final because initialize assigns it after construction. Every create method that needs
     * the Activity reads it, so none can run before initialize.
     */
    private Provider<Activity> activityProvider;

    private ContactDetailsComponent(ActivityModule activityModuleParam, ProviderModule providerModuleParam, AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        this.providerModule = providerModuleParam;
        this.activityModule = activityModuleParam;
        // initialize runs only after all three fields are assigned, because the create methods
        // read appComponent, providerModule and activityModule directly.
        initialize(activityModuleParam, providerModuleParam, appComponentParam);
    }

    /**
     * Callers must set activityModule and appComponent on the returned builder before build;
     * otherwise build throws.
     */
    public static Builder newBuilder() {
        return new ContactDetailsComponent.Builder();
    }

    /**
     * Creates the context-menu action from the cached Activity and the app preferences.
     */
    private CallOptionsAction createCallOptionsAction() {
        Activity activity = activityProvider.get();
        AppSettings appSettings = appComponent.getAppPreferences();
        // A null from an AppComponent getter is treated as a broken contract and stops injection
        // with NullPointerException. The same check follows every getter call in this class.
        if (appSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        // The dialer is set on the finished action through injectViewHelper. That makes a further
        // createCallDialer call, separate from the one the presenter's call starter receives.
        return injectViewHelper(CallOptionsActionFactory.create(activity, appSettings));
    }

    /**
     * Combines the app's sync status with a newly built dialer into the starter the presenter uses
     * for outgoing calls.
     */
    private ContactCallStarter createContactCallStarter() {
        SyncStatus syncStatus = appComponent.getSyncStatus();
        if (syncStatus == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        // createCallDialer runs once per call starter, so each starter gets its own CallDialer.
        return ProviderModule_CreateContactCallStarterFactory.createContactCallStarter(providerModule, syncStatus, createCallDialer());
    }

    /**
     * Needs both the favorites manager and the default schedulers. A null from either getter
     * aborts before the factory runs.
     */
    private FavoriteContactUseCase createFavoriteContactUseCase() {
        FavoritesManager favoritesManager = appComponent.getFavoritesManager();
        if (favoritesManager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ProviderModule_CreateFavoriteContactUseCaseFactory.createFavoriteContactUseCase(providerModule, favoritesManager, schedulers);
    }

    /**
     * Constructor arguments are resolved in this order, and the Activity first, which fills the
     * cached provider. createFavoriteContactUseCase runs here and again in createFavoriteAction, so the
     * presenter and its context menu each receive their own FavoriteContactUseCase.
     */
    private ContactDetailsPresenter createContactDetailsPresenter() {
        Activity activity = activityProvider.get();
        ContactCallStarter contactCallStarter = createContactCallStarter();
        RemoveRecentsUseCase callHistoryRepository = createRemoveRecentsUseCase();
        ContactListView<ContactDetailsViewModel> contactListView = createContactListView();
        FavoriteContactUseCase favoriteContactUseCase = createFavoriteContactUseCase();
        ViewModelUseCase<ContactDetailsViewModel> viewModelUseCase = createViewModelUseCase();
        // These getters are checked only after the five collaborators above are built, so a null
        // here throws and discards them.
        RingtonePlayer ringtonePlayer = appComponent.getRingtonePlayer();
        if (ringtonePlayer == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        EventBus eventBus = appComponent.getEventBus();
        if (eventBus == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        // createContactUpdater is evaluated as the last factory argument. injectPresenter then
        // builds three more objects, so one presenter causes two CallDialer constructions: one in
        // the call starter and one in the call-options action.
        return injectPresenter(ContactDetailsPresenterFactory.create(activity, contactCallStarter, callHistoryRepository,
                contactListView, favoriteContactUseCase, viewModelUseCase, ringtonePlayer, eventBus, createContactUpdater()));
    }

    /**
     * This use case comes from activityModule, not providerModule, and takes the schedulers and
     * the call settings.
     */
    private RemoveRecentsUseCase createRemoveRecentsUseCase() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        CallSettings callSettings = appComponent.getCallSettings();
        if (callSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ActivityModule_ProvideRemoveRecentsUseCaseFactory.provideRemoveRecentsUseCase(activityModule, schedulers, callSettings);
    }

    /**
     * The only object in this class constructed directly rather than through a module factory. It
     * combines the cached Activity, app preferences and connection state.
     */
    private CallDialer createCallDialer() {
        Activity activity = activityProvider.get();
        AppSettings appSettings = appComponent.getAppPreferences();
        if (appSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ConnectionState connectionState = appComponent.getConnectionState();
        if (connectionState == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return new CallDialer(activity, appSettings, connectionState);
    }

    /**
     * Calls createContactDetailsBinder between the repository check and the context check. A null
     * context therefore throws only after the binder has been built.
     */
    private ContactListView<ContactDetailsViewModel> createContactListView() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ContactRepository contactRepository = appComponent.getContactRepository();
        if (contactRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ViewModelBinder<ContactDetailsViewModel, Contact> contactBinder = createContactDetailsBinder();
        Context context = appComponent.getContext();
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ProviderModule_CreateContactListViewFactory.proxyCreateContactListView(providerModule, schedulers, contactRepository, contactBinder, context);
    }

    /**
     * Pairs a recent-call binder with schedulers and call settings through the sorted-call-list
     * factory method.
     */
    private ViewModelUseCase<ContactDetailsViewModel> createViewModelUseCase() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        CallSettings callSettings = appComponent.getCallSettings();
        if (callSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> recentCallBinder = createRecentCallSource();
        return ProviderModule_CreateSortedCallListFactory.proxyCreateSortedCallList(providerModule, schedulers, callSettings, recentCallBinder);
    }

    /**
     * Built last among the presenter's constructor arguments. It needs the same schedulers and
     * contact repository getters as the contact list view.
     */
    private ContactUpdater createContactUpdater() {
        DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
        if (schedulers == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ContactRepository contactRepository = appComponent.getContactRepository();
        if (contactRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ProviderModule_CreateContactUpdaterFactory.createContactUpdater(providerModule, schedulers, contactRepository);
    }

    /**
     * Uses the same cached Activity as the presenter and publishes through the app's event bus.
     */
    private FavoriteAction createFavoriteAction() {
        Activity activity = activityProvider.get();
        FavoriteContactUseCase favoriteContactUseCase = createFavoriteContactUseCase();
        EventBus eventBus = appComponent.getEventBus();
        if (eventBus == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return FavoriteActionFactory.create(activity, favoriteContactUseCase, eventBus);
    }

    /**
     * Maps a Contact to ContactDetailsViewModel using the app context and app preferences. Each
     * call to createContactListView builds a new binder.
     */
    private ViewModelBinder<ContactDetailsViewModel, Contact> createContactDetailsBinder() {
        Context context = appComponent.getContext();
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        AppSettings appSettings = appComponent.getAppPreferences();
        if (appSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ProviderModule_CreateContactDetailsBinderFactory.createContactDetailsBinder(providerModule, context, appSettings);
    }

    /**
     * Maps a list of RecentCall to ContactDetailsViewModel and needs only the app context.
     */
    private ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> createRecentCallSource() {
        Context context = appComponent.getContext();
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return ProviderModule_CreateRecentCallSourceFactory.createRecentCallSource(providerModule, context);
    }

    private void initialize(final ActivityModule activityModuleParam, final ProviderModule providerModuleParam, final AppComponent appComponentParam) {
        // The activity is resolved once and cached for the component's lifetime
        this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    }

    /**
     * Field injection happens after CallOptionsActionFactory.create, so the action has no call
     * controller until this returns.
     */
    private CallOptionsAction injectViewHelper(CallOptionsAction instance) {
        CallOptionsActionInjector.injectCallController(instance, createCallDialer());
        return instance;
    }

    /**
     * Sets five activity members in order, each right after its getter's null check. If a later
     * getter returns null, the earlier members stay set on the activity. getAppPreferences is
     * called twice: once for the session store and once for the contact store.
     */
    private ContactDetailsActivity injectActivityMembers(ContactDetailsActivity instance) {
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
        AppSettings contactSettings = appComponent.getAppPreferences();
        if (contactSettings == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ActivityCallManagerInjector.setContactStore(instance, contactSettings);
        return instance;
    }

    /**
     * The presenter is injected before the activity reference. Both use the same cached Activity,
     * because activityProvider hands back one instance.
     */
    private ContactDetailsFragment injectFragmentMembers(ContactDetailsFragment instance) {
        ContactDetailsFragmentInjector.injectViewModel(instance, createContactDetailsPresenter());
        ContactDetailsFragmentInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    /**
     * Adds the two context-menu actions and the chat facade by setter after the factory has
     * constructed the presenter. The presenter is incomplete until this method returns.
     */
    private ContactDetailsPresenter injectPresenter(ContactDetailsPresenter instance) {
        ContactDetailsPresenterInjector.setFavoriteAction(instance, createFavoriteAction());
        ContactDetailsPresenterInjector.setCallOptionsAction(instance, createCallOptionsAction());
        ChatFacade chatManager = appComponent.getChatFacade();
        if (chatManager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        ContactDetailsPresenterInjector.setChatController(instance, chatManager);
        return instance;
    }

    /**
     * Fills the fragment's fields in place; the fragment is the caller's own instance and nothing
     * is returned.
     */
    @Override
    public void injectContactDetailsFragment(ContactDetailsFragment fragment) {
        injectFragmentMembers(fragment);
    }

    /**
     * Only the five activity members are set here. The screen's presenter is built when the
     * fragment is injected.
     */
    @Override
    public void injectContactDetailsActivity(ContactDetailsActivity contactDetailsActivity) {
        injectActivityMembers(contactDetailsActivity);
    }

    /**
     * activityModule and appComponent must be set before build. ProviderModule has no setter,
     * so build always creates a default one.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        /**
         * No setter assigns this field, so it stays null until build replaces it with a new
         * ProviderModule.
         */
        private ProviderModule providerModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Rejects null immediately, so build's requirement check fails only when this method was
         * never called.
         */
        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ContactDetailsInjector build() {
            // Throws IllegalStateException naming ActivityModule if activityModule was never
            // set.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            if (providerModule == null) {
                this.providerModule = new ProviderModule();
            }
            // activityModule is checked before this line, so a builder missing both modules
            // reports ActivityModule first.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ContactDetailsComponent(activityModule, providerModule, appComponent);
        }
    }
}
