/*
 * Exposes the back, video and store icon lambdas through getters that return the same shared
 * instances.
 */
package app.devicedetails

import androidx.compose.runtime.Composable

object DeviceDetailsComposables {
    val backIconComposable: @Composable () -> Unit
        get() = BackIconLambda
    val videoLabelComposable: @Composable () -> Unit
        get() = VideoLabelLambda
    val storeLabelComposable: @Composable () -> Unit
        get() = StoreLabelLambda

}
