package config

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Whether the user has bought the full version; set only by the purchase flow, so ads show until then.
 * An instance connects to Play Billing and reads back the purchases of the full product.
 */
class AppConfig(private val context: Context) : PurchasesUpdatedListener {

    /** Connects to billing; once connected, a purchase already made is restored. */
    fun startConnection(activity: Activity) {
        // Each call builds a new client and replaces the shared one in the companion.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // True only after a successful billing setup; a disconnect sets it back to false.
                isInternetConnected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                if (isInternetConnected) {
                    // Restored purchases go through onPurchasesUpdated, so a restore and a new
                    // purchase follow one path.
                    billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases -> onPurchasesUpdated(result, purchases) }
                }
            }

            override fun onBillingServiceDisconnected() {
                isInternetConnected = false
            }
        })
    }

    /** Only a completed purchase of the full product turns the ads off. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // Null purchases count as none. A pending purchase, or one for another product, changes
        // nothing.
        if (purchases.orEmpty().any { PRODUCT in it.skus && it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            // The four flags are always set together and never cleared here, so a reader may check
            // any one of them.
            isPremium = true
            premium = true
            adsDisabled = true
            adsRemoved = true
        }
    }

    companion object {
        const val PRODUCT = "fullproduct"
        @JvmField var isPremium = false
        @JvmField var premium = false
        @JvmField var adsDisabled = false
        @JvmField var adsRemoved = false
        @JvmField var statusText = ""
        @JvmField var isInternetConnected = false
        @JvmField var billingClient: BillingClient? = null
    }
}
