package androidx.fragment.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.RateUsDialogBinding
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.RateUsDialog
import pc.AnalyticsLogger

/**
 * The app's R8-merged listener class (named into this package by R8); case 8 is the rate-us
 * dialog's stars: four or five open the app's store page, and any rating closes the dialog.
 */
class RateUsRatingListener(private val case: Int, private val binding: RateUsDialogBinding, private val dialog: RateUsDialog) :
    RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Only case 8 acts. A rating set in code (fromUser false) is ignored, so restoring the
        // stars never opens the store.
        if (case != 8 || !fromUser) return
        // toInt truncates, so 3.5 stars is logged as 3.
        AnalyticsLogger.logEvent("rate us dialog rating ${rating.toInt()}")
        // 4.0 and above opens the store page; 3.5 does not.
        if (rating >= 4) {
            val packageName = dialog.requireContext().packageName
            // The market: scheme needs a store app; without one it throws
            // ActivityNotFoundException and the web page opens instead.
            try {
                dialog.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                dialog.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        // Every user rating closes the dialog, after the store page has been started.
        dialog.dismiss()
    }
}
