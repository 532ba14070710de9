/*
 * Switches the flashlight through hidden platform services reached by reflection. Construction
 * looks up the hardware service binder, wraps it through its Stub interface and caches its
 * setFlashlightEnabled method. setFlashlight then invokes that method on the cached service
 * object.
 */
package app.heartrate

import android.os.IBinder
import java.lang.reflect.Method

class FlashlightController {

    private var flashlightMethod: Method? = null
    private var serviceObject: Any? = null

    init {
        initFlashlight()
    }

    private fun initFlashlight() {
        try {
            val serviceManagerClass = Class.forName("android.os.ServiceManager")
            val getService = serviceManagerClass.getMethod("getService", String::class.java)
            val hardware = getService.invoke(null, "hardware")

            val stubClass = Class.forName("android.os.IHardwareService\$Stub")
            val asInterfaceMethod = stubClass.getMethod("asInterface", android.os.IBinder::class.java)
            serviceObject = asInterfaceMethod.invoke(null, hardware as IBinder)

            flashlightMethod = serviceObject!!.javaClass.getMethod(
                "setFlashlightEnabled",
                Boolean::class.javaPrimitiveType
            )
        } catch (e: Exception) {
            // Any lookup failure leaves the method null, so every later setFlashlight call does
            // nothing.
            flashlightMethod = null
        }
    }

    fun setFlashlight(enabled: Boolean) {
        try {
            // Invocation errors are swallowed, so callers never learn whether the light changed.
            flashlightMethod?.invoke(serviceObject, enabled)
        } catch (e: Exception) {
            // ignore
        }
    }
}
