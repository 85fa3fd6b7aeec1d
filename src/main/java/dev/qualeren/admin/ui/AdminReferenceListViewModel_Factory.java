/*
 * Builds AdminReferenceListViewModel instances for dependency injection. The factory holds a
 * ReferenceRepository provider and a Context provider, and get() resolves both and hands them to
 * newInstance.
 */
package dev.qualeren.admin.ui;

import android.content.Context;
import dagger.internal.Factory;
import dev.qualeren.admin.data.ReferenceRepository;
import javax.inject.Provider;

/**
 * Each get() produces a new AdminReferenceListViewModel from the given providers.
 */
public final class AdminReferenceListViewModel_Factory implements Factory<AdminReferenceListViewModel> {
    private final Provider<ReferenceRepository> repositoryProvider;

    private final Provider<Context> contextProvider;

    public AdminReferenceListViewModel_Factory(
            Provider<ReferenceRepository> repositoryProvider,
            Provider<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdminReferenceListViewModel get() {
        // Both providers are queried again on every call, so whether view models share one
        // repository or context depends on how those providers are scoped.
        return newInstance(repositoryProvider.get(), contextProvider.get());
    }

    public static AdminReferenceListViewModel_Factory create(
            Provider<ReferenceRepository> repositoryProvider,
            Provider<Context> contextProvider) {
        return new AdminReferenceListViewModel_Factory(repositoryProvider, contextProvider);
    }

    /**
     * Builds the view model directly from ready values, with no providers involved.
     */
    public static AdminReferenceListViewModel newInstance(ReferenceRepository repository, Context context) {
        return new AdminReferenceListViewModel(repository, context);
    }
}
