/*
 * Fills a SystemBroadcastReceiver with three values from an AppComponent: an AudioRouteManager, a
 * PresenceService and AppSettings, each passed through a SystemBroadcastInjector setter. The
 * builder must be given the component before build(). The injector asks the component again on
 * every injection and caches nothing. Each value is null-checked right before its setter, so a
 * null stops injection with the earlier setters already applied.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.receiver.SystemBroadcastInjector;
import com.tallerex.mobile2019.receiver.SystemBroadcastReceiver;

import dagger.internal.Preconditions;

public final class SystemBroadcastReceiverInjectorImpl implements SystemReceiverInjector {
  /**
   * Set once by the private constructor. Every injectReceiver call reads from it.
   */
  private final AppComponent component;

  public static SystemBroadcastReceiverInjectorBuilder builder() {
    return new SystemBroadcastReceiverInjectorBuilder();
  }

  /**
   * The order is headset handler, then network monitor, then service scheduler. It returns the
   * receiver it was given.
   */
  private SystemBroadcastReceiver injectMembers(SystemBroadcastReceiver systemBroadcastReceiver) {
    AudioRouteManager audioRouteManager = component.getAudioRouteManager();
    Preconditions.checkNotNull(audioRouteManager, "Cannot return null from a non-@Nullable component method");
    SystemBroadcastInjector.setHeadsetStateHandler(systemBroadcastReceiver, audioRouteManager);
    PresenceService presenceService = component.getPresenceService();
    Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
    SystemBroadcastInjector.setNetworkMonitor(systemBroadcastReceiver, presenceService);
    AppSettings appSettings = component.getAppPreferences();
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    SystemBroadcastInjector.setServiceScheduler(systemBroadcastReceiver, appSettings);
    return systemBroadcastReceiver;
  }

  @Override
  public void injectReceiver(SystemBroadcastReceiver broadcastManager) {
    injectMembers(broadcastManager);
  }

  private SystemBroadcastReceiverInjectorImpl(AppComponent appComponent) {
    this.component = appComponent;
  }

  public static final class SystemBroadcastReceiverInjectorBuilder {
    private AppComponent appComponent;

    /**
     * Required before build(). A null argument throws here.
     */
    public SystemBroadcastReceiverInjectorBuilder setAppComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Throws if setAppComponent was never called. Otherwise each call returns a new injector over
     * the same component.
     */
    public SystemReceiverInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SystemBroadcastReceiverInjectorImpl(appComponent);
    }

    private SystemBroadcastReceiverInjectorBuilder() {
    }
  }
}
