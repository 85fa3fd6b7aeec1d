/*
 * Builds AdminGlobalSearchViewModel from a LookupService and a Retrofit, each read from its own
 * provider.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.LookupService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminGlobalSearchViewModel_Factory implements Factory<AdminGlobalSearchViewModel> {
    private final Provider<LookupService> lookupServiceProvider;

    private final Provider<Retrofit> retrofitProvider;

    public AdminGlobalSearchViewModel_Factory(Provider<LookupService> lookupServiceProvider,
            Provider<Retrofit> retrofitProvider) {
        this.lookupServiceProvider = lookupServiceProvider;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AdminGlobalSearchViewModel get() {
        // Resolves LookupService, then Retrofit, on every call and constructs a new view model
        // each time.
        return newInstance(lookupServiceProvider.get(), retrofitProvider.get());
    }

    public static AdminGlobalSearchViewModel_Factory create(
            Provider<LookupService> lookupServiceProvider, Provider<Retrofit> retrofitProvider) {
        return new AdminGlobalSearchViewModel_Factory(lookupServiceProvider, retrofitProvider);
    }

    /**
     * Static entry for callers that already hold both objects; it calls the constructor directly,
     * with no provider lookups.
     */
    public static AdminGlobalSearchViewModel newInstance(LookupService lookupService,
            Retrofit retrofit) {
        return new AdminGlobalSearchViewModel(lookupService, retrofit);
    }
}
