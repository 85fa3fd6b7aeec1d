/*
 * Builds AdminNormsViewModel from a NormsRepository, a Retrofit and an AdminAuth, each read from
 * its own provider when get() runs.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.core.AdminAuth;
import dev.qualeren.admin.data.NormsRepository;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminNormsViewModel_Factory implements Factory<AdminNormsViewModel> {
    private final Provider<NormsRepository> repositoryProvider;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<AdminAuth> authProvider;

    public AdminNormsViewModel_Factory(Provider<NormsRepository> repositoryProvider,
            Provider<Retrofit> retrofitProvider, Provider<AdminAuth> authProvider) {
        this.repositoryProvider = repositoryProvider;
        this.retrofitProvider = retrofitProvider;
        this.authProvider = authProvider;
    }

    @Override
    public AdminNormsViewModel get() {
        // Providers are read in constructor order, repository then Retrofit then AdminAuth, on
        // every call, so each get() returns a new view model while the dependencies are only as
        // shared as their providers make them.
        return newInstance(repositoryProvider.get(), retrofitProvider.get(), authProvider.get());
    }

    public static AdminNormsViewModel_Factory create(Provider<NormsRepository> repositoryProvider,
            Provider<Retrofit> retrofitProvider, Provider<AdminAuth> authProvider) {
        return new AdminNormsViewModel_Factory(repositoryProvider, retrofitProvider, authProvider);
    }

    public static AdminNormsViewModel newInstance(NormsRepository repository, Retrofit retrofit,
            AdminAuth auth) {
        // Static path that bypasses the providers.
        return new AdminNormsViewModel(repository, retrofit, auth);
    }
}
