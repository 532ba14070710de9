/*
 * Each call resolves a Speaker from the owner's Koin container with the stored qualifier and
 * parameters, so it can serve as a Speaker factory function.
 */
package com.soltatec.freediveapneatimer.services

import android.content.ComponentCallbacks

import app.attributes.Speaker

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SpeakerProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> Speaker {
    override fun invoke() = owner.getKoin().get<Speaker>(
        qualifier,
        parameters,
    )
}
