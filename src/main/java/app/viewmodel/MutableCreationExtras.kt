package app.viewmodel

/**
 * Implementation of [CreationExtras] with the ability
 * to manually set a [Key-Value] pair using [set]
 *
 * @see CreationExtras for the abstract implementation
 */
class MutableCreationExtras
/**
 * Constructor used to initialize a mutable implementation of [CreationExtras]
 *
 * @param initialExtras the [CreationExtras] instance to be taken as a initial source
 */
constructor(initialExtras: CreationExtras = Empty) : CreationExtras() {
    init {
        // Copies the entries into this instance's own map, so later calls to set here leave
        // initialExtras unchanged.
        extras.putAll(initialExtras.extras)
    }

    /**
     * Sets the value associated with the given [key], i.e. adds a [Key-Value] pair to the
     * [CreationExtras]
     */
    operator fun <T> set(key: Key<T>, t: T) {
        extras[key] = t
    }

    override operator fun <T> get(key: Key<T>): T? {
        // Unchecked cast: set stores each value under a Key of the same T, which is what lets this
        // cast match.
        return extras[key] as T?
    }

}
