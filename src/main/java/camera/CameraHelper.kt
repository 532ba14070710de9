/*
 * Carries camera start and stop requests from any caller to one collector through a single shared
 * instance. Callers use getInstance().post, and the collector reads events, which delivers only
 * requests emitted after it subscribes.
 */
package camera

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Requests to the camera pulse measurement. */
sealed class CameraEvent {
    object Start : CameraEvent()
    object Stop : CameraEvent()
}

/** Passes camera requests from the trainers to whatever runs the camera measurement. */
class CameraHelper private constructor() {
    private val requests = MutableSharedFlow<CameraEvent>(
        extraBufferCapacity = 8,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** The requests posted from now on. */
    val events: SharedFlow<CameraEvent> = requests

    fun post(event: CameraEvent) {
        // tryEmit never suspends here. Eight buffered slots with DROP_OLDEST mean a ninth unread
        // request pushes out the oldest, and a request posted with no subscriber is dropped.
        requests.tryEmit(event)
    }

    companion object {
        private val instance = CameraHelper()

        @JvmStatic
        fun getInstance(): CameraHelper = instance
    }
}
