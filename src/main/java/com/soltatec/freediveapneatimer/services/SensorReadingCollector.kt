package com.soltatec.freediveapneatimer.services

import sensor.OximeterReading

class SensorReadingCollector(
    val service: TimerService
) {
    /**
     * Every oximeter reading is handed to the service without filtering.
     */
    fun emit(event: OximeterReading) {
        service.onSensorReading(event)
    }
}
