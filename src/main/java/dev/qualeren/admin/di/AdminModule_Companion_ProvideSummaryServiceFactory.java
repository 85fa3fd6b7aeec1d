/*
 * Backs SummaryService injection. Each get() retrieves a Retrofit from the provider and passes it
 * to AdminModule.Companion.provideSummaryService, returning the result without storing it. create
 * wraps a provider, and the static method allows calling without an instance.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.SummaryService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideSummaryService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideSummaryServiceFactory implements Factory<SummaryService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideSummaryServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SummaryService get() {
        return provideSummaryService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideSummaryServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideSummaryServiceFactory(retrofitProvider);
    }

    public static SummaryService provideSummaryService(Retrofit retrofit) {
        // checkNotNullFromProvides guarantees the service is non-null by throwing when the module
        // method yields null.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideSummaryService(retrofit));
    }
}
