package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;

import dagger.internal.Preconditions;

public final class AppModule_ProvideTenantInfoLoaderFactory {

    /**
     * TenantInfoLoader comes from provideTenantInfoLoader, built from the OemProvider passed in. A
     * null result throws.
     */
    public static TenantInfoLoader provideTenantInfoLoader(AppModule instance, OemProvider oemProvider) {
        return Preconditions.checkNotNull(instance.provideTenantInfoLoader(oemProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
