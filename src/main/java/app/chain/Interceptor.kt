/*
 * Suspending hook that produces an ImageResult from a chain carrying a request and size.
 */
package app.chain

import app.request.ImageRequest
import app.request.ImageResult
import app.size.Size

interface Interceptor {

  suspend fun intercept(chain: Chain): ImageResult

  interface Chain {
    val request: ImageRequest
    val size: Size

  }
}
