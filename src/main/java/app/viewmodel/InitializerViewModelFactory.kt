/*
 * Builds a ViewModel from a registered initializer whose class equals the requested class exactly,
 * and throws IllegalArgumentException when none is registered for it.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) :
        ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The last initializer registered for the class wins
        val initializer = initializers.fold<ViewModelInitializer<*>, ViewModel?>(
                null
        ) { acc, initializer ->
            if (initializer.viewModelClass == modelClass) {
                // Every matching initializer is invoked in turn; only the last result is kept.
                initializer.initializer.invoke(extras) as? ViewModel
            } else acc
        } as? T ?: throw IllegalArgumentException(
                "No initializer set for given class ${modelClass.name}"
        )

        return initializer
    }
}
