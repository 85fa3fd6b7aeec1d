/*
 * Builds AdminObjectPickerViewModel from a ReferenceRepository supplied by a provider.
 */
package dev.qualeren.admin.ui;

import dagger.internal.Factory;

import dev.qualeren.admin.data.ReferenceRepository;

import javax.inject.Provider;

public final class AdminObjectPickerViewModel_Factory implements Factory<AdminObjectPickerViewModel> {
    private final Provider<ReferenceRepository> repositoryProvider;

    public AdminObjectPickerViewModel_Factory(
            Provider<ReferenceRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AdminObjectPickerViewModel get() {
        // Reads the provider anew on every call and always constructs a new view model; whether
        // the repository is shared depends solely on the provider.
        return newInstance(repositoryProvider.get());
    }

    public static AdminObjectPickerViewModel_Factory create(
            Provider<ReferenceRepository> repositoryProvider) {
        return new AdminObjectPickerViewModel_Factory(repositoryProvider);
    }

    /**
     * Builds from a repository the caller already has.
     */
    public static AdminObjectPickerViewModel newInstance(ReferenceRepository repository) {
        return new AdminObjectPickerViewModel(repository);
    }
}
