package com.soltatec.freediveapneatimer.billing.newbilling.localdb

import android.content.Context
import app.billing2.AugmentedSkuDetailsStore
import app.billing2.EntitlementStore
import purchases.PurchaseDao
import w3.v_2
import w3.w_2

abstract class LocalBillingDb : w_2() {

    abstract val subscriptionDao: AugmentedSkuDetailsStore
    abstract val purchaseDao: PurchaseDao
    abstract val ledgerDao: EntitlementStore

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: LocalBillingDb? = null

        private fun buildDatabase(appContext: Context): LocalBillingDb {
            return v_2.a(appContext, LocalBillingDb::class.java, "purchase_db")
                .e().d()
        }

        fun getInstance(context: Context): LocalBillingDb {
            // The second null check inside the lock stops two racing threads from each building a
            // database. @Volatile makes the stored instance visible to other threads.
            return instance ?: synchronized(this) {
                // Keeps the application context so the singleton holds no Activity.
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
