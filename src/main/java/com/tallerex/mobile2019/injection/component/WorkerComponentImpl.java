/*
 * Fills the six sync workers with helpers drawn from a parent AppComponent. Each public inject
 * method hands off to a private method. That method sets fields through the worker's injector
 * class and returns the same instance. The sync helpers come from create methods that construct
 * them directly, reading and null-checking parent getters at call time. The builder needs only the
 * parent; there is no module.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.dispatcher.jobs.SyncAllWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncAllWorkerInjector;
import com.tallerex.mobile2019.dispatcher.jobs.SyncContactsWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncContactsWorkerInjector;
import com.tallerex.mobile2019.dispatcher.jobs.SyncFavoritesWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncFavoritesWorkerInjector;
import com.tallerex.mobile2019.dispatcher.jobs.SyncForwardingWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncForwardingWorkerInjector;
import com.tallerex.mobile2019.dispatcher.jobs.SyncPresenceWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncPresenceWorkerInjector;
import com.tallerex.mobile2019.dispatcher.jobs.SyncRecentsWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncRecentsWorkerInjector;
import com.tallerex.mobile2019.usecase.contacts.ContactsSyncer;
import com.tallerex.mobile2019.f.g.favorites.SyncFavoritesUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;
import com.tallerex.mobile2019.presence2.PresenceSupportUseCase;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;
import dagger.internal.Preconditions;

/**
 * Injects the sync workers from AppComponent. No helper is cached: every create method builds a
 * new object, so two workers, or two injections of the same worker, never share a syncer.
 */
public final class WorkerComponentImpl implements com.tallerex.mobile2019.injection.component.SyncWorkerInjector {
  /**
   * The only state. Parent getters are called during each injection, not at build(), so the parent
   * must be able to answer them whenever a worker is injected.
   */
  private final AppComponent component;

  private WorkerComponentImpl(AppComponent componentParam) {
    this.component = componentParam;

  }

  public static WorkerComponentBuilder builder() {
    return new WorkerComponentBuilder();
  }

  /**
   * SyncAllWorker and SyncContactsWorker each call this and receive separate syncers.
   */
  private ContactsSyncer createContactsSyncer() {

    return new ContactsSyncer(Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called by both the all-sync and the favorites injection.
   */
  private SyncFavoritesUseCase createSyncFavoritesUseCase() {

    return new SyncFavoritesUseCase(Preconditions.checkNotNull(component.getFavoritesManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by the all-sync and forwarding injections. Arguments are checked left to right, so the
   * first null among the three getters throws before the constructor runs.
   */
  private SyncForwardingUseCase createSyncForwardingUseCase() {

    return new SyncForwardingUseCase(Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Has the widest set of inputs in this class. If getContactRepository() returns null,
   * getLoginApiConnectionProvider() has already been called, and the NullPointerException is
   * thrown before getContactStateStore() is reached.
   */
  private PresenceSupportUseCase createPresenceSupportUseCase() {

    return new PresenceSupportUseCase(Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getContactStateStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Shared by the all-sync and recents injections.
   */
  private SyncRecentsUseCase createSyncRecentsUseCase() {

    return new SyncRecentsUseCase(Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds four syncers one after another. If any create method throws, the fields set before it
   * stay set on the worker. The favorites-manager slot is filled from getAppPreferences() and the
   * contacts-repository slot from getCallSettings().
   */
  private SyncAllWorker injectAllWorkerMembers(SyncAllWorker instance) {
    SyncAllWorkerInjector.injectFavoritesManager(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    SyncAllWorkerInjector.injectContactsRepository(instance, Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"));
    SyncAllWorkerInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    SyncAllWorkerInjector.injectContactsSyncer(instance, createContactsSyncer());
    SyncAllWorkerInjector.injectFavoritesSyncer(instance, createSyncFavoritesUseCase());
    SyncAllWorkerInjector.injectForwardingSyncer(instance, createSyncForwardingUseCase());
    SyncAllWorkerInjector.injectRecentsSyncer(instance, createSyncRecentsUseCase());
    return instance;
  }

  /**
   * The contacts-manager slot comes from getAppPreferences(). A fresh syncer is built for each
   * injection.
   */
  private SyncContactsWorker injectContactsWorkerMembers(SyncContactsWorker instance) {
    SyncContactsWorkerInjector.injectContactsManager(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    SyncContactsWorkerInjector.injectContactsSyncer(instance, createContactsSyncer());
    SyncContactsWorkerInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The syncer is created before the parent getters are read, so a failing parent getter leaves
   * only the syncer field set.
   */
  private SyncFavoritesWorker injectFavoritesWorkerMembers(SyncFavoritesWorker instance) {
    SyncFavoritesWorkerInjector.injectFavoritesSyncer(instance, createSyncFavoritesUseCase());
    SyncFavoritesWorkerInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    SyncFavoritesWorkerInjector.injectFavoritesManager(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SyncForwardingWorker injectForwardingWorkerMembers(SyncForwardingWorker instance) {
    SyncForwardingWorkerInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    SyncForwardingWorkerInjector.injectForwardingSyncer(instance, createSyncForwardingUseCase());
    return instance;
  }

  /**
   * The only worker that gets no event bus: it receives just a presence use case.
   */
  private SyncPresenceWorker injectPresenceWorkerMembers(SyncPresenceWorker instance) {
    SyncPresenceWorkerInjector.injectPresenceSyncer(instance, createPresenceSupportUseCase());
    return instance;
  }

  /**
   * Besides the event bus and syncer, it takes getCallSettings() as its recents repository and the
   * parent's notification helper, which no other worker here receives.
   */
  private SyncRecentsWorker injectRecentsWorkerMembers(SyncRecentsWorker instance) {
    SyncRecentsWorkerInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    SyncRecentsWorkerInjector.injectRecentsSyncer(instance, createSyncRecentsUseCase());
    SyncRecentsWorkerInjector.injectRecentsRepository(instance, Preconditions.checkNotNull(component.getCallSettings(), "Cannot return null from a non-@Nullable component method"));
    SyncRecentsWorkerInjector.injectNotifier(instance, Preconditions.checkNotNull(component.getNotificationHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each entry point ignores the returned instance; the worker is filled in place.
   */
  @Override
  public void injectSyncAllWorker(SyncAllWorker worker) {
    injectAllWorkerMembers(worker);
  }

  @Override
  public void injectSyncForwardingWorker(SyncForwardingWorker worker) {
    injectForwardingWorkerMembers(worker);
  }

  @Override
  public void injectSyncRecentsWorker(SyncRecentsWorker worker) {
    injectRecentsWorkerMembers(worker);
  }

  @Override
  public void injectSyncFavoritesWorker(SyncFavoritesWorker worker) {
    injectFavoritesWorkerMembers(worker);
  }

  @Override
  public void injectSyncContactsWorker(SyncContactsWorker worker) {
    injectContactsWorkerMembers(worker);
  }

  @Override
  public void injectSyncPresenceWorker(SyncPresenceWorker worker) {
    injectPresenceWorkerMembers(worker);
  }

  /**
   * A null passed to setComponent fails at once with NullPointerException. Never calling it makes
   * build() throw IllegalStateException instead. Each build() returns a new component over the
   * same parent.
   */
  public static final class WorkerComponentBuilder {
    private AppComponent component;

    private WorkerComponentBuilder() {
    }

    public WorkerComponentBuilder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public SyncWorkerInjector build() {
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new WorkerComponentImpl(component);
    }
  }
}
