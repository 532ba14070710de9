/*
 * Wraps the byte array in a ByteBuffer backed by the same array, ignoring options.
 */
package app.data.mapper

import image.request.Options
import java.nio.ByteBuffer

class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
