/*
 * Builds AdminMapViewModel from four dependencies, a ReferenceRepository, a MapPointsRepository, a
 * Retrofit and a Context, each held as a provider and read when get() runs.
 */
package dev.qualeren.admin.ui;

import android.content.Context;

import dagger.internal.Factory;

import dev.qualeren.admin.data.MapPointsRepository;
import dev.qualeren.admin.data.ReferenceRepository;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminMapViewModel_Factory implements Factory<AdminMapViewModel> {
    private final Provider<ReferenceRepository> referenceRepositoryProvider;

    private final Provider<MapPointsRepository> mapPointsRepositoryProvider;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<Context> contextProvider;

    public AdminMapViewModel_Factory(Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MapPointsRepository> mapPointsRepositoryProvider,
            Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
        // Only stores the providers; no repository, client or Context is fetched until get() is
        // called.
        this.referenceRepositoryProvider = referenceRepositoryProvider;
        this.mapPointsRepositoryProvider = mapPointsRepositoryProvider;
        this.retrofitProvider = retrofitProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdminMapViewModel get() {
        // Reads all four providers in constructor order on every call, so each get() yields a new
        // view model; a provider that builds on demand would also hand out fresh repositories or
        // clients here.
        return newInstance(referenceRepositoryProvider.get(), mapPointsRepositoryProvider.get(), retrofitProvider.get(), contextProvider.get());
    }

    public static AdminMapViewModel_Factory create(
            Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MapPointsRepository> mapPointsRepositoryProvider,
            Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
        return new AdminMapViewModel_Factory(referenceRepositoryProvider, mapPointsRepositoryProvider, retrofitProvider, contextProvider);
    }

    public static AdminMapViewModel newInstance(ReferenceRepository referenceRepository,
            MapPointsRepository mapPointsRepository, Retrofit retrofit, Context context) {
        // The constructor order is reference repository, map points repository, Retrofit, Context;
        // create, the fields and this call keep that same order.
        return new AdminMapViewModel(referenceRepository, mapPointsRepository, retrofit, context);
    }
}
