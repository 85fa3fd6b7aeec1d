/*
 * Builds AdminObjectCardViewModel from a ReferenceRepository and a MeasurementRepository, both
 * taken from providers.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.data.MeasurementRepository;
import dev.qualeren.admin.data.ReferenceRepository;

import javax.inject.Provider;

public final class AdminObjectCardViewModel_Factory implements Factory<AdminObjectCardViewModel> {
    private final Provider<ReferenceRepository> referenceRepositoryProvider;

    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    public AdminObjectCardViewModel_Factory(
            Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        // Providers are stored, not called, so no repository is created until get() runs.
        this.referenceRepositoryProvider = referenceRepositoryProvider;
        this.measurementRepositoryProvider = measurementRepositoryProvider;
    }

    @Override
    public AdminObjectCardViewModel get() {
        // Resolves the reference repository before the measurement repository on every call and
        // passes them in that order; the view model is new every time.
        return newInstance(referenceRepositoryProvider.get(), measurementRepositoryProvider.get());
    }

    public static AdminObjectCardViewModel_Factory create(
            Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider) {
        return new AdminObjectCardViewModel_Factory(referenceRepositoryProvider, measurementRepositoryProvider);
    }

    public static AdminObjectCardViewModel newInstance(ReferenceRepository referenceRepository,
            MeasurementRepository measurementRepository) {
        // Static entry that takes both repositories directly, for callers that already hold them.
        return new AdminObjectCardViewModel(referenceRepository, measurementRepository);
    }
}
