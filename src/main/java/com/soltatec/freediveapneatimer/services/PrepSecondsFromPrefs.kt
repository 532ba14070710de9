/*
 * Reads the preparation time stored under timePrep, falling back to 10 when unset.
 */
package com.soltatec.freediveapneatimer.services

import android.content.SharedPreferences

object PrepSecondsFromPrefs: (SharedPreferences) -> Int {
    override fun invoke(prefs: SharedPreferences): Int {
        return prefs.getInt("timePrep", 10)
    }

}
