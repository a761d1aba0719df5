/*
 * Dagger factory for PhoneCallStateMonitor. Each get call constructs a new monitor from the
 * provider's Context. Because the constructor registers a telephony listener at once, subject to
 * the permission check on newer Android, every monitor built this way starts listening.
 */
package com.tallerex.mobile2019.platform;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneCallStateMonitorFactory
    implements Factory<PhoneCallStateMonitor> {
  private final Provider<Context>
      contextProvider;

  public PhoneCallStateMonitorFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PhoneCallStateMonitor get() {
    return newInstance(contextProvider.get());
  }

  public static PhoneCallStateMonitorFactory create(
      Provider<Context> contextProvider) {
    return new PhoneCallStateMonitorFactory(contextProvider);
  }

  public static PhoneCallStateMonitor newInstance(Context context) {
    return new PhoneCallStateMonitor(context);
  }
}
