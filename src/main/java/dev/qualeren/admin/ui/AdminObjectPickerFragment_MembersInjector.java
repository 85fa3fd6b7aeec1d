/*
 * Sets the viewModelFactory field of AdminObjectPickerFragment to a ViewModelProvider.Factory
 * obtained from a provider.
 */
package dev.qualeren.admin.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdminObjectPickerFragment_MembersInjector implements MembersInjector<AdminObjectPickerFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public AdminObjectPickerFragment_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<AdminObjectPickerFragment> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new AdminObjectPickerFragment_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(AdminObjectPickerFragment instance) {
        // Fetches a factory from the provider on each injection; until this runs the fragment's
        // field holds whatever it had before, so injection must precede any use of it.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(AdminObjectPickerFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        // A plain field write with no null check, so a null factory from the caller is stored as
        // is.
        instance.viewModelFactory = viewModelFactory;
    }
}
