/*
 * Declares the application-wide objects that other parts of the app can read, one getter per
 * binding, plus inject(SwyxApplication) to fill the application's own fields. SwyxServiceComponent
 * depends on it: the component calls some getters directly while injecting a SwyxService, and
 * reaches the others through small Provider adapters that call a getter on every get() and reject
 * a null result with a NullPointerException. Several getters share a return type, so a consumer
 * chooses a binding by the getter it calls, not by the type.
 */
package com.tallerex.mobile2019.injection.component;

import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.sync.SyncManager;
import com.tallerex.mobile2019.threading.BackgroundExecutor;

import dagger.internal.Factory;

public interface AppComponent {
  CallSettings getCallSettings();

  /**
   * Returns a ContactStateStore, the same type as getContactStateStore; SwyxServiceComponent reads
   * the store only through getContactStateStore.
   */
  ContactStateStore getCallRepository();

  /**
   * Shares the SyncStatus return type with getSyncStatus; the two getters are separate methods
   * that an implementation may back with different objects.
   */
  SyncStatus getLastSyncTime();

  /**
   * Shares the RingtonePlayer return type with getRingtone.
   */
  RingtonePlayer getRingtonePlayer();

  LoggingController getLoggingController();

  DefaultSchedulers getDefaultSchedulers();

  TokenCache getTokenCache();

  SipConnection getSipConnection();

  RingtonePlayer getRingtone();

  /**
   * Source of AppSettings for SwyxServiceComponent, both for its settings store field and for the
   * inputs to login data and forwarding saves.
   */
  AppSettings getAppPreferences();

  /**
   * Differs from getLoginApiConnectionProvider only in its type argument. Pick the getter whose
   * ConnectionProvider type matches the use.
   */
  ConnectionProvider<CallStateTracker> getCallEventSource();

  ContactStateStore getContactStateStore();

  CloudConnectorService getCloudConnectorService();

  VoiceVolumeObserver getVoiceVolumeObserver();

  NotificationHelper getNotificationHelper();

  SyncManager getSyncManager();

  BrandLogoProvider getBrandLogoProvider();

  /**
   * Returns a factory rather than a LoginApi, so a consumer builds the LoginApi only when it calls
   * the factory.
   */
  Factory<LoginApi> getLoginApiFactory();

  PresenceManager getPresenceManager();

  RestServiceEnvironment getRestServiceEnvironment();

  PasswordChangeUseCase getPasswordChangeUseCase();

  EventBus getEventBus();

  FavoritesManager getFavoritesManager();

  ObserveSchedulerProvider getObserveSchedulerProvider();

  ForegroundStateProvider getForegroundStateProvider();

  WorkerSchedulers getWorkerSchedulers();

  /**
   * Android Context exposed for dependents that need platform services.
   */
  Context getContext();

  BackgroundExecutor getBackgroundExecutor();

  ChatFacade getChatFacade();

  ExecutorSchedulers getExecutorSchedulers();

  LoginResultHolder getLoginResultHolder();

  ConnectionState getConnectionState();

  AudioManager getAudioManager();

  PresenceService getPresenceService();

  ServerVersionUseCase getServerVersionUseCase();

  ConnectionStatus getConnectionStatus();

  OemProvider getOemProvider();

  /**
   * Fills the application's injectable fields from this graph; unlike the getters, it returns
   * nothing and works on the passed instance.
   */
  void inject(SwyxApplication swyxApplication);

  LogReporter getLogReporter();

  CallController getCallController();

  /**
   * Feeds the forwarding-save use case in SwyxServiceComponent.
   */
  ConnectionProvider<LoginApi> getLoginApiConnectionProvider();

  BrandingManager getBrandingManager();

  AudioRouteManager getAudioRouteManager();

  ConditionalAction getConditionalAction();

  TenantInfoLoader getTenantInfoLoader();

  CallContextManager getCallContextManager();

  /**
   * Returns a CallRepository despite the getter name; SwyxServiceComponent passes it to the
   * service's phone state manager setter.
   */
  CallRepository getSipSession();

  ContactRepository getContactRepository();

  /**
   * Shares the SyncStatus return type with getLastSyncTime.
   */
  SyncStatus getSyncStatus();
}
