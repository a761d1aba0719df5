package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.data.sip.PjSipManager;

import dagger.internal.Preconditions;

public final class AppModule_BindSipConnectionFactory {
    // The SIP manager itself is handed out as the softphone binding.
    public static SipConnection provideSipConnection(AppModule instance, PjSipManager pjSipManager) {
        // This runs before the null check, so a null manager reaches bindSipConnection first. Its
        // return value is ignored.
        instance.bindSipConnection(pjSipManager);
        return Preconditions.checkNotNull((SipConnection) pjSipManager, "Cannot return null from a non-@Nullable @Provides method");
    }
}
