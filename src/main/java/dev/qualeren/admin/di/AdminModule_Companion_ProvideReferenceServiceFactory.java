/*
 * Exposes ReferenceService to the graph as a Provider. Each get() obtains a Retrofit from its own
 * provider and passes it to AdminModule.Companion.provideReferenceService; no result is kept.
 * create and the static provide method offer construction and a direct call path.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.ReferenceService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideReferenceService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideReferenceServiceFactory implements Factory<ReferenceService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideReferenceServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ReferenceService get() {
        return provideReferenceService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideReferenceServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideReferenceServiceFactory(retrofitProvider);
    }

    public static ReferenceService provideReferenceService(Retrofit retrofit) {
        // checkNotNullFromProvides enforces a non-null result from the module method and throws
        // otherwise.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideReferenceService(retrofit));
    }
}
