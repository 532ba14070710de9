/*
 * Shows the purchase screen as Compose content drawn edge to edge under a transparent status bar.
 * It logs a Firebase Analytics screen view each time the activity resumes.
 */
package com.soltatec.freediveapneatimer.fragments.purchase

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.compose.setContent
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat

import app.base.NetworkAwareActivity
import app.purchase.InsetsBasics
import app.ui.theme.F3Theme

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class PurchaseActivity : NetworkAwareActivity() {

    /**
     * Returns the window's content root as the anchor view that the base activity asks for.
     */
    override fun getAnchorView(): View? {
        return this.window.decorView.findViewById(android.R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // With this false, the content is laid out under the status and navigation bars instead of
        // inside them.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        setContent {

            val systemUiController = rememberSystemUiController()
            // Dark icons match the fixed light theme below and stay readable over light content.
            val useDarkIcons = true
            // SideEffect runs after every successful composition, so the transparent bar color is
            // reapplied on each recomposition.
            SideEffect {
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = useDarkIcons)
            }


            F3Theme(darkTheme = false) {
                // Receives the activity's back dispatcher so the composed screen can take part in
                // back handling.
                InsetsBasics(onBackPressedDispatcher)
            }
        }
    }

    override fun onResume() {

        super.onResume()

        // Runs on every resume, so returning to this screen logs another SCREEN_VIEW with the same
        // fixed names.
        val mFirebaseAnalytics = Firebase.analytics
        val bundle = ParametersBuilder()
        bundle.param(FirebaseAnalytics.Param.SCREEN_NAME, "MakePurchaseScreen")
        bundle.param(FirebaseAnalytics.Param.SCREEN_CLASS, "PurchaseActivity")
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle.bundle)
    }
}
