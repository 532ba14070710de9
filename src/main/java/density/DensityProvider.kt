/*
 * Declares a one-method contract through which implementers supply a display Density value.
 */
package density

import display.Density

interface DensityProvider {
    fun getDensity(): Density
}
