// Stand-in for Firebase Analytics KTX (com.google.firebase:firebase-analytics-ktx), written for this project (called members only).
package com.google.firebase.analytics.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The analytics instance for the default app; needs FirebaseApp.initializeApp first. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
