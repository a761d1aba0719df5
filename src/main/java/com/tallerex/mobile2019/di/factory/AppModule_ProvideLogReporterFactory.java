/*
 * Supplies a LogReporter by resolving a ZipFilesUseCase and passing it to AppModule.logReporter.
 * Note that the module method is logReporter, not provideLogReporter, so renaming it means
 * updating the call here. Each get() resolves the provider and asks the module again, and nothing
 * is cached.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.usecase.ZipFilesUseCase;
import com.tallerex.mobile2019.device.LogReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLogReporterFactory implements Factory<LogReporter> {
    private final AppModule module;

    private final Provider<ZipFilesUseCase> zipFilesUseCaseProvider;

    public AppModule_ProvideLogReporterFactory(AppModule module, Provider<ZipFilesUseCase> zipFilesUseCaseProvider) {
        this.module = module;
        this.zipFilesUseCaseProvider = zipFilesUseCaseProvider;
    }

    public static AppModule_ProvideLogReporterFactory create(AppModule module,
            Provider<ZipFilesUseCase> zipFilesUseCaseProvider) {
        return new AppModule_ProvideLogReporterFactory(module, zipFilesUseCaseProvider);
    }

    public static LogReporter provideLogReporter(AppModule module,
            ZipFilesUseCase zipFiles) {
        LogReporter logReporter = module.logReporter(zipFiles);
        // If the module returns null, a NullPointerException with the message below is raised
        // instead of the null being injected.
        Preconditions.checkNotNull(logReporter, "Cannot return null from a non-@Nullable @Provides method");
        return logReporter;
    }

    @Override
    public LogReporter get() {
        return provideLogReporter(module, zipFilesUseCaseProvider.get());
    }
}
