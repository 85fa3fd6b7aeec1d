/*
 * Supplies an OkHttpClient by fetching an AdminAuth from its provider and passing it to
 * NetworkModule.provideHttpClient, rejecting a null result.
 */
package dev.qualeren.admin.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dev.qualeren.admin.core.AdminAuth;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<AdminAuth> authProvider;

    public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
            Provider<AdminAuth> authProvider) {
        this.module = module;
        this.authProvider = authProvider;
    }

    @Override
    public OkHttpClient get() {
        // Asks the provider for AdminAuth on every call; the client shares an AdminAuth with other
        // users only if that provider caches one instance.
        return provideHttpClient(module, authProvider.get());
    }

    public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
            Provider<AdminAuth> authProvider) {
        return new NetworkModule_ProvideHttpClientFactory(module, authProvider);
    }

    public static OkHttpClient provideHttpClient(NetworkModule instance, AdminAuth auth) {
        // Throws NullPointerException if the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(auth));
    }
}
