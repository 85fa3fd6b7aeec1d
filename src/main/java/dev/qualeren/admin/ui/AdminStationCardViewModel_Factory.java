/*
 * Builds AdminStationCardViewModel instances for dependency injection. The factory holds four
 * providers: a Retrofit instance, a ReferenceRepository, a MeasurementRepository and an AdminAuth.
 * get() resolves all four and constructs through newInstance, so the direct path and the provider
 * path share one constructor call.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;
import dev.qualeren.admin.core.AdminAuth;
import dev.qualeren.admin.data.MeasurementRepository;
import dev.qualeren.admin.data.ReferenceRepository;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Each get() produces a new AdminStationCardViewModel from the given providers.
 */
public final class AdminStationCardViewModel_Factory implements Factory<AdminStationCardViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<ReferenceRepository> repositoryProvider;

    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    private final Provider<AdminAuth> authProvider;

    public AdminStationCardViewModel_Factory(
            Provider<Retrofit> retrofitProvider,
            Provider<ReferenceRepository> repositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<AdminAuth> authProvider) {
        this.retrofitProvider = retrofitProvider;
        this.repositoryProvider = repositoryProvider;
        this.measurementRepositoryProvider = measurementRepositoryProvider;
        this.authProvider = authProvider;
    }

    @Override
    public AdminStationCardViewModel get() {
        // All four providers are queried on every call, in constructor order. Any sharing of the
        // Retrofit instance, repositories or auth between view models therefore comes from the
        // providers' scoping, not from this factory.
        return newInstance(retrofitProvider.get(), repositoryProvider.get(), measurementRepositoryProvider.get(), authProvider.get());
    }

    /**
     * Only wraps the providers; nothing is resolved until get() is called.
     */
    public static AdminStationCardViewModel_Factory create(
            Provider<Retrofit> retrofitProvider,
            Provider<ReferenceRepository> repositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<AdminAuth> authProvider) {
        return new AdminStationCardViewModel_Factory(retrofitProvider, repositoryProvider, measurementRepositoryProvider, authProvider);
    }

    /**
     * Argument order must match the constructor: Retrofit, reference repository, measurement
     * repository, auth.
     */
    public static AdminStationCardViewModel newInstance(Retrofit retrofit, ReferenceRepository repository, MeasurementRepository measurementRepository, AdminAuth auth) {
        return new AdminStationCardViewModel(retrofit, repository, measurementRepository, auth);
    }
}
