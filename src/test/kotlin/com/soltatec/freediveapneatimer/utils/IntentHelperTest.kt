/*
 * Checks under Robolectric that IntentHelper.dialPhone, given a formatted number and an Activity,
 * starts an ACTION_DIAL activity with a tel URI.
 */
package com.soltatec.freediveapneatimer.utils

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentHelperTest {

    /**
     * Koin's context is global, so it is stopped after each test to let the next one start afresh.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun dialPhoneOpensTheDialerWithTheNumber() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        IntentHelper.dialPhone("(555) 123-4567", activity)

        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel", dial.data!!.scheme)
        // From "(555) 123-4567" the parentheses and hyphen are expected to be gone while the space
        // stays.
        assertEquals("555 1234567", dial.data!!.schemeSpecificPart)
    }
}
