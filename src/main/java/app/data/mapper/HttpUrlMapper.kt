/*
 * Converts an OkHttp URL to its string form, ignoring the options.
 */
package app.data.mapper

import image.request.Options
import okhttp3.HttpUrl

class HttpUrlMapper : Mapper<HttpUrl, String> {

    override fun map(data: HttpUrl, options: Options): String {
        return data.toString()
    }
}
