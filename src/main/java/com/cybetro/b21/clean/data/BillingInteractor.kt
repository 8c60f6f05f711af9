/*
 * Wraps a Google Play BillingClient around one in-app product, the "premium" SKU, and keeps
 * isPurchased in step with Play. connect must run first: it builds the client and starts the
 * connection, and onBillingSetupFinished then marks the client ready and restores any earlier
 * premium purchase. launchPurchase fetches the SKU details and only then opens the purchase flow.
 * Results of the flow come back through onPurchasesUpdated. Both that path and the restore path go
 * through handlePurchase, which acknowledges the purchase when needed before calling
 * notifyPurchased.
 */
package com.cybetro.b21.clean.data

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.cybetro.b21.clean.domain.IBillingUseCase
import timber.log.Timber
import javax.inject.Inject

class BillingInteractor @Inject constructor(prefs: SharedPreferences) : IBillingUseCase,
    PurchasesUpdatedListener, BillingClientStateListener {

    val premiumSku: String = "premium"
    /**
     * Details of every SKU whose query succeeds are added here; nothing in this class removes
     * them.
     */
    val skus = mutableSetOf<IBillingUseCase.Sku>()
    override val listeners = mutableSetOf<IBillingUseCase.Listener>()

    /**
     * Set to true only by a successful onBillingSetupFinished; isReady returns it.
     */
    var connected = false
    /**
     * Becomes true as soon as a PURCHASED purchase is seen, before acknowledgement finishes; it is
     * set back to false only at setup.
     */
    override var isPurchased = false
    /**
     * lateinit: launchPurchase, or any other call that reaches billingClient before connect,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    override fun launchPurchase(activity: Activity) {
        // The flow opens only inside the details callback, so a failed query or one with no
        // matching SKU does nothing and reports nothing to the caller.
        querySku(premiumSku) { details ->
            Timber.d("purchase $details")
            val flowParams =
                BillingFlowParams.newBuilder().setSkuDetails(details).build()
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    fun connect(context: Context): BillingInteractor {
        // Repeated calls keep the first client and its context and do not start a second
        // connection.
        if (!this::billingClient.isInitialized) {
            billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener(this)
                .build()

            billingClient.startConnection(this)
        }
        return this
    }

    override fun isReady() = connected


    /**
     * Calls notifyPurchased only on OK, so a failed acknowledgement leaves isPurchased true
     * without a notification.
     */
    private fun onAcknowledged(billingResult: BillingResult) {
        Timber.d("onAcknowledgePurchase isOk=${billingResult.responseCode == BillingClient.BillingResponseCode.OK}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) notifyPurchased()
    }


    private fun handlePurchase(purchase: Purchase) {
        // Pending purchases, allowed by enablePendingPurchases, fail this check and are ignored
        // until an update reports them as PURCHASED.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            isPurchased = true
            // Google Play refunds purchases that are never acknowledged, so each new one is
            // acknowledged before listeners are notified.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { onAcknowledged(it) }
            } else notifyPurchased()
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Cancelled or failed flows and null purchase lists are ignored.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) handlePurchase(purchase)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            connected = true
            // restore an existing premium purchase; without one the purchased flag is cleared
            val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            // handlePurchase returns Unit, so run executes only when no premium purchase is found
            // or purchasesList is null; a pending premium purchase leaves isPurchased as it was.
            purchasesResult.purchasesList?.firstOrNull { premiumSku in it.skus }?.let { handlePurchase(it) } ?: run {
                isPurchased = false
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }


    /**
     * Requests details for a single INAPP SKU; callback runs only on OK with an entry whose sku
     * matches exactly, after it is recorded in skus.
     */
    private fun querySku(sku: String, callback: (SkuDetails) -> Unit) {
        val skuDetailsParams =
            SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.INAPP)

        billingClient.querySkuDetailsAsync(skuDetailsParams.build()) { billingResult, skuDetailsList ->
            val ok = billingResult.responseCode == BillingClient.BillingResponseCode.OK
            Timber.d("querySku ok=$ok, details=$skuDetailsList")

            if (ok && skuDetailsList != null) {
                // The labelled return leaves only the callback lambda, skipping both the skus
                // entry and the callback.
                val details = skuDetailsList.firstOrNull { it.sku == sku } ?: return@querySkuDetailsAsync
                skus.add(IBillingUseCase.Sku(details.sku, details.title, details.price, details.iconUrl, details.description))
                callback(details)
            }
        }
    }
}
