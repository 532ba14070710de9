/*
 * Each call to invoke triggers startContractions on the timer service.
 */
package com.soltatec.freediveapneatimer.services

class StartContractionsCollector(
    val service: TimerService
){
    fun invoke(value: Int) {
        service.startContractions()
    }
}
