/*
 * Root graph, created from a Context. It exposes Context, AdminAuth and Retrofit to dependent
 * components such as AdminComponent, with NetworkModule building the Retrofit stack.
 */
package dev.qualeren.admin.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import dagger.Reusable
import dev.qualeren.admin.core.AdminAuth
import retrofit2.Retrofit

@Component(
    modules = [
        NetworkModule::class
    ]
)
interface AppComponent {
    fun provideContext(): Context

    @Reusable
    fun provideAuth(): AdminAuth

    @Reusable
    fun provideRetrofit(): Retrofit


    companion object {

        fun create(context: Context): AppComponent {

            return DaggerAppComponent
                .builder()
                .application(context)
                .build()
        }
    }

    @Component.Builder
    interface Builder {
        /**
         * The passed Context becomes injectable. build() throws IllegalStateException if
         * application() was not called first.
         */
        @BindsInstance
        fun application(context: Context): Builder

        fun build(): AppComponent
    }

}
