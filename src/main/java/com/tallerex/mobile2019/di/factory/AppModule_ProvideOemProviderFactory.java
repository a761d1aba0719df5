package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import dagger.internal.Preconditions;

public final class AppModule_ProvideOemProviderFactory {
  /**
   * Forwards to provideOemProvider, connection provider first and tenant cache second. A
   * null result throws a NullPointerException.
   */
  public static OemProvider provideOemProvider(AppModule instance,
      ConnectionProvider<LoginApi> loginApiConnectionProvider, TenantCache tenantCache) {
    return Preconditions.checkNotNull(instance.provideOemProvider(loginApiConnectionProvider, tenantCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
