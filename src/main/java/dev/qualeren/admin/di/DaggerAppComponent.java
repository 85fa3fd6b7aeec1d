/*
 * Builds the app's object graph: the builder takes a required Context, and build() joins a fresh
 * NetworkModule with that Context into a component. The component's providers create the base URL,
 * AdminAuth, OkHttpClient, Gson and Retrofit on first request and reuse them afterwards. They form
 * a chain: Retrofit pulls the URL, client and Gson, and the client pulls the AdminAuth that
 * provideAuth() also returns.
 */
package dev.qualeren.admin.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import dev.qualeren.admin.core.AdminAuth;
import dev.qualeren.admin.core.AdminAuth_Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements AppComponent.Builder {
        private Context application;

        @Override
        public Builder application(Context application) {
            // Rejects null at once with a NullPointerException, so a bad argument fails here
            // rather than later in build().
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if application(...) was never called, since AdminAuth
            // is built from this Context.
            Preconditions.checkBuilderRequirement(application, Context.class);
            // Each build() makes a new NetworkModule and component, so two components never share
            // cached objects.
            return new AppComponentImpl(new NetworkModule(), application);
        }
    }

    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl appComponentImpl = this;

        private final Context application;

        private Provider<Context> applicationProvider;

        private Provider<AdminAuth> adminAuthProvider;

        private Provider<String> provideBaseUrlProvider;

        private Provider<OkHttpClient> provideHttpClientProvider;

        private Provider<Gson> provideGsonProvider;

        private Provider<Retrofit> provideRetrofitProvider;

        private AppComponentImpl(NetworkModule networkModuleParam, Context applicationParam) {
            this.application = applicationParam;
            initialize(networkModuleParam, applicationParam);
        }

        /**
         * Order matters here: each provider field is assigned before the factory that takes it is
         * created, because a factory captures the field's current value; moving the Retrofit line
         * above the client line would hand it a null provider.
         */
        private void initialize(final NetworkModule networkModuleParam, final Context applicationParam) {
            this.provideBaseUrlProvider = SingleCheck.provider(NetworkModule_ProvideBaseUrlFactory.create(networkModuleParam));
            this.applicationProvider = InstanceFactory.create(applicationParam);
            // Cached: the HTTP client and provideAuth() share one AdminAuth.
            this.adminAuthProvider = SingleCheck.provider(AdminAuth_Factory.create(applicationProvider));
            this.provideHttpClientProvider = SingleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, adminAuthProvider));
            this.provideGsonProvider = SingleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
            this.provideRetrofitProvider = SingleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideBaseUrlProvider, provideHttpClientProvider, provideGsonProvider));
        }

        @Override
        public Context provideContext() {
            return application;
        }

        @Override
        public Retrofit provideRetrofit() {
            // The first call builds the base URL, AdminAuth, client, Gson and Retrofit in turn;
            // later calls return the cached Retrofit.
            return provideRetrofitProvider.get();
        }

        @Override
        public AdminAuth provideAuth() {
            // The same AdminAuth the HTTP client got, so its sessionExpired reaches observers.
            return adminAuthProvider.get();
        }
    }
}
