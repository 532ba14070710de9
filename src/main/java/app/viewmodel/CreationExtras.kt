package app.viewmodel

/**
 * Map-like object used in [ViewModelProvider.Factory.create] to supply arguments
 * while creating a new ViewModel
 *
 * @see MutableCreationExtras for a mutable implementation
 */
abstract class CreationExtras internal constructor() {
    // Empty CreationExtras
    object Empty : CreationExtras() {
        /**
         * Every lookup answers null, whatever the key; this is the default source that
         * MutableCreationExtras copies from.
         */
        override fun <T> get(key: Key<T>): T? = null
    }

    // Internal extras map for holding key-value pairs
    val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Key for the elements of [CreationExtras]
     */
    interface Key<T>

    /**
     * Returns the element associated with the given [key], or `null`.
     */
    abstract operator fun <T> get(key: Key<T>): T?
}
