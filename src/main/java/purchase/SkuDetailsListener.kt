/*
 * Reacts to a product-details query. On success it finds the entry whose SKU equals
 * AppConfig.PRODUCT, puts its formatted price in AppConfig.statusText and launches the purchase
 * flow for it on the UI thread.
 */
package purchase

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import config.AppConfig

/** Shows the full product's price and opens the store's purchase sheet for it. */
class SkuDetailsListener(private val activity: Activity) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // A null list or no matching SKU ends the call here, leaving statusText unchanged.
        val product = skuDetailsList?.firstOrNull { it.sku == AppConfig.PRODUCT } ?: return
        AppConfig.statusText = product.price
        activity.runOnUiThread {
            // Nothing launches when AppConfig.billingClient is null.
            AppConfig.billingClient?.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build())
        }
    }
}
