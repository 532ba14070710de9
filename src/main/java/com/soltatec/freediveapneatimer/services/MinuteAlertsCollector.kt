/*
 * A flow collector, callable through invoke, that hands each flag to
 * TimerService.setMinuteAlertsOf for its one service.
 */
package com.soltatec.freediveapneatimer.services

class MinuteAlertsCollector(private val service: TimerService) {
    /**
     * Runs once per emitted flag and passes it to service.
     */
    suspend operator fun invoke(flag: Boolean) {
        TimerService.setMinuteAlertsOf(service, flag)
    }
}
