/*
 * Builds AdminUserCardViewModel instances for dependency injection. get() resolves a Retrofit
 * provider and an AdminAuth provider, then constructs through newInstance.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;
import dev.qualeren.admin.core.AdminAuth;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Each get() produces a new AdminUserCardViewModel from the given providers.
 */
public final class AdminUserCardViewModel_Factory implements Factory<AdminUserCardViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<AdminAuth> authProvider;

    public AdminUserCardViewModel_Factory(
            Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        this.retrofitProvider = retrofitProvider;
        this.authProvider = authProvider;
    }

    @Override
    public AdminUserCardViewModel get() {
        // Both providers are asked again on each call, so whether view models share one Retrofit
        // or auth object depends on how those providers are scoped.
        return newInstance(retrofitProvider.get(), authProvider.get());
    }

    public static AdminUserCardViewModel_Factory create(
            Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        return new AdminUserCardViewModel_Factory(retrofitProvider, authProvider);
    }

    /**
     * Constructs the view model from an already-resolved Retrofit and auth.
     */
    public static AdminUserCardViewModel newInstance(Retrofit retrofit, AdminAuth auth) {
        return new AdminUserCardViewModel(retrofit, auth);
    }
}
