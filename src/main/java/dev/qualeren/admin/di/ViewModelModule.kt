/*
 * Makes ViewModelFactory the graph's ViewModelProvider.Factory, so injected fragments receive it.
 */
package dev.qualeren.admin.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelModule {
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
