/*
 * Checks that the heart-blink animator built by AppUtils calls its callback once for each repeat
 * of its endless cycle. The callback count is compared with the animator's own repeat listener.
 */
package com.soltatec.freediveapneatimer.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Looper
import android.view.View
import com.soltatec.freediveapneatimer.utils.AppUtils.createHeartBlinkAnimator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theHeartBlinkCallsOnRepeatOncePerCycle() {
        // the endless blink never lets the looper idle, so frames (16 ms each) run one at a time
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        var calls = 0
        var repeats = 0
        // The callback counts calls, while the listener added below counts repeats reported by the
        // animator itself.
        val animator = createHeartBlinkAnimator(View(RuntimeEnvironment.getApplication())) { calls++ }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) { repeats++ }
        })
        // 100 ms per cycle is about six 16 ms frames, so the tasks run below span several cycles.
        animator.duration = 100
        animator.start()
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
        // Cancelled before the assertions, so the endless animation stops posting frames.
        animator.cancel()

        // More than three repeats shows the animation really cycled before the two counts are
        // compared.
        assertTrue(repeats > 3)
        assertEquals(repeats, calls)
    }
}
