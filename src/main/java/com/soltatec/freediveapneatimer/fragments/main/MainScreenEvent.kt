/*
 * Lists the user actions the main screen hands to MainViewModel as one sealed type, so the model
 * can handle them in an exhaustive when. Only table selection and start/stop carry data; the
 * argument-less actions are singletons.
 */
package com.soltatec.freediveapneatimer.fragments.main

import com.soltatec.freediveapneatimer.realm.TrainingTable

/** What the main screen asks of MainViewModel. */
sealed class MainScreenEvent {
    data class OnTableSelected(val table: TrainingTable) : MainScreenEvent()

    /** Starts the selected table, or asks to stop a running training; [isPremium] is MainActivity's premium state. */
    data class OnStartStopClick(val isPremium: Boolean) : MainScreenEvent()

    data object OnPauseClick : MainScreenEvent()

    data object OnResumeClick : MainScreenEvent()

    data object OnResetClick : MainScreenEvent()

    data object OnSkipClick : MainScreenEvent()

    /** The sensor button: the screen opens the sensor (oximeter) screen. */
    data object ConnectSensorEvent : MainScreenEvent()
}
