/*
 * Builds AdminVisitDetailViewModel instances for dependency injection. get() resolves a single
 * MeasurementRepository provider and constructs through newInstance.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;
import dev.qualeren.admin.data.MeasurementRepository;
import javax.inject.Provider;

/**
 * Each get() produces a new AdminVisitDetailViewModel from the given providers.
 */
public final class AdminVisitDetailViewModel_Factory implements Factory<AdminVisitDetailViewModel> {
    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    public AdminVisitDetailViewModel_Factory(
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        this.measurementRepositoryProvider = measurementRepositoryProvider;
    }

    @Override
    public AdminVisitDetailViewModel get() {
        // The provider is queried on each call, so whether view models share a repository depends
        // on how that provider is scoped.
        return newInstance(measurementRepositoryProvider.get());
    }

    public static AdminVisitDetailViewModel_Factory create(
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        return new AdminVisitDetailViewModel_Factory(measurementRepositoryProvider);
    }

    /**
     * Constructs the view model from a ready repository without any provider.
     */
    public static AdminVisitDetailViewModel newInstance(MeasurementRepository measurementRepository) {
        return new AdminVisitDetailViewModel(measurementRepository);
    }
}
