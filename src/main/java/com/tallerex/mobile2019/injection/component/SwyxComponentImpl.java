/*
 * Assembles the objects that one activity and its fragments need, and hands them over through
 * static injector helpers. A Builder collects the modules and the AppComponent, the constructor
 * stores them, and initialize builds the Provider fields once. Each public inject method passes
 * its target to a private inject...Members method. That method fills the target from three
 * sources: providers cached per instance through DoubleCheck, private create methods that build
 * new objects on each call, and AppComponent getters checked for null. The create and inject
 * methods read the Provider fields, so none may run before initialize has finished, which the
 * private constructor ensures.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;
import android.content.Context;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.activities.SwyxActivityInjector;
import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;
import com.tallerex.mobile2019.usecase.contacts.ContactSearchInteractor;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.usecase.sync.MappedListUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.fragments.ChatFragment;
import com.tallerex.mobile2019.fragments.ChatFragmentInjector;
import com.tallerex.mobile2019.fragments.ContactsFragmentInjector;
import com.tallerex.mobile2019.fragments.DialpadFragmentInjector;
import com.tallerex.mobile2019.fragments.FavoritesFragmentInjector;
import com.tallerex.mobile2019.fragments.HomeContactsFragment;
import com.tallerex.mobile2019.fragments.HomeDialpadFragment;
import com.tallerex.mobile2019.fragments.HomeFavoritesFragment;
import com.tallerex.mobile2019.fragments.MoreFragment;
import com.tallerex.mobile2019.fragments.MoreFragmentInjector;
import com.tallerex.mobile2019.fragments.RecentsFragment;
import com.tallerex.mobile2019.fragments.RecentsFragmentBinder;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ContactNavigationModule;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideContactListInteractorFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideRemoveRecentsUseCaseFactory;
import com.tallerex.mobile2019.di.factory.FavoritesModule_CreateFavoritesMapperFactory;
import com.tallerex.mobile2019.di.factory.ConnectionModule;
import com.tallerex.mobile2019.di.factory.ConnectionModule_ProvideGroupsUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ContactNavigationModule_ProvideContactNavigatorFactory;
import com.tallerex.mobile2019.di.factory.ContactNavigationModule_ProvideContactRouterFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_NewContactListLoaderFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_ProvideContactsListSourceFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_ProvideContactsQuerySourceFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideContactSearchInteractorFactory;
import com.tallerex.mobile2019.di.factory.DialPadMoreContactsAdapterFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateFavoriteContactUseCaseFactory;
import com.tallerex.mobile2019.di.factory.FavoritesModule_CreateSaveFavoritesUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_NewAddressBookLoaderFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideListLoaderFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideListPagerFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideMarkRecentsSeenUseCaseFactory;
import com.tallerex.mobile2019.di.factory.FavoritesModule;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.call.ContactsPresenter;
import com.tallerex.mobile2019.call.ContactsPresenterFactory;
import com.tallerex.mobile2019.call.ContactsPresenterMembersInjector;
import com.tallerex.mobile2019.incall.DialerPresenter;
import com.tallerex.mobile2019.incall.DialerPresenterFactory;
import com.tallerex.mobile2019.incall.DialerPresenterInjector;
import com.tallerex.mobile2019.favorites3.FavoritesPresenter;
import com.tallerex.mobile2019.favorites3.FavoritesPresenterFactory;
import com.tallerex.mobile2019.favorites3.FavoritesPresenterInjector;
import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.recents.RecentCallsPresenter;
import com.tallerex.mobile2019.recents.RecentCallsPresenterFactory;
import com.tallerex.mobile2019.recents.RecentCallsPresenterInjector;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsMapper;
import com.tallerex.mobile2019.recentcalls.RecentCallsMapperFactory;
import com.tallerex.mobile2019.navigation.ContactRouter;
import com.tallerex.mobile2019.favorites4.FavoritesMapper;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionInjector;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallActionInjector;

import java.util.List;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Object graph for the screens of one activity. Dependencies that live longer than a single
 * injection come from the AppComponent passed to the builder. Those held in DoubleCheck providers
 * exist once per instance of this class. Everything built by a create method is new on every call.
 */
public final class SwyxComponentImpl implements MainInjector {
  /**
   * Passes getLoginApiConnectionProvider through without caching; its only use is as an input of
   * the MarkRecentsSeenUseCase factory in initialize.
   */
  private Provider<ConnectionProvider<LoginApi>> connectionProvider;

  /**
   * Plain pass-through to getDefaultSchedulers that several factories in initialize take as input;
   * it does not cache, so each get asks the component again.
   */
  private Provider<DefaultSchedulers> schedulersProvider;

  /**
   * Reads getCallSettings on every get; the mark-seen, list pager and list loader factories all
   * receive it.
   */
  private Provider<CallSettings> callSettingsProvider;

  private Provider<MarkRecentsSeenUseCase> markRecentsSeenUseCaseProvider;

  /**
   * Pass-through to getContactRepository, used by the search and list interactors and by the
   * recent calls mapper.
   */
  private Provider<ContactRepository> contactRepositoryProvider;

  /**
   * Returns the value of getAppPreferences, typed as AppSettings, on each get.
   */
  private Provider<AppSettings> appSettingsProvider;

  /**
   * Wrapped in DoubleCheck, so every RecentCallsPresenter built by this instance receives the same
   * ContactSearchInteractor.
   */
  private Provider<ContactSearchInteractor> contactSearchInteractorProvider;

  private Provider<Context> contextProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing here caches the mapper; each get goes straight to
   * RecentCallsMapperFactory. Both recent list providers below take it as input.
   */
  private Provider<RecentCallsMapper> recentCallsMapperProvider;

  /**
   * Same type as recentsUseCaseProvider but built by the list pager factory. The compiler cannot
   * tell the two apart, so only their argument positions in createRecentCallsPresenter keep them
   * from being swapped.
   */
  private Provider<MappedListUseCase<List<RecentCall>>> callHistoryUseCaseProvider;

  /**
   * Built by the list loader factory from the same three inputs as callHistoryUseCaseProvider, and
   * cached per instance.
   */
  private Provider<MappedListUseCase<List<RecentCall>>> recentsUseCaseProvider;

  /**
   * Cached per instance, so every create method and MoreFragment get the one Activity that the
   * ActivityModule factory returned on first use.
   */
  private Provider<Activity> activityProvider;

  /**
   * Read only by contactRouterProvider, so it must be assigned before that field in initialize.
   */
  private Provider<ContactNavigator> contactNavigatorProvider;

  private Provider<ContactRouter> contactRouterProvider;

  /**
   * Cached, so all HomeDialpadFragments injected through this instance share a single adapter.
   */
  private Provider<DialPadMoreContactsAdapter> adapterProvider;

  /**
   * Cached ContactListInteractor that every DialerPresenter from createDialerPresenter shares.
   */
  private Provider<ContactListInteractor> contactListInteractorProvider;

  /**
   * Source of the app-wide objects. Every getter call in this class goes to it at that moment and
   * is wrapped in Preconditions.checkNotNull, which throws a NullPointerException carrying the
   * given message if the getter returns null.
   */
  private final AppComponent component;

  /**
   * Kept after initialize because createRemoveRecentsUseCase still needs it at injection time.
   */
  private final ActivityModule activityModule;

  /**
   * Read only by createFavoriteContactUseCase.
   */
  private final ProviderModule providerModule;

  /**
   * Read by createContactsLoader, createQueryConverter, createContactsSource and
   * createViewModelBinder.
   */
  private final ContactsProvidersModule contactsProvidersModule;

  /**
   * Read by createFavoritesMapper and createSaveFavoritesUseCase.
   */
  private final FavoritesModule favoritesModule;

  /**
   * Read only by createGroupsUseCase.
   */
  private final ConnectionModule connectionModule;

  /**
   * Reachable only through Builder.build. The ContactNavigationModule is not kept in a field,
   * because it is needed only to build the two navigation providers in initialize.
   */
  private SwyxComponentImpl(ActivityModule activityModuleParam,
      ContactsProvidersModule contactsProvidersModuleParam,
      FavoritesModule favoritesModuleParam,
      ContactNavigationModule contactNavigationModuleParam,
      ConnectionModule connectionModuleParam,
      ProviderModule providerModuleParam,
      AppComponent componentParam) {
    this.component = componentParam;
    this.activityModule = activityModuleParam;
    this.providerModule = providerModuleParam;
    this.contactsProvidersModule = contactsProvidersModuleParam;
    this.favoritesModule = favoritesModuleParam;
    this.connectionModule = connectionModuleParam;
    // The Provider fields stay null until this call, and every inject path calls get on them, so
    // it must complete here before the instance is handed out.
    initialize(activityModuleParam, contactsProvidersModuleParam, favoritesModuleParam, contactNavigationModuleParam, connectionModuleParam, providerModuleParam, componentParam);

  }

  /**
   * Sets the call controller after construction, using a CallDialer of its own that no other
   * target shares.
   */
  private CallOptionsAction injectCallOptionsActionMembers(CallOptionsAction instance) {
    CallOptionsActionInjector.injectCallController(instance, createCallDialer());
    return instance;
  }

  /**
   * Each call builds a new ContactsLoader and a new MakeCallAction; the chat facade, event bus,
   * notification helper and preferences come from the component.
   */
  private ChatFragment injectChatFragmentMembers(ChatFragment instance) {
    ChatFragmentInjector.injectChatRoomRepository(instance, Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.injectChatEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.injectNotificationHelper(instance, Preconditions.checkNotNull(component.getNotificationHelper(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.injectContactsLoader(instance, createContactsLoader());
    ChatFragmentInjector.injectMakeCallAction(instance, createMakeCallAction());
    ChatFragmentInjector.injectAppSettings(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * createFavoriteAction runs twice, so the add and remove items are two separate FavoriteAction
   * objects, each with its own FavoriteContactUseCase, though both use the same cached Activity.
   */
  private ContactsPresenter injectContactsPresenterMembers(ContactsPresenter instance) {
    ContactsPresenterMembersInjector.injectAddNumberItem(instance, createFavoriteAction());
    ContactsPresenterMembersInjector.injectRemoveNumberItem(instance, createFavoriteAction());
    ContactsPresenterMembersInjector.injectChatItem(instance, Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Runs after DialerPresenterFactory.create; the navigator is a fresh CallDialer.
   */
  private DialerPresenter injectDialerPresenterMembers(DialerPresenter instance) {
    DialerPresenterInjector.setNavigator(instance, createCallDialer());
    DialerPresenterInjector.setPreferences(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Traced: setIconLoader gets one new CallDialer, and createCallOptionsAction builds a second one
   * inside the action menu, so each FavoritesPresenter ends up holding two separate CallDialer
   * objects, plus a new FavoriteAction.
   */
  private FavoritesPresenter injectFavoritesPresenterMembers(FavoritesPresenter instance) {
    FavoritesPresenterInjector.setIconLoader(instance, createCallDialer());
    FavoritesPresenterInjector.setMenuItems(instance, createFavoriteAction());
    FavoritesPresenterInjector.setActionMenu(instance, createCallOptionsAction());
    FavoritesPresenterInjector.setNavigator(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    FavoritesPresenterInjector.setChatManager(instance, Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Builds a whole new ContactsPresenter chain for each fragment injected, including a
   * ContactsSource with its own converter and binder.
   */
  private HomeContactsFragment injectHomeContactsFragmentMembers(HomeContactsFragment instance) {
    ContactsFragmentInjector.injectContactsPresenter(instance, createContactsPresenter());
    return instance;
  }

  /**
   * The adapter comes from a cached provider while the presenter is rebuilt, so two injections
   * share one adapter but get different presenters.
   */
  private HomeDialpadFragment injectHomeDialpadFragmentMembers(HomeDialpadFragment instance) {
    DialpadFragmentInjector.injectMoreContactsAdapter(instance, adapterProvider.get());
    DialpadFragmentInjector.injectPresenter(instance, createDialerPresenter());
    DialpadFragmentInjector.injectConnectionState(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each fragment receives its own FavoritesPresenter and, through it, its own favourites use
   * cases.
   */
  private HomeFavoritesFragment injectHomeFavoritesFragmentMembers(HomeFavoritesFragment instance) {
    FavoritesFragmentInjector.injectPresenter(instance, createFavoritesPresenter());
    return instance;
  }

  /**
   * MakeCallAction gets its call controller through this setter; MakeCallActionFactory takes only
   * the Activity.
   */
  private MakeCallAction injectMakeCallActionMembers(MakeCallAction instance) {
    MakeCallActionInjector.injectCallController(instance, createCallDialer());
    return instance;
  }

  /**
   * The Activity comes from the cached provider, so it is the same object the other targets of
   * this instance receive; the groups use case is built anew for each fragment.
   */
  private MoreFragment injectMoreFragmentMembers(MoreFragment instance) {
    MoreFragmentInjector.injectAppSettings(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    MoreFragmentInjector.injectActivity(instance, activityProvider.get());
    MoreFragmentInjector.injectGroupsFetcher(instance, createGroupsUseCase());
    MoreFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    MoreFragmentInjector.injectPresenceService(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    MoreFragmentInjector.injectChatService(instance, Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets a new RecentCallsPresenter on each call, built by createRecentCallsPresenter.
   */
  private RecentsFragment injectRecentsFragmentMembers(RecentsFragment instance) {
    RecentsFragmentBinder.setPresenter(instance, createRecentCallsPresenter());
    return instance;
  }

  /**
   * Injects four items, three of them new per call: a CallDialer, a FavoriteAction and a
   * CallOptionsAction, the last carrying its own CallDialer. The chat facade comes from the
   * component.
   */
  private RecentCallsPresenter injectRecentCallsPresenterMembers(RecentCallsPresenter instance) {
    RecentCallsPresenterInjector.setDialer(instance, createCallDialer());
    RecentCallsPresenterInjector.setFavoriteActions(instance, createFavoriteAction());
    RecentCallsPresenterInjector.setCallMenu(instance, createCallOptionsAction());
    RecentCallsPresenterInjector.setChat(instance, Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * All ten values come from the component, with no per-instance provider. getAppPreferences is
   * called twice, once for the session store and once for the contact store, so those two are the
   * same object only if the component returns the same one.
   */
  private SwyxActivity injectSwyxActivityMembers(SwyxActivity instance) {
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    SwyxActivityInjector.setBrandingManager(instance, Preconditions.checkNotNull(component.getBrandingManager(), "Cannot return null from a non-@Nullable component method"));
    SwyxActivityInjector.setConnectionStatusProvider(instance, Preconditions.checkNotNull(component.getConnectionState(), "Cannot return null from a non-@Nullable component method"));
    SwyxActivityInjector.setRecentsCounter(instance, Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"));
    SwyxActivityInjector.setRetryConnectionState(instance, Preconditions.checkNotNull(component.getCallRepository(), "Cannot return null from a non-@Nullable component method"));
    SwyxActivityInjector.setPasswordChangeUseCase(instance, Preconditions.checkNotNull(component.getPasswordChangeUseCase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Entry point for building an instance; the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Two steps: the factory receives the Activity and preferences, then
   * injectCallOptionsActionMembers adds a new CallDialer. Callers get the action only after both
   * steps.
   */
  private CallOptionsAction createCallOptionsAction() {
    CallOptionsAction instance = CallOptionsActionFactory.create(activityProvider.get(), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    injectCallOptionsActionMembers(instance);
    return instance;
  }

  /**
   * Combines providerModule with the favourites manager and schedulers from the component; it runs
   * once for every FavoriteAction built.
   */
  private FavoriteContactUseCase createFavoriteContactUseCase() {
    return ProviderModule_CreateFavoriteContactUseCaseFactory.createFavoriteContactUseCase(providerModule, Preconditions.checkNotNull(component.getFavoritesManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Construction and member injection are split: the factory takes six arguments, then the
   * favourite actions and chat facade are set afterwards. The router comes from a cached provider,
   * so all presenters here share it.
   */
  private ContactsPresenter createContactsPresenter() {
    ContactsPresenter instance = ContactsPresenterFactory.create(activityProvider.get(), contactRouterProvider.get(), createContactsSource(), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    injectContactsPresenterMembers(instance);
    return instance;
  }

  /**
   * Schedulers and call settings are read from the component at call time, not through the
   * schedulersProvider and callSettingsProvider fields.
   */
  private RemoveRecentsUseCase createRemoveRecentsUseCase() {
    return ActivityModule_ProvideRemoveRecentsUseCaseFactory.provideRemoveRecentsUseCase(activityModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Seven factory arguments: the cached Activity and ContactListInteractor plus five component
   * getters. The navigator and preferences setters follow in injectDialerPresenterMembers.
   */
  private DialerPresenter createDialerPresenter() {
    DialerPresenter instance = DialerPresenterFactory.create(activityProvider.get(), contactListInteractorProvider.get(), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getLastSyncTime(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getCallController(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getConnectionState(), "Cannot return null from a non-@Nullable component method"));
    injectDialerPresenterMembers(instance);
    return instance;
  }

  /**
   * Constructed directly, with no factory or cache; each of the five call sites in this class gets
   * a separate instance.
   */
  private CallDialer createCallDialer() {
    return new CallDialer(activityProvider.get(), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getConnectionState(), "Cannot return null from a non-@Nullable component method"));
  }

  private FavoritesPresenter createFavoritesPresenter() {
    // The favourites chain is built fresh on each call: SaveFavoritesUseCase, then
    // FavoritesMapper, from favoritesModule.
    FavoritesPresenter instance = FavoritesPresenterFactory.create(createSaveFavoritesUseCase(), Preconditions.checkNotNull(component.getLastSyncTime(), "Cannot return null from a non-@Nullable component method"), activityProvider.get(), Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    // Member injection runs after creation and adds the dialer, actions, preferences and chat
    // facade.
    injectFavoritesPresenterMembers(instance);
    return instance;
  }

  /**
   * Takes the Context and preferences from the component; only createSaveFavoritesUseCase calls
   * it, so each save use case gets its own mapper.
   */
  private FavoritesMapper createFavoritesMapper() {
    return FavoritesModule_CreateFavoritesMapperFactory.createFavoritesMapper(favoritesModule, Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses getLoginApiConnectionProvider directly rather than the connectionProvider field, and runs
   * once per MoreFragment injection.
   */
  private GroupsUseCase createGroupsUseCase() {
    return ConnectionModule_ProvideGroupsUseCaseFactory.proxyProvideGroupsUseCase(connectionModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built for each ChatFragment from contactsProvidersModule with four component values.
   */
  private ContactsLoader createContactsLoader() {
    return ContactsProvidersModule_NewAddressBookLoaderFactory.newAddressBookLoader(contactsProvidersModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The factory sees only the Activity; the call controller is added right after.
   */
  private MakeCallAction createMakeCallAction() {
    MakeCallAction instance = MakeCallActionFactory.create(activityProvider.get());
    injectMakeCallActionMembers(instance);
    return instance;
  }

  /**
   * Query converter for createContactsSource, built anew on each of its calls.
   */
  private Converter<ContactsQueryObject, ContactsViewModel> createQueryConverter() {
    return ContactsProvidersModule_ProvideContactsQuerySourceFactory.provideContactsQuerySource(contactsProvidersModule, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Java evaluates arguments left to right, so the converter is built before the binder. Both are
   * new per call, and together with the repository and schedulers they form the source handed to
   * each ContactsPresenter.
   */
  private ContactsSource<ContactsViewModel> createContactsSource() {
    return ContactsProvidersModule_NewContactListLoaderFactory.newContactListLoader(contactsProvidersModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method"), createQueryConverter(), createViewModelBinder(), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The mapper is built as an argument, so it exists before the factory call that returns the use
   * case for one FavoritesPresenter.
   */
  private SaveFavoritesUseCase<FavoritesModel> createSaveFavoritesUseCase() {
    return FavoritesModule_CreateSaveFavoritesUseCaseFactory.createSaveFavoritesUseCase(favoritesModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), createFavoritesMapper(), Preconditions.checkNotNull(component.getFavoritesManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private RecentCallsPresenter createRecentCallsPresenter() {
    // This mixes scoped use cases and the search interactor, which are shared across presenters,
    // with a RemoveRecentsUseCase built anew for each presenter.
    RecentCallsPresenter instance = RecentCallsPresenterFactory.createPresenter(markRecentsSeenUseCaseProvider.get(), createRemoveRecentsUseCase(), contactSearchInteractorProvider.get(), callHistoryUseCaseProvider.get(), recentsUseCaseProvider.get(), Preconditions.checkNotNull(component.getLastSyncTime(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // Setters then add the dialer, the favourite and call option actions and the chat facade.
    // Positions four and five of createPresenter take the call history and recents use cases,
    // which share a type.
    injectRecentCallsPresenterMembers(instance);
    return instance;
  }

  /**
   * Each call also builds a new FavoriteContactUseCase; the Activity is the cached one.
   */
  private FavoriteAction createFavoriteAction() {
    return FavoriteActionFactory.create(activityProvider.get(), createFavoriteContactUseCase(), Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Binder made from the Context and preferences, built new for each ContactsSource.
   */
  private ViewModelBinder<ContactsViewModel, List<Contact>> createViewModelBinder() {
    return ContactsProvidersModule_ProvideContactsListSourceFactory.provideContactsListSource(contactsProvidersModule, Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Assigns the Provider fields in dependency order. Every factory receives the current field
   * values, so a provider read before its own assignment would be passed as null. For instance,
   * contactRouterProvider needs contactNavigatorProvider, and markRecentsSeenUseCaseProvider needs
   * the three providers assigned before it.
   */
  private void initialize(final ActivityModule activityModuleParam,
      final ContactsProvidersModule contactsProvidersModuleParam,
      final FavoritesModule favoritesModuleParam,
      final ContactNavigationModule contactNavigationModuleParam,
      final ConnectionModule connectionModuleParam,
      final ProviderModule providerModuleParam,
      final AppComponent componentParam) {
    // Three plain pass-throughs come first, because the mark-seen factory right after takes all
    // three.
    this.connectionProvider = new LoginApiConnectionProvider(componentParam);
    this.schedulersProvider = new DefaultSchedulersProvider(componentParam);
    this.callSettingsProvider = new CallSettingsProvider(componentParam);
    // DoubleCheck caches the first value returned, so this use case is created at most once per
    // instance, on its first get rather than here.
    this.markRecentsSeenUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideMarkRecentsSeenUseCaseFactory.create(activityModuleParam, connectionProvider, schedulersProvider, callSettingsProvider));
    this.contactRepositoryProvider = new ContactRepositoryProvider(componentParam);
    this.appSettingsProvider = new AppSettingsProvider(componentParam);
    this.contactSearchInteractorProvider = DoubleCheck.provider(ActivityModule_ProvideContactSearchInteractorFactory.create(activityModuleParam, schedulersProvider, contactRepositoryProvider, appSettingsProvider));
    this.contextProvider = new ContextProvider(componentParam);
    // Left uncached; it is handed only to the two list factories that follow.
    this.recentCallsMapperProvider = RecentCallsMapperFactory.create(appSettingsProvider, contactRepositoryProvider, contextProvider);
    this.callHistoryUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideListPagerFactory.create(activityModuleParam, schedulersProvider, callSettingsProvider, recentCallsMapperProvider));
    this.recentsUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideListLoaderFactory.create(activityModuleParam, schedulersProvider, callSettingsProvider, recentCallsMapperProvider));
    // The Activity provider is cached and lazy too: ActivityModule_ProvideActivityFactory runs on
    // the first get only.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    this.contactNavigatorProvider = DoubleCheck.provider(ContactNavigationModule_ProvideContactNavigatorFactory.create(contactNavigationModuleParam));
    // Must come after the navigator assignment above, since the router factory receives that
    // provider.
    this.contactRouterProvider = DoubleCheck.provider(ContactNavigationModule_ProvideContactRouterFactory.create(contactNavigationModuleParam, contactNavigatorProvider));
    this.adapterProvider = DoubleCheck.provider(DialPadMoreContactsAdapterFactory.create(activityModuleParam));
    // Same three inputs as the search interactor, but a separate cached object.
    this.contactListInteractorProvider = DoubleCheck.provider(ActivityModule_ProvideContactListInteractorFactory.create(activityModuleParam, schedulersProvider, contactRepositoryProvider, appSettingsProvider));
  }

  /**
   * Fills the fragment in place and returns nothing; the groups use case it receives is new per
   * call.
   */
  @Override
  public void injectMoreFragment(MoreFragment fragment) {
    injectMoreFragmentMembers(fragment);
  }

  /**
   * Delegates to the members method, which builds a fresh loader and call action for this
   * fragment.
   */
  @Override
  public void injectChatFragment(ChatFragment fragment) {
    injectChatFragmentMembers(fragment);
  }

  /**
   * Each call leaves the fragment with a newly built recents presenter.
   */
  @Override
  public void injectRecentsFragment(RecentsFragment fragment) {
    injectRecentsFragmentMembers(fragment);
  }

  /**
   * The activity receives only component-level objects; no per-instance provider is involved.
   */
  @Override
  public void injectSwyxActivity(SwyxActivity activity) {
    injectSwyxActivityMembers(activity);
  }

  /**
   * Delegates; the presenter chain is rebuilt per call.
   */
  @Override
  public void injectHomeContactsFragment(HomeContactsFragment fragment) {
    injectHomeContactsFragmentMembers(fragment);
  }

  /**
   * Delegates; the adapter is shared across calls while the presenter is not.
   */
  @Override
  public void injectHomeDialpadFragment(HomeDialpadFragment fragment) {
    injectHomeDialpadFragmentMembers(fragment);
  }

  /**
   * Delegates; a new favourites presenter is built per call.
   */
  @Override
  public void injectHomeFavoritesFragment(HomeFavoritesFragment fragment) {
    injectHomeFavoritesFragmentMembers(fragment);
  }

  /**
   * Adapts the component getter to the Provider interface that the factories in initialize expect.
   */
  private static final class LoginApiConnectionProvider implements Provider<ConnectionProvider<LoginApi>> {
    private final AppComponent component;

    LoginApiConnectionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConnectionProvider<LoginApi> get() {
      // Supplies the ConnectionProvider<LoginApi> from getLoginApiConnectionProvider. The typed getter on
      // the component fixes what is returned.
      return Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider wrapper over getDefaultSchedulers, passed to most factories in initialize.
   */
  private static final class DefaultSchedulersProvider implements Provider<DefaultSchedulers> {
    private final AppComponent component;

    DefaultSchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DefaultSchedulers get() {
      // Supplies DefaultSchedulers from getDefaultSchedulers.
      return Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider wrapper over getCallSettings for the mark-seen and recent list factories.
   */
  private static final class CallSettingsProvider implements Provider<CallSettings> {
    private final AppComponent component;

    CallSettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CallSettings get() {
      // Supplies CallSettings from getCallSettings.
      return Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider wrapper over getContactRepository.
   */
  private static final class ContactRepositoryProvider implements Provider<ContactRepository> {
    private final AppComponent component;

    ContactRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ContactRepository get() {
      // A null from the component becomes a NullPointerException here, at get time, not when the
      // provider is built.
      return Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider wrapper that maps the AppSettings type onto getAppPreferences.
   */
  private static final class AppSettingsProvider implements Provider<AppSettings> {
    private final AppComponent component;

    AppSettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSettings get() {
      // Same getter the create methods call whenever they need preferences.
      return Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Provider wrapper over getContext.
   */
  private static final class ContextProvider implements Provider<Context> {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      // Used only by RecentCallsMapperFactory in initialize; the create methods call getContext
      // directly.
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * activityModule, contactNavigationModule and component are required. The other four modules have no
   * setters, so build always creates them with their no-argument constructors.
   */
  public static final class Builder {
    /**
     * Required; build throws if it was never set.
     */
    private ActivityModule activityModule;

    /**
     * No setter exists, so build fills it with a new instance.
     */
    private ContactsProvidersModule contactsProvidersModule;

    private FavoritesModule favoritesModule;

    private ConnectionModule connectionModule;

    private ProviderModule providerModule;

    /**
     * Required; checked second in build.
     */
    private ContactNavigationModule contactNavigationModule;

    /**
     * Required; checked last in build.
     */
    private AppComponent component;

    /**
     * Private, so builder() is the only way to get one.
     */
    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // checkNotNull rejects a null argument right away, so passing null fails at this call, while
      // a value never set fails only in build.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder contactNavigationModule(ContactNavigationModule contactNavigationModule) {
      // Same rule: null fails here, and leaving it unset fails in build.
      this.contactNavigationModule = Preconditions.checkNotNull(contactNavigationModule);
      return this;
    }

    public Builder component(AppComponent component) {
      // The component is stored as given; every later getter call reaches this object.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Required inputs are checked in this order: activityModule, contactNavigationModule, component. The
     * first one missing makes build throw before any object is created.
     */
    public MainInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      // Defaults are created only when the field is null. They are stored on the builder, so a
      // second build on the same builder reuses these same module objects.
      if (contactsProvidersModule == null) {
        this.contactsProvidersModule = new ContactsProvidersModule();
      }
      if (favoritesModule == null) {
        this.favoritesModule = new FavoritesModule();
      }
      Preconditions.checkBuilderRequirement(contactNavigationModule, ContactNavigationModule.class);
      if (connectionModule == null) {
        this.connectionModule = new ConnectionModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      // Argument order must match the private constructor: activity, contacts providers,
      // favourites, navigation, connection, provider, component.
      return new SwyxComponentImpl(activityModule, contactsProvidersModule, favoritesModule, contactNavigationModule, connectionModule, providerModule, component);
    }
  }
}
