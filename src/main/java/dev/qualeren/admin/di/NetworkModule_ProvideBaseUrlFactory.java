package dev.qualeren.admin.di;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts NetworkModule.provideBaseUrl to a Provider without caching; reuse comes only from any
 * SingleCheck wrapper around it.
 */
public final class NetworkModule_ProvideBaseUrlFactory implements Factory<String> {
    private final NetworkModule module;

    public NetworkModule_ProvideBaseUrlFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideBaseUrl(module);
    }

    public static NetworkModule_ProvideBaseUrlFactory create(NetworkModule module) {
        return new NetworkModule_ProvideBaseUrlFactory(module);
    }

    public static String provideBaseUrl(NetworkModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl());
    }
}
