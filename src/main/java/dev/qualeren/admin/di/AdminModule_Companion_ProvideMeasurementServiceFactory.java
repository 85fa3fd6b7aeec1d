/*
 * Provides MeasurementService through the graph. On each get() it fetches a Retrofit from the held
 * provider and calls AdminModule.Companion.provideMeasurementService with it; this class holds no
 * instance between calls. The static create and provide methods allow construction or a direct
 * call without an instance.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.remote.MeasurementService;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Adapts AdminModule.Companion.provideMeasurementService to a Provider without caching.
 */
public final class AdminModule_Companion_ProvideMeasurementServiceFactory implements Factory<MeasurementService> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminModule_Companion_ProvideMeasurementServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MeasurementService get() {
        return provideMeasurementService(retrofitProvider.get());
    }

    public static AdminModule_Companion_ProvideMeasurementServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AdminModule_Companion_ProvideMeasurementServiceFactory(retrofitProvider);
    }

    public static MeasurementService provideMeasurementService(Retrofit retrofit) {
        // checkNotNullFromProvides rejects a null return from the module method by throwing, so
        // consumers never see null.
        return Preconditions.checkNotNullFromProvides(AdminModule.Companion.provideMeasurementService(retrofit));
    }
}
