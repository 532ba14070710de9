package app.diskcache

import android.os.StatFs
import java.io.Closeable
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

interface DiskCache {

    /* The file system to touch cache files. */
    val fileSystem: FileSystem

    /* Returns a snapshot for `key`, or null if there is none. */
    operator fun get(key: String): Snapshot?

    /* Returns an editor for `key`, or null if the entry cannot be edited. */
    fun edit(key: String): Editor?

    /* Provides access to the entry's data and metadata. It needs to be closed. */

    interface Snapshot : Closeable {
        val metadata: Path
        val data: Path
        fun edit(): Editor?
    }

    /* Provides write access to the entry's data and metadata. Call [commit] to finish the edit,
    * and call [abort] to drop it.  */
    interface Editor {
        val metadata: Path
        val data: Path
        fun commit(): Snapshot?
        fun abort()
    }

    class Builder {

        /**
         * This is read only when freeSpaceRatio is zero or negative.
         */
        private var maxSize = 0L

        private var directory: Path? = null
        private var fileSystem = FileSystem.SYSTEM

        private var freeSpaceRatio = 0.02

        private var defaultMaxSize = 10L * 1024 * 1024
        private var maxSizeLimit = 250L * 1024 * 1024

        private var cleanupDispatcher: CoroutineDispatcher = Dispatchers.IO

        fun setDirectory(directory: File) = setDirectory(directory.toOkioPath())

        fun setDirectory(directory: Path) = apply {
            this.directory = directory
        }

        /* Build the file system cache. */
        fun build(): DiskCache {
            // A directory is required, and build throws IllegalStateException without one.
            val directory = checkNotNull(directory) { "directory == null" }

            // A positive freeSpaceRatio overrides maxSize, and the size is taken from the volume
            // instead.
            val maxSize = if (freeSpaceRatio > 0) {
                try {
                    // Make sure the directory exists so its file system can be queried.
                    val stats = StatFs(
                        directory.toFile()
                            .apply {
                                mkdir()
                            }
                            .absolutePath
                    )
                    // For example, a 64 GiB volume at 0.02 gives about 1.28 GiB, clamped to 250
                    // MiB. A 200 MiB volume gives 4 MiB, raised to 10 MiB.
                    val calculatedSize = freeSpaceRatio * stats.blockCountLong * stats.blockSizeLong
                    calculatedSize.toLong().coerceIn(
                        /* minimumValue = */ defaultMaxSize,
                        /* maximumValue = */ maxSizeLimit
                    )
                } catch (_: Exception) {
                    // Any failure, such as a missing parent directory or StatFs rejecting the
                    // path, falls back to 10 MiB instead of failing the build.
                    defaultMaxSize
                }
            } else {
                maxSize
            }

            return RealDiskCache(
                maxSize = maxSize,
                directory = directory,
                fileSystem = fileSystem,
                cleanupDispatcher = cleanupDispatcher
            )
        }
    }
}
