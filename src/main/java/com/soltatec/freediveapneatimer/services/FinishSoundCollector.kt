/*
 * Copies each emitted Boolean into the timer service's finishSound setting.
 */
package com.soltatec.freediveapneatimer.services

class FinishSoundCollector(
    val service: TimerService
) {
    fun emit(event: Boolean) {
        service.finishSound = event
    }
}
