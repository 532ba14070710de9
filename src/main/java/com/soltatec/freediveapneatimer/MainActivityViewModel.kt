/*
 * Holds the purchase state from BillingRepository for the activity's life and hands it to its
 * screens. One LiveData lies behind every getter, fed by collecting purchaseState.
 */
package com.soltatec.freediveapneatimer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing2.Premium
import kotlinx.coroutines.launch

/** The premium state MainActivity hands to its screens, read from billing; null while the app is unpaid. */
class MainActivityViewModel(application: Application) : AndroidViewModel(application) {

    private val premiumPurchase = MutableLiveData<Premium?>(null)

    init {
        // Collection lasts as long as the view model, configuration changes included; each
        // emission replaces the value.
        viewModelScope.launch {
            BillingRepository.getInstance(application).purchaseState.collect { premiumPurchase.value = it }
        }
    }

    /**
     * premium, isPremium, getPremiumPurchase and getHistoryState all return this same LiveData.
     */
    val premium: LiveData<Premium?> get() = premiumPurchase

    val isPremium: LiveData<Premium?> get() = premiumPurchase

    fun getPremiumPurchase(): LiveData<Premium?> = premiumPurchase

    /** Cloud history sync is a premium feature: the same purchase. */
    fun getHistoryState(): LiveData<Premium?> = premiumPurchase

    /**
     * Reads the current value at once, so it is false until the first purchase emission arrives.
     */
    fun hasPurchase(): Boolean = premiumPurchase.value != null
}
