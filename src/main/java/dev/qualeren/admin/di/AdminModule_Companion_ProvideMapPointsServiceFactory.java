/*
 * Builds a MapPointsService on demand for whoever depends on it. get() pulls a fresh Retrofit from
 * its provider on every call and passes it to AdminModule.Companion.provideMapPointsService; this
 * class itself caches nothing.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.MapPointsService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideMapPointsService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideMapPointsServiceFactory implements Factory<MapPointsService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideMapPointsServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MapPointsService get() {
        return provideMapPointsService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideMapPointsServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideMapPointsServiceFactory(retrofitProvider);
    }

    public static MapPointsService provideMapPointsService(Retrofit retrofit) {
        // A null result from the module method fails here with an exception instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideMapPointsService(retrofit));
    }
}
