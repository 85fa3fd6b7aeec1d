/*
 * Builds AdminRoundsViewModel instances for dependency injection. get() resolves a
 * MeasurementRepository provider and a Context provider, then constructs through newInstance.
 */
package dev.qualeren.admin.ui;

import android.content.Context;
import dagger.internal.Factory;
import dev.qualeren.admin.data.MeasurementRepository;
import javax.inject.Provider;

/**
 * Each get() produces a new AdminRoundsViewModel from the given providers.
 */
public final class AdminRoundsViewModel_Factory implements Factory<AdminRoundsViewModel> {
    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    private final Provider<Context> contextProvider;

    public AdminRoundsViewModel_Factory(
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<Context> contextProvider) {
        this.measurementRepositoryProvider = measurementRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdminRoundsViewModel get() {
        // Both providers are queried on each call, so whether view models share one repository
        // depends on how the MeasurementRepository provider is scoped.
        return newInstance(measurementRepositoryProvider.get(), contextProvider.get());
    }

    public static AdminRoundsViewModel_Factory create(
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<Context> contextProvider) {
        return new AdminRoundsViewModel_Factory(measurementRepositoryProvider, contextProvider);
    }

    /**
     * Builds the view model directly from a repository and context that are already resolved.
     */
    public static AdminRoundsViewModel newInstance(MeasurementRepository measurementRepository, Context context) {
        return new AdminRoundsViewModel(measurementRepository, context);
    }
}
