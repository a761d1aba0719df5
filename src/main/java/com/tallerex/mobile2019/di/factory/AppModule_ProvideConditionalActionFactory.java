/*
 * Wires a ringtone player and a call-mode checker into a ConditionalAction. get() resolves both
 * providers and hands them to the static provideConditionalAction, which calls the module and
 * throws if it returns null. The factory holds only the module and the two providers, never a
 * built action.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.CallModeChecker;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.RingtonePlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds ConditionalAction from AppModule.provideConditionalAction, using a ringtone player and a
 * call-mode checker.
 */
public final class AppModule_ProvideConditionalActionFactory implements Factory<ConditionalAction> {
    private final AppModule module;
    private final Provider<RingtonePlayer> ringtonePlayerProvider;
    /**
     * In get() this provider is resolved after the player provider, because Java evaluates
     * arguments left to right.
     */
    private final Provider<CallModeChecker> callModeCheckerProvider;

    public AppModule_ProvideConditionalActionFactory(AppModule module, Provider<RingtonePlayer> ringtonePlayerProvider, Provider<CallModeChecker> callModeCheckerProvider) {
        this.module = module;
        this.ringtonePlayerProvider = ringtonePlayerProvider;
        this.callModeCheckerProvider = callModeCheckerProvider;
    }

    /**
     * Takes the same argument order as the constructor. Swapping the two providers would not
     * compile, because their generic types differ.
     */
    public static AppModule_ProvideConditionalActionFactory create(AppModule module, Provider<RingtonePlayer> ringtonePlayerProvider, Provider<CallModeChecker> callModeCheckerProvider) {
        return new AppModule_ProvideConditionalActionFactory(module, ringtonePlayerProvider, callModeCheckerProvider);
    }

    /**
     * Arguments keep provider order, player then checker. A null result throws
     * NullPointerException.
     */
    public static ConditionalAction provideConditionalAction(AppModule instance, RingtonePlayer ringtonePlayer, CallModeChecker audioModeChecker) {
        // The parameter named audioModeChecker is the CallModeChecker. It goes to the module as
        // the second argument.
        return Preconditions.checkNotNull(instance.provideConditionalAction(ringtonePlayer, audioModeChecker), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ConditionalAction get() {
        // Both inputs are fetched on every get.
        return provideConditionalAction(this.module, this.ringtonePlayerProvider.get(), this.callModeCheckerProvider.get());
    }
}
