/*
 * Supplies LookupService to the dependency graph. Each get() takes a Retrofit from its provider
 * and hands it to AdminModule.Companion.provideLookupService, keeping nothing between calls.
 * create builds the factory, and the static method lets callers reach the module method directly.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.LookupService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideLookupService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideLookupServiceFactory implements Factory<LookupService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideLookupServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public LookupService get() {
        return provideLookupService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideLookupServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideLookupServiceFactory(retrofitProvider);
    }

    public static LookupService provideLookupService(Retrofit retrofit) {
        // checkNotNullFromProvides throws if the module method returns null, so no consumer ever
        // receives a null service.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideLookupService(retrofit));
    }
}
