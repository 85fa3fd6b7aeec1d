/*
 * Builds the HTTP stack behind every Retrofit service. On every call, the request passes through
 * errorsInterceptor, then authInterceptor, then, in debug builds only, the logging network
 * interceptor. Responses come back in reverse order. authInterceptor adds a bearer token unless
 * the path is one of the sign-in routes. errorsInterceptor turns any status that ApiErrors reports
 * as a refusal into a thrown exception, and signs the user out on Unauthorised.
 */
package dev.qualeren.admin.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dev.qualeren.admin.BuildConfig
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.ApiErrors
import dev.qualeren.admin.core.Unauthorised
import dev.qualeren.admin.util.serverUrl
import java.util.concurrent.TimeUnit
import javax.inject.Named
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Upper bound on how much of a 403 body is copied for inspection: 64 × 1024 = 65536 bytes.
 */
private const val MAX_ERROR_BODY_BYTES = 64 * 1024L

@Module
class NetworkModule {

    /**
     * Matched as substrings of the encoded path, so "/v1/token/refresh" or "/auth/sign-in/otp"
     * also go without a token.
     */
    private val pathsWithoutToken = listOf( "sign-in", "sign-up", "token/refresh" )

    @Provides
    @Reusable
    @Named("base_url")
    fun provideBaseUrl(): String =
        serverUrl("https://api.service.example/")

    @Provides
    @Reusable
    fun provideGson(): Gson = Gson()

    @Provides
    @Reusable
    fun provideHttpClient(auth: AdminAuth ) : OkHttpClient  {
        val builder = OkHttpClient.Builder()

        if ( BuildConfig.DEBUG ) {
            // In debug builds, full request and response bodies are written to the log under the
            // "OkHttp" tag.
            val loggingInterceptor = HttpLoggingInterceptor { message -> Timber.tag( "OkHttp" ).d( message ) }
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            loggingInterceptor.redactHeader( "Authorization" )
            // As a network interceptor it runs after the application interceptors, so it logs the
            // Authorization header that authInterceptor added, with its value redacted.
            builder.addNetworkInterceptor( loggingInterceptor )
        }

        return builder
            .connectTimeout( 60, TimeUnit.SECONDS )
            .writeTimeout( 60, TimeUnit.SECONDS )
            .readTimeout( 120, TimeUnit.SECONDS )
            .connectionSpecs( mutableListOf( ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT ) )
            .addInterceptor( errorsInterceptor( auth ) )
            .addInterceptor( authInterceptor( auth ) )
            .build()
    }

    @Provides
    @Reusable
    fun provideRetrofit(
        @Named("base_url") baseUrl: String,
        client: OkHttpClient,
        gson: Gson,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl( baseUrl )
            .addConverterFactory( GsonConverterFactory.create( gson ) )
            .client( client )
            .build()
    }

    private fun authInterceptor(
        auth: AdminAuth,
    ) : Interceptor {

        return Interceptor { chain ->

            val path = chain.request().url.encodedPath

            // The path is taken from the original request. auth.token is read on every call, so a
            // changed token applies from the next request on. When the token is null, the request
            // goes out without an Authorization header.
            val authHeader: (Request) -> Request = { request ->
                val builder = request.newBuilder()

                if ( pathsWithoutToken.none { path.contains( it ) } ) {

                    auth.token?.also {
                        builder.addHeader( "Authorization", "Bearer $it" )
                    }
                }

                builder.build()
            }

            chain.proceed( authHeader( chain.request() ) )
        }
    }

    /**
     * Turns error responses into refusals; on 403 the body is read to tell the reason.
     */
    private fun errorsInterceptor(
        auth: AdminAuth,
    ) : Interceptor {

        return Interceptor { chain ->

            val response = chain.proceed( chain.request() )

            // A null result means the status is accepted and the response passes through
            // untouched. Only for 403 is the body read, through peekBody, which copies at most
            // MAX_ERROR_BODY_BYTES and leaves the real body unconsumed. A read failure becomes a
            // null body rather than an error.
            val refusal = ApiErrors.refusalFor(
                status = response.code,
                body = if ( response.code == 403 ) {
                    runCatching { response.peekBody( MAX_ERROR_BODY_BYTES ).string() }.getOrNull()
                } else {
                    null
                },
            )

            if ( refusal == null ) {
                response
            } else {
                // The caller never receives this response, so it is closed here to release the
                // connection before throwing.
                response.close()

                // Only the Unauthorised refusal clears the session. Other refusals are thrown
                // without changing auth state.
                if ( refusal is Unauthorised ) {
                    auth.forceSignOut()
                }

                throw refusal
            }
        }
    }
}
