/*
 * Builds AdminMeasurementCardViewModel from a MeasurementRepository supplied by a provider.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.data.MeasurementRepository;

import javax.inject.Provider;

public final class AdminMeasurementCardViewModel_Factory implements Factory<AdminMeasurementCardViewModel> {
    private final Provider<MeasurementRepository> repositoryProvider;

    public AdminMeasurementCardViewModel_Factory(
            Provider<MeasurementRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AdminMeasurementCardViewModel get() {
        // Reads the provider on every call and constructs a new view model; only the provider
        // decides whether card view models share one repository.
        return newInstance(repositoryProvider.get());
    }

    public static AdminMeasurementCardViewModel_Factory create(
            Provider<MeasurementRepository> repositoryProvider) {
        return new AdminMeasurementCardViewModel_Factory(repositoryProvider);
    }

    /**
     * Builds directly from a repository already in hand.
     */
    public static AdminMeasurementCardViewModel newInstance(MeasurementRepository repository) {
        return new AdminMeasurementCardViewModel(repository);
    }
}
