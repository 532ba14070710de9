package app.billing2

import androidx.lifecycle.LiveData

interface EntitlementStore {

    fun getEntitlements(): LiveData<Premium>

    suspend fun loadEntitlements(): List<Premium>?

    fun addEntitlements(vararg entitlements: Entitlement) {
        // Only Premium entries are stored; other Entitlement types are skipped without error.
        entitlements.forEach {
            if (it is Premium) {
                addEntitlement(it)
            }
        }
    }

    fun addEntitlement(entitlement: Premium)

    fun clearEntitlements()
}
