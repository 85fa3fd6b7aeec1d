/*
 * Turns AdminModule.Companion.provideNormsService into a Provider of NormsService. Every get()
 * asks the Retrofit provider again and calls the module method with the result, so nothing is
 * stored here between calls.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.NormsService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideNormsService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideNormsServiceFactory implements Factory<NormsService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideNormsServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NormsService get() {
        return provideNormsService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideNormsServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideNormsServiceFactory(retrofitProvider);
    }

    public static NormsService provideNormsService(Retrofit retrofit) {
        // If the module method ever returns null, the check throws at once rather than letting
        // null reach an injection site.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideNormsService(retrofit));
    }
}
