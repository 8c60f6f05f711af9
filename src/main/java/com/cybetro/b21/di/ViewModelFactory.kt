/*
 * Creates ViewModels for ViewModelProvider by looking them up in a Dagger-injected map of
 * providers keyed by ViewModel class.
 */
package com.cybetro.b21.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val providers: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact class match wins; otherwise the first key that is modelClass or a subtype of it
        // is used, so which entry is picked depends on the map's iteration order.
        var creator = providers[modelClass]
        if (creator == null) {
            for ((key, value) in providers) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        requireNotNull(creator) { "Unknown model class: $modelClass" }

        // Any exception thrown by the provider comes back wrapped in a RuntimeException.
        try {
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
