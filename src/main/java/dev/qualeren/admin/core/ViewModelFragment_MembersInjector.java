/*
 * Fills the viewModelFactory field of a ViewModelFragment. injectMembers asks the held Provider
 * for a factory and writes it straight into the field. ViewModelFragment reads that field lazily
 * when its view model is first needed, so injection has to run before that first read;
 * AdminMapFragment does it in onAttach.
 */
package dev.qualeren.admin.core;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets a ViewModelFragment's viewModelFactory field after construction.
 */
public final class ViewModelFragment_MembersInjector<B extends androidx.viewbinding.ViewBinding> implements MembersInjector<ViewModelFragment<B>> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public ViewModelFragment_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static <B extends androidx.viewbinding.ViewBinding> MembersInjector<ViewModelFragment<B>> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new ViewModelFragment_MembersInjector<B>(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(ViewModelFragment<B> instance) {
        // Each injection calls get() once, so whether fragments share one factory depends on the
        // provider passed in.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * The wildcard type lets one static call serve fragments of any binding type.
     */
    public static void injectViewModelFactory(ViewModelFragment<?> instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
