/*
 * Builds a RemoveRecentsUseCase from schedulers and call settings through ActivityModule, holding
 * no state. The one static method forwards both arguments and rejects a null result with the fixed
 * non-@Nullable message.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;

import dagger.internal.Preconditions;

public final class ActivityModule_ProvideRemoveRecentsUseCaseFactory {

    public static RemoveRecentsUseCase provideRemoveRecentsUseCase(ActivityModule instance, DefaultSchedulers defaultSchedulers, CallSettings callSettings) {
        return Preconditions.checkNotNull(instance.provideRemoveRecentsUseCase(defaultSchedulers, callSettings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
