package app.base

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Both flows accept a new item even when no collector keeps up, so tryEmit always succeeds.
 */
object EventFlows {

    // Bounded with DROP_OLDEST:
    // - if UI is busy, drop stale items
    // - keep only the most recent state/sample
    val stateFlow = MutableSharedFlow<CameraState>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Same drop-oldest policy as stateFlow: a slow collector sees only the newest sample.
     */
    val sampleFlow = MutableSharedFlow<CameraSample>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    const val bufferSize = 8
}
