/*
 * Wraps a Koin lookup as a zero-argument function, so each call resolves HapticFeedback from the
 * owner's Koin container with the stored qualifier and parameters.
 */
package com.soltatec.freediveapneatimer.services

import android.content.ComponentCallbacks

import app.feedback.HapticFeedback

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HapticFeedbackProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> HapticFeedback {
    override fun invoke() = owner.getKoin().get<HapticFeedback>(
        qualifier,
        parameters,
    )
}
