/*
 * Builds AdminDynamicsViewModel from a MeasurementRepository obtained through a provider.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.data.MeasurementRepository;

import javax.inject.Provider;

public final class AdminDynamicsViewModel_Factory implements Factory<AdminDynamicsViewModel> {
    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    public AdminDynamicsViewModel_Factory(
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        this.measurementRepositoryProvider = measurementRepositoryProvider;
    }

    @Override
    public AdminDynamicsViewModel get() {
        // The repository provider is read on every call, so whether view models share a repository
        // depends on that provider caching it; the view model itself is always new.
        return newInstance(measurementRepositoryProvider.get());
    }

    public static AdminDynamicsViewModel_Factory create(
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        return new AdminDynamicsViewModel_Factory(measurementRepositoryProvider);
    }

    /**
     * Skips the provider for callers that already hold a repository.
     */
    public static AdminDynamicsViewModel newInstance(MeasurementRepository measurementRepository) {
        return new AdminDynamicsViewModel(measurementRepository);
    }
}
