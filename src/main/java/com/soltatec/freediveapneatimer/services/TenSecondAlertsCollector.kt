/*
 * Copies each emitted Boolean into the timer service's tenSecondAlerts setting.
 */
package com.soltatec.freediveapneatimer.services

class TenSecondAlertsCollector(
    val service: TimerService
) {
    fun emit(event: Boolean) {
        service.tenSecondAlerts = event
    }
}
