/*
 * Converts request data of type T into V, or null; the mappers here return null for input they
 * don't handle.
 */
package app.data.mapper

import image.request.Options

interface Mapper<T : Any, out V: Any> {
    fun map(data: T, options: Options): V?
}
