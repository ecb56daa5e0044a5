package xb

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import xc.SharedPrefUtils

/**
 * The one-time premium purchase over Play Billing: the price the premium screen shows
 * (priceLiveData), and a purchase, made before or now, turning the ads off (AdFlags).
 */
class BillingUtils(app: MyApp, private val prefs: SharedPrefUtils) : PurchasesUpdatedListener {
    /**
     * Play Billing's builder will not build without enablePendingPurchases; setListener sends the
     * purchase flow's results to onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()

    init {
        // postValue, not setValue, so the price can be set from whatever thread the store answers
        // on.
        whenConnected { querySkuDetails { priceLiveData.postValue(it.price) } }
    }

    private fun whenConnected(block: () -> Unit) {
        // When already connected, the block runs at once without a new connection.
        if (billingClient.isReady) return block()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other response code the block is dropped and only logged, so the caller
                // gets no answer.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    block()
                } else {
                    DebugLogger.debugLog(this@BillingUtils, "billing setup: ${billingResult.debugMessage}")
                }
            }

            // Nothing reconnects here; the next whenConnected call starts over, as isReady is then
            // false.
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    private fun querySkuDetails(onDetails: (SkuDetails) -> Unit) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(PREMIUM_SKU)).setType(BillingClient.SkuType.INAPP).build()
        // The response code is not read; a null or empty list means onDetails never runs.
        billingClient.querySkuDetailsAsync(params) { _, skuDetails -> skuDetails?.firstOrNull()?.let(onDetails) }
    }

    /** Restores a premium purchase already made; without one, starts the purchase. */
    fun getOldPurchases(activity: Activity) = whenConnected {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
            if (!onPurchases(purchases)) {
                querySkuDetails {
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        onPurchases(purchases.orEmpty())
    }

    /** True, and the ads off, when the purchases hold the premium product. */
    private fun onPurchases(purchases: List<Purchase>): Boolean {
        // Only a purchase in state PURCHASED that holds the premium product counts.
        val premium = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && PREMIUM_SKU in it.skus }
        // Only ever set to true; nothing here clears it.
        if (premium) prefs.putBoolean(AdFlags.ADS_DISABLED, true)
        return premium
    }

    companion object {
        const val PREMIUM_SKU = "premium"

        /** The premium product's price; empty until the store reports it. */
        val priceLiveData = MutableLiveData("")
    }
}
