/*
 * Creates ViewModels for ViewModelProvider from the class-keyed provider map that AdminModule
 * fills. Each request gets a fresh instance from Dagger. Construction failures are reported to
 * Crashlytics before being rethrown.
 */
package dev.qualeren.admin.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Takes the first entry whose key is the requested class or a subclass of it. Asking for a
        // supertype, such as ViewModel itself, returns whichever matching entry the map yields
        // first. An unmatched class throws IllegalArgumentException, and that is not sent to
        // Crashlytics.
        val creator = creators.entries.firstOrNull {
            modelClass.isAssignableFrom( it.key )
        }?.value ?: throw IllegalArgumentException("unknown model class $modelClass")
        try {
            // The cast is unchecked, so a provider registered under the wrong key would only fail
            // later, where the result is used.
            return creator.get() as T
        } catch ( e: Exception ) {
            FirebaseCrashlytics.getInstance().recordException( e )
            // The original exception is kept as the cause, so the wrapped error still shows what
            // failed inside the ViewModel constructor.
            throw RuntimeException( e )
        }
    }
}
