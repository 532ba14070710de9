package com.soltatec.freediveapneatimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing2.Premium

/** The premium state MainActivity hands to its screens; null while the app is unpaid. */
class MainActivityViewModel : ViewModel() {

    private val premiumPurchase = MutableLiveData<Premium?>(null)

    val premium: LiveData<Premium?> get() = premiumPurchase

    val isPremium: LiveData<Premium?> get() = premiumPurchase

    fun getPremiumPurchase(): LiveData<Premium?> = premiumPurchase

    /** Cloud history sync is a premium feature: the same purchase. */
    fun getHistoryState(): LiveData<Premium?> = premiumPurchase

    fun hasPurchase(): Boolean = premiumPurchase.value != null
}
