/*
 * Fills the viewModelFactory field of AdminGlobalSearchDialogFragment with a
 * ViewModelProvider.Factory taken from a provider.
 */
package dev.qualeren.admin.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdminGlobalSearchDialogFragment_MembersInjector implements MembersInjector<AdminGlobalSearchDialogFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AdminGlobalSearchDialogFragment_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AdminGlobalSearchDialogFragment> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AdminGlobalSearchDialogFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(AdminGlobalSearchDialogFragment instance) {
        // Fetches the factory anew on each injection; the fragment's field keeps its prior value
        // until this runs, so injection must happen before the fragment reads it.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AdminGlobalSearchDialogFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        // Assigning the field directly from this class means it is reachable within the package,
        // not private.
        instance.viewModelFactory = viewModelFactory;
    }
}
