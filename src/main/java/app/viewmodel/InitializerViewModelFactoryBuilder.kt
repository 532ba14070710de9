/*
 * Collects initializers in the order they are added and hands them to InitializerViewModelFactory,
 * where a class added twice resolves to its later initializer.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerViewModelFactoryBuilder {

    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(
            clazz: KClass<T>,
            initializer: (CreationExtras) -> T,
    ) {
        initializers.add(
                ViewModelInitializer(
                        clazz.java,
                        initializer
                )
        )
    }

    fun build(): ViewModelProvider.Factory {
        // toTypedArray copies the list, so later additions don't reach a factory already built.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
