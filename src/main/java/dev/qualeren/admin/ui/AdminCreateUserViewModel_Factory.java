/*
 * Builds AdminCreateUserViewModel from a Retrofit and an AdminAuth taken from two providers,
 * Retrofit first.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.core.AdminAuth;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminCreateUserViewModel_Factory implements Factory<AdminCreateUserViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<AdminAuth> authProvider;

    public AdminCreateUserViewModel_Factory(Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        this.retrofitProvider = retrofitProvider;
        this.authProvider = authProvider;
    }

    @Override
    public AdminCreateUserViewModel get() {
        // Every call reads both providers again and constructs a new view model, so two calls give
        // two view models even when the providers return cached dependencies.
        return newInstance(retrofitProvider.get(), authProvider.get());
    }

    public static AdminCreateUserViewModel_Factory create(Provider<Retrofit> retrofitProvider,
            Provider<AdminAuth> authProvider) {
        return new AdminCreateUserViewModel_Factory(retrofitProvider, authProvider);
    }

    public static AdminCreateUserViewModel newInstance(Retrofit retrofit, AdminAuth auth) {
        // Static path for callers that already hold both dependencies.
        return new AdminCreateUserViewModel(retrofit, auth);
    }
}
