/*
 * Supplies a Retrofit by pulling a base URL, an OkHttpClient and a Gson from three providers and
 * handing them to NetworkModule.provideRetrofit, whose result must not be null. The static
 * provideRetrofit lets a caller that already holds the three values skip the providers.
 */
package dev.qualeren.admin.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    private final Provider<String> baseUrlProvider;

    private final Provider<OkHttpClient> clientProvider;

    private final Provider<Gson> gsonProvider;

    public NetworkModule_ProvideRetrofitFactory(NetworkModule module,
            Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.baseUrlProvider = baseUrlProvider;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        // Arguments are evaluated left to right, so the base URL is resolved first, then the
        // client (and through it AdminAuth), then Gson; every call re-reads all three providers.
        return provideRetrofit(module, baseUrlProvider.get(), clientProvider.get(), gsonProvider.get());
    }

    public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module,
            Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider,
            Provider<Gson> gsonProvider) {
        return new NetworkModule_ProvideRetrofitFactory(module, baseUrlProvider, clientProvider, gsonProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl, OkHttpClient client,
            Gson gson) {
        // A null Retrofit from the module ends in a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(baseUrl, client, gson));
    }
}
