/*
 * Creates AdminAccessScopeViewModel from a Retrofit obtained from its provider; every get() calls
 * the constructor, so it returns a new view model each time, while newInstance builds one from a
 * Retrofit the caller already has.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminAccessScopeViewModel_Factory implements Factory<AdminAccessScopeViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    public AdminAccessScopeViewModel_Factory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AdminAccessScopeViewModel get() {
        return newInstance(retrofitProvider.get());
    }

    public static AdminAccessScopeViewModel_Factory create(Provider<Retrofit> retrofitProvider) {
        return new AdminAccessScopeViewModel_Factory(retrofitProvider);
    }

    public static AdminAccessScopeViewModel newInstance(Retrofit retrofit) {
        return new AdminAccessScopeViewModel(retrofit);
    }
}
