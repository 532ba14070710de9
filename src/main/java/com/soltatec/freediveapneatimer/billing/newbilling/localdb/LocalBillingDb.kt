/*
 * Room database that caches billing data: SKU details, purchases and premium entitlement. It is
 * built lazily as a process-wide singleton, and getInstance uses double-checked locking so that
 * only one instance is ever built.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing2.AugmentedSkuDetails
import app.billing2.AugmentedSkuDetailsStore
import app.billing2.EntitlementStore
import app.billing2.Premium
import purchases.CachedPurchase
import purchases.PurchaseDao

@Database(entities = [AugmentedSkuDetails::class, CachedPurchase::class, Premium::class], version = 1, exportSchema = false)
abstract class LocalBillingDb : RoomDatabase() {

    abstract val subscriptionDao: AugmentedSkuDetailsStore
    abstract val purchaseDao: PurchaseDao
    abstract val ledgerDao: EntitlementStore

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: LocalBillingDb? = null

        private fun buildDatabase(appContext: Context): LocalBillingDb {
            // With destructive fallback, a version change with no migration drops the tables, so
            // the cached billing data is lost.
            return Room.databaseBuilder(appContext, LocalBillingDb::class.java, "purchase_db")
                .fallbackToDestructiveMigration().build()
        }

        fun getInstance(context: Context): LocalBillingDb {
            // The volatile read is the lock-free fast path. The second null check inside
            // synchronized stops two threads that both saw null from building twice.
            return instance ?: synchronized(this) {
                // The application context is used so the singleton never holds an Activity.
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
