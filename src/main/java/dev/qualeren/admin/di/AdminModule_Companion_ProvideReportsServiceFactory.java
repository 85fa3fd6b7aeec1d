/*
 * Hands out ReportsService objects by calling AdminModule.Companion.provideReportsService with a
 * Retrofit taken from the held provider. This is done anew on every get(), with no caching in this
 * class; the static members offer construction and a direct call.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.ReportsService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideReportsService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideReportsServiceFactory implements Factory<ReportsService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideReportsServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReportsService get() {
        return provideReportsService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideReportsServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideReportsServiceFactory(retrofitProvider);
    }

    public static ReportsService provideReportsService(Retrofit retrofit) {
        // A null from the module method triggers an exception here, so dependents always get a
        // real service.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideReportsService(retrofit));
    }
}
