/*
 * Click listener for the premium screen whose behaviour is fixed by mode. Mode 0 logs and
 * navigates back. Any other value logs, leaves the premium destination if it is current, and then
 * either queries the in-app product "fullproduct" from the shared billing client when online or
 * starts a billing connection when offline.
 */
package app.ui.handlers

import android.view.View
import androidx.navigation.fragment.findNavController
import config.AppConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.PremiumFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import purchase.SkuDetailsListener

class PremiumClickListener(
    private val fragment: PremiumFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            // ===== BACK BUTTON =====
            0 -> {
                fragment.activity?.let { safeActivity ->
                    (safeActivity as MainActivity).logFirebaseEvent("premiumfragment_btnback")
                }
                fragment.findNavController().navigateUp()
            }

            // ===== GO PRO BUTTON =====
            else -> {
                // Log the click event
                fragment.activity?.let { safeActivity ->
                    (safeActivity as MainActivity).logFirebaseEvent("premiumfragment_gopro")
                }

                // Navigate back if currently on premiumFragment
                fragment.findNavController().currentDestination?.let { currentDestination ->
                    if (currentDestination.id == R.id.premiumFragment) {
                        // Leaves only when the premium fragment is the current destination, so a
                        // click arriving after navigation away does not pop an unrelated screen.
                        fragment.findNavController().navigateUp()
                    }
                }

                // Query the in-app product, or set up billing first
                val billing = AppConfig(fragment.requireContext())
                val activity = fragment.activity as MainActivity

                if (AppConfig.isInternetConnected) {
                    val skuList = listOf("fullproduct")
                    // If billingClient is null, the safe call skips the query and no result
                    // reaches SkuDetailsListener.
                    AppConfig.billingClient?.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().apply {
                            setSkusList(skuList)
                            setType(BillingClient.SkuType.INAPP)
                        }.build(),
                        SkuDetailsListener(activity)
                    )
                } else {
                    billing.startConnection(activity)
                }
            }
        }
    }
}
