/*
 * Builds AdminOverviewViewModel from six dependencies (Retrofit, the reference, measurement and
 * summary repositories, AdminAuth and Context), each held as a provider and resolved only when
 * get() runs. create() takes the providers in the same order the constructor takes their values,
 * and newInstance lets a caller supply ready objects instead.
 */
package dev.qualeren.admin.ui;

import android.content.Context;

import dagger.internal.Factory;

import dev.qualeren.admin.core.AdminAuth;
import dev.qualeren.admin.data.MeasurementRepository;
import dev.qualeren.admin.data.ReferenceRepository;
import dev.qualeren.admin.data.SummaryRepository;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdminOverviewViewModel_Factory implements Factory<AdminOverviewViewModel> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<ReferenceRepository> referenceRepositoryProvider;

    private final Provider<MeasurementRepository> measurementRepositoryProvider;

    private final Provider<SummaryRepository> summaryRepositoryProvider;

    private final Provider<AdminAuth> authProvider;

    private final Provider<Context> contextProvider;

    public AdminOverviewViewModel_Factory(Provider<Retrofit> retrofitProvider,
            Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<SummaryRepository> summaryRepositoryProvider, Provider<AdminAuth> authProvider,
            Provider<Context> contextProvider) {
        // Only stores the six providers; nothing is built here, so no dependency such as Retrofit
        // is created until the first get().
        this.retrofitProvider = retrofitProvider;
        this.referenceRepositoryProvider = referenceRepositoryProvider;
        this.measurementRepositoryProvider = measurementRepositoryProvider;
        this.summaryRepositoryProvider = summaryRepositoryProvider;
        this.authProvider = authProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdminOverviewViewModel get() {
        // Resolves the providers left to right in constructor order, Retrofit first and Context
        // last, on every call, so each get() produces a new view model; the AdminAuth it receives
        // matches the HTTP client's only if its provider returns one cached instance.
        return newInstance(retrofitProvider.get(), referenceRepositoryProvider.get(), measurementRepositoryProvider.get(), summaryRepositoryProvider.get(), authProvider.get(), contextProvider.get());
    }

    public static AdminOverviewViewModel_Factory create(Provider<Retrofit> retrofitProvider,
            Provider<ReferenceRepository> referenceRepositoryProvider,
            Provider<MeasurementRepository> measurementRepositoryProvider,
            Provider<SummaryRepository> summaryRepositoryProvider, Provider<AdminAuth> authProvider,
            Provider<Context> contextProvider) {
        return new AdminOverviewViewModel_Factory(retrofitProvider, referenceRepositoryProvider, measurementRepositoryProvider, summaryRepositoryProvider, authProvider, contextProvider);
    }

    public static AdminOverviewViewModel newInstance(Retrofit retrofit,
            ReferenceRepository referenceRepository, MeasurementRepository measurementRepository,
            SummaryRepository summaryRepository, AdminAuth auth, Context context) {
        // Argument order here follows the constructor exactly; reordering the parameters of
        // newInstance without changing this call would pass a repository into the wrong slot only
        // where the types match, which none of these six do.
        return new AdminOverviewViewModel(retrofit, referenceRepository, measurementRepository, summaryRepository, auth, context);
    }
}
