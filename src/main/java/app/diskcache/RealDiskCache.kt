/*
 * Adapts DiskLruCache to the DiskCache interface. Caller keys are hashed before they reach the
 * journal, and each journal entry holds two files: metadata at index 0 and data at index 1.
 * Snapshots and editors are thin wrappers that pass null results through and expose those two
 * files as paths.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path
import okio.ByteString.Companion.encodeUtf8

class RealDiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : DiskCache {

    /* The internal lrucache backing the disk cache. */
    private val journal = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        taskRunner = cleanupDispatcher,
        maxSize = maxSize,
        appVersion = 1,
        valueCount = 2 // one for metadata and one for data
    )

    /* Derives the journal key for `key`. */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()

    override fun get(key: String): DiskCache.Snapshot? {
        // Hashing gives 64 lowercase hex characters, so any string, whatever its length or
        // characters, becomes a fixed-length journal key.
        return journal.get(hashKey(key))?.let { RealSnapshot(it) }
    }

    override fun edit(key: String): DiskCache.Editor? {
        return journal.edit(hashKey(key))?.let { RealEditor(it) }
    }

    companion object {
        private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
    }

    private class RealSnapshot(
        private val snapshot: DiskLruCache.DiskLruCacheSnapshot
    ) : DiskCache.Snapshot {

        override fun edit(): RealEditor? {
            return snapshot.edit()?.let { RealEditor(it) }
        }

        /**
         * Every snapshot returned by get or commit needs to be closed here.
         */
        override fun close() {
            snapshot.close()
        }

        override val metadata: Path
            get() = snapshot.file(ENTRY_METADATA)

        override val data: Path
            get() = snapshot.file(ENTRY_DATA)
    }

    private class RealEditor(
        private val editor: DiskLruCache.DiskLruCacheEditor
    ) : DiskCache.Editor {

        override val metadata: Path
            get() = editor.file(ENTRY_METADATA)

        /**
         * Committing gives a snapshot of the new entry, or null when the journal returns none.
         */
        override fun commit(): RealSnapshot? {
            return editor.commit()?.let { RealSnapshot(it) }
        }

        override val data: Path
            get() = editor.file(ENTRY_DATA)

        override fun abort() {
            editor.abort()
        }
    }
}
