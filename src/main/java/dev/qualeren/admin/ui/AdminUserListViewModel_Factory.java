/*
 * Builds AdminUserListViewModel instances for dependency injection. get() resolves a Retrofit
 * provider and a Context provider, then passes both to newInstance.
 */
package dev.qualeren.admin.ui;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Each get() produces a new AdminUserListViewModel from the given providers.
 */
public final class AdminUserListViewModel_Factory implements Factory<AdminUserListViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<Context> contextProvider;

    public AdminUserListViewModel_Factory(
            Provider<Retrofit> retrofitProvider,
            Provider<Context> contextProvider) {
        this.retrofitProvider = retrofitProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdminUserListViewModel get() {
        // Both providers are queried on every call, so any sharing of Retrofit or context between
        // view models comes from the providers' own scoping.
        return newInstance(retrofitProvider.get(), contextProvider.get());
    }

    public static AdminUserListViewModel_Factory create(
            Provider<Retrofit> retrofitProvider,
            Provider<Context> contextProvider) {
        return new AdminUserListViewModel_Factory(retrofitProvider, contextProvider);
    }

    /**
     * Builds the view model directly from values that are already resolved.
     */
    public static AdminUserListViewModel newInstance(Retrofit retrofit, Context context) {
        return new AdminUserListViewModel(retrofit, context);
    }
}
