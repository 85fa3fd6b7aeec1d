/*
 * Creates AdminAuthViewModel from a Retrofit and an AdminAuth, reading both providers on every
 * get() and passing them to the constructor in that order.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.core.AdminAuth;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminAuthViewModel_Factory implements Factory<AdminAuthViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<AdminAuth> authProvider;

    public AdminAuthViewModel_Factory(Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        this.retrofitProvider = retrofitProvider;
        this.authProvider = authProvider;
    }

    @Override
    public AdminAuthViewModel get() {
        // A fresh view model per call; it sees the same AdminAuth as the HTTP client only if the
        // provider hands out a single cached instance, as the component's SingleCheck provider
        // does.
        return newInstance(retrofitProvider.get(), authProvider.get());
    }

    public static AdminAuthViewModel_Factory create(Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        return new AdminAuthViewModel_Factory(retrofitProvider, authProvider);
    }

    public static AdminAuthViewModel newInstance(Retrofit retrofit, AdminAuth auth) {
        return new AdminAuthViewModel(retrofit, auth);
    }
}
