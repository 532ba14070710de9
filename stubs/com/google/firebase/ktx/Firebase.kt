// Stand-in for Firebase Core KTX (com.google.firebase:firebase-common-ktx), written for this project (called members only).
package com.google.firebase.ktx

/** Receiver of the `Firebase.analytics` style extensions. */
object Firebase
