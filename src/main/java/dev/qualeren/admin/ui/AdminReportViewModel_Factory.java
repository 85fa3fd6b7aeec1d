/*
 * Builds AdminReportViewModel instances for dependency injection from two providers: one for
 * ReportsRepository and one for ReferenceRepository. get() resolves both and passes them on
 * through newInstance.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;
import dev.qualeren.admin.data.ReferenceRepository;
import dev.qualeren.admin.data.ReportsRepository;
import javax.inject.Provider;

/**
 * Each get() produces a new AdminReportViewModel from the given providers.
 */
public final class AdminReportViewModel_Factory implements Factory<AdminReportViewModel> {
    private final Provider<ReportsRepository> reportsRepositoryProvider;

    private final Provider<ReferenceRepository> referenceRepositoryProvider;

    public AdminReportViewModel_Factory(
            Provider<ReportsRepository> reportsRepositoryProvider,
            Provider<ReferenceRepository> referenceRepositoryProvider) {
        this.reportsRepositoryProvider = reportsRepositoryProvider;
        this.referenceRepositoryProvider = referenceRepositoryProvider;
    }

    @Override
    public AdminReportViewModel get() {
        // Arguments go in the constructor's order, reports repository first. Each provider is
        // asked anew on every call, so any sharing between view models comes from the providers'
        // own scoping.
        return newInstance(reportsRepositoryProvider.get(), referenceRepositoryProvider.get());
    }

    public static AdminReportViewModel_Factory create(
            Provider<ReportsRepository> reportsRepositoryProvider,
            Provider<ReferenceRepository> referenceRepositoryProvider) {
        return new AdminReportViewModel_Factory(reportsRepositoryProvider, referenceRepositoryProvider);
    }

    /**
     * Constructs the view model from ready repositories, bypassing the providers.
     */
    public static AdminReportViewModel newInstance(ReportsRepository reportsRepository, ReferenceRepository referenceRepository) {
        return new AdminReportViewModel(reportsRepository, referenceRepository);
    }
}
