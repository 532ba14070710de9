/*
 * A mutable list of Request objects that also carries completion callbacks, an optional Handler, a
 * priority, a tag and an id. Every list operation delegates to an internal ArrayList, which each
 * constructor fills by copying its argument. The id comes from a counter shared by all instances,
 * so each new batch takes the next counter value. requestInfos and notifierInfo are recomputed on
 * every read by passing this batch to Request helpers.
 */
package app.net.batch

import android.os.Handler
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

    class RequestBatch : AbstractList<Request> {
        private var requests: MutableList<Request>
        /**
         * Kept free of duplicates by addCallback; getCallbacks hands out this same list, not a
         * copy.
         */
        private var callbacks: MutableList<Callback> = ArrayList()
        private var handler: Handler? = null
        private var priority = 0
        private var tag: String? = null
        /**
         * Set once at construction; the first batch created in a process gets "1", the next "2".
         */
        private val id: String = idCounter.incrementAndGet().toString()

        /**
         * Not cached: each read calls Request.requestInfosOf again, so two reads in a row do the
         * work twice.
         */
        val requestInfos: List<RequestInfo> get() {
            return createRequestInfos()
        }
        val notifierInfo: Notifier get() {
            return createNotifier()
        }

        private fun createRequestInfos(): List<RequestInfo> {
            return Request.requestInfosOf(this)
        }

        private fun createNotifier(): Notifier {
            return Request.notifierOf(this)
        }

        override fun add(location: Int, `object`: Request) {
            return requests.add(location, `object`)
        }

        override fun add(`object`: Request): Boolean {
            return requests.add(`object`)
        }

        override fun clear() {
            requests.clear()
        }

        /**
         * The contains check compares with equals and scans the whole list, so adding the same
         * callback twice keeps one entry.
         */
        fun addCallback(callback: Callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }

        override val size: Int
            get() = requests.size

        override fun get(location: Int): Request {
            return requests[location]
        }

        override fun removeAt(location: Int): Request {
            return requests.removeAt(location)
        }

        override fun set(location: Int, `object`: Request): Request {
            return requests.set(location, `object`)
        }

        /**
         * Returns the backing list itself, so later adds or removals on the batch show through it.
         */
        fun mgetRequests(): List<Request> {
            return requests
        }

        fun getTag(): String? {
            return tag
        }

        fun getHandler(): Handler? {
            return handler
        }

        fun setHandler(handler: Handler?) {
            this.handler = handler
        }

        fun getCallbacks(): List<Callback> {
            return callbacks
        }

        fun getId(): String {
            return id
        }

        fun getPriority(): Int {
            return priority
        }

        /**
         * Copies the collection, so later changes to the caller's collection do not reach the
         * batch.
         */
        constructor(requests: Collection<Request>) {
            this.requests = ArrayList(requests)
        }

        /**
         * The vararg array is wrapped and then copied into a fresh ArrayList, so the batch can
         * grow independently of it.
         */
        constructor(vararg requests: Request) {
            this.requests = ArrayList(requests.asList())
        }

        interface Callback {
            fun onCompleted(batch: RequestBatch)
        }

        /**
         * A Callback that also receives current and max values as the batch progresses.
         */
        interface ProgressCallback : Callback {
            fun onProgress(batch: RequestBatch, current: Long, max: Long)
        }

        companion object {
            /**
             * Atomic, so batches built on different threads still draw distinct values.
             */
            private val idCounter = AtomicInteger()
        }
    }
