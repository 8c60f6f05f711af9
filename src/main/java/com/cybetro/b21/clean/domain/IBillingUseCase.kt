/*
 * Models in-app purchase state: implementations supply readiness, the purchase flow, the
 * isPurchased flag and the listener set. The default methods build on these to notify listeners
 * when a purchase happens and to load a banner ad only while nothing is purchased.
 */
package com.cybetro.b21.clean.domain

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

interface IBillingUseCase{
    fun isReady(): Boolean
    fun launchPurchase(activity: Activity)
    var isPurchased: Boolean

    // LISTENERS
    val listeners: MutableSet<Listener>
    /**
     * Both return this instance so calls can be chained, and a listener added twice is kept once
     * by the set.
     */
    fun addListener(listener: Listener): IBillingUseCase = apply { listeners.add(listener) }
    fun removeListener(listener: Listener): IBillingUseCase = apply { listeners -= listener }

    interface Listener {
        fun onPurchaseChanged(value: Boolean)
    }

    @CallSuper
    fun notifyPurchased(){
        // Listeners are told before isPurchased is set, so it may still be false inside
        // their callbacks.
        listeners.forEach { listener: Listener -> listener.onPurchaseChanged(true) }
        isPurchased = true
    }

    data class Sku(
        val name: String,
        val title: String,
        val price: String,
        val icon: String?,
        val description: String
    )


    /**
     * A view that is not an AdView is skipped, so callers may pass any View.
     */
    fun loadAd(context: Context, adView: View){
        // do nothing if user purchased the app
        if(isPurchased || adView !is AdView) return

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
