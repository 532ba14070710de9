/*
 * Hands each emitted oximeter reading to the timer service's onSensorReading handler.
 */
package com.soltatec.freediveapneatimer.services

import oximeter.OximeterReading

class SensorReadingCollector(
    val service: TimerService
) {
    fun emit(event: OximeterReading) {
        service.onSensorReading(event)
    }
}
