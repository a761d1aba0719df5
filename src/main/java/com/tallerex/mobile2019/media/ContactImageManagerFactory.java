/*
 * Dagger factory for ContactImageManager. It holds injected providers, and each get() pulls a
 * Context and a ConnectionProvider from them and builds a new manager. The static create and
 * newInstance methods let generated code build the factory or the manager directly.
 */
package com.tallerex.mobile2019.media;

import android.content.Context;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

public final class ContactImageManagerFactory implements dagger.internal.Factory<ContactImageManager> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ConnectionProvider<LoginApi>> tenantProviderProvider;

  public ContactImageManagerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConnectionProvider<LoginApi>> tenantProviderProvider) {  
    this.contextProvider = contextProvider;
    this.tenantProviderProvider = tenantProviderProvider;
  }

  public static ContactImageManagerFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConnectionProvider<LoginApi>> tenantProviderProvider) {
    return new ContactImageManagerFactory(contextProvider, tenantProviderProvider);
  }

  /**
   * newInstance takes ready values and bypasses the providers.
   */
  public static ContactImageManager newInstance(Context context, ConnectionProvider<LoginApi> tenantProvider) {    
    return new ContactImageManager(context, tenantProvider);
  }

  /**
   * Each call constructs a new ContactImageManager, so instances are not reused here.
   */
  @Override
  public ContactImageManager get() {    
    return newInstance(contextProvider.get(), tenantProviderProvider.get());
  }
}
