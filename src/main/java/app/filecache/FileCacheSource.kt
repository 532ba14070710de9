/*
 * Cache entry source that hands out one shared buffered stream until closed, then closes it and
 * deletes any backing file. openSource and close are synchronized on the instance.
 */
package app.filecache

import app.util.closeQuietly
import java.io.File
import java.io.IOException
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * A [CacheEntrySource] that reads from a [BufferedSource], or from [path] when no source is held.
 */
internal class FileCacheSource(
  source: BufferedSource,
  private val cacheDirectory: File,
  override val metadata: CacheEntrySource.CacheMetadata?
) : CacheEntrySource() {
  private var closed = false
  private var path: Path? = null
  private var bufferedSource: BufferedSource? = source

  init {
    // Checked eagerly, so a bad directory fails at construction.
    require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
  }

  private fun checkNotClosed() {
    if (closed) {
      throw IllegalStateException("closed")
    }
  }

  @Synchronized
  override fun openSource(): BufferedSource {
    checkNotClosed()
    // Reuses the held source; the file is opened only when none is held, and a null path then
    // throws.
    bufferedSource?.let { return it }
    return fileSystem.source(path!!).buffer().also { bufferedSource = it }
  }

  @Synchronized
  @Throws(IOException::class)
  override fun close() {
    // Marked closed first, so any later openSource call fails.
    closed = true
    bufferedSource?.let { closeQuietly(it) }
    path?.let { fileSystem.delete(it) }
  }

  val fileSystem: FileSystem
    get() = FileSystem.SYSTEM
}
