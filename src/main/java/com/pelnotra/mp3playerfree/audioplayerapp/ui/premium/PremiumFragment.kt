/*
 * Shows the premium-upgrade screen and starts billing work when the user asks for it. onCreateView
 * inflates the binding and logs the screen. onViewCreated then builds a two-color header, keeps
 * the price label in step with BillingUtils.priceLiveData, and wires the buy and close buttons.
 * Every binding access must happen between onCreateView and onDestroyView, because the binding is
 * null outside that window. On resume, the screen checks purchase status through the main activity
 * and navigates up once the check returns true.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.premium

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import dc.FragmentPremiumBinding
import ic.setJClickListener
import javax.inject.Inject
import jk.FragmentNavController
import pc.AnalyticsLogger
import xb.BillingUtils
import xc.SharedPrefUtils
import td.PermissionRationalDialog

class PremiumFragment : PermissionRationalDialog() {
    /**
     * Non-null only from onCreateView until onDestroyView, so the binding!! calls throw outside
     * that span.
     */
    private var binding: FragmentPremiumBinding? = null

    @Inject
    var sharedPrefUtils: SharedPrefUtils = SharedPrefUtils.getInstance(MyApp.appContext!!)

    companion object {
        // Used as the start offset of each span, so every color covers its string from the first
        // character.
        private const val defaultValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPremiumBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("premium frag on create view")
        AnalyticsLogger.logScreen("premium fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        handleOnPause()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume PremiumFragment = called")
        handleOnResume {
            // Leaves the screen once the purchase state reports true.
            AnalyticsLogger.getMainActivity().checkPurchaseStatus {
                if (it) {
                    FragmentNavController.findNavControllerOrNull(this)?.navigateUp()
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BillingUtils(MyApp.appInstance!!, sharedPrefUtils)

        // Without a MainActivity host, the header keeps whatever text the layout gives it.
        if (activity is MainActivity) {
            val activity = activity as MainActivity
            val spannableStringBuilder = SpannableStringBuilder()

            val subHeadText = activity.resources.getString(R.string.upgrade_to)
            val spannableString = SpannableString(subHeadText)
            val textColor = ContextCompat.getColor(activity, R.color.white)
            val foregroundColorSpan = ForegroundColorSpan(textColor)
            // The span runs from 0 to the string's length and is exclusive at both ends, so the
            // orange text appended next does not inherit the white color.
            spannableString.setSpan(
                foregroundColorSpan,
                defaultValue,
                subHeadText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(spannableString)

            val upgradeToText = activity.resources.getString(R.string.pro)
            val upgradeToSpanString = SpannableString(upgradeToText)
            val textUpgradeToColor = ContextCompat.getColor(activity, R.color.orange)
            val foregroundUpgradeSpan = ForegroundColorSpan(textUpgradeToColor)
            upgradeToSpanString.setSpan(
                foregroundUpgradeSpan,
                defaultValue,
                upgradeToText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(upgradeToSpanString)

            binding!!.tvHeader.setText(spannableStringBuilder)

        }

        // Tied to viewLifecycleOwner, so updates stop before onDestroyView clears the binding; a
        // null value makes it!! throw.
        BillingUtils.priceLiveData.observe(viewLifecycleOwner) {
            DebugLogger.debugLog(this, it!!)
            // An empty price shows only the label; a value such as "1.99" gives the label followed
            // by " / 1.99".
            if (it == "") {
                binding!!.price.text =
                    resources.getString(com.pelnotra.mp3playerfree.audioplayerapp.R.string.one_time_purchase)
            } else {
                try {
                    val p = resources.getString(com.pelnotra.mp3playerfree.audioplayerapp.R.string.one_time_purchase) + " / " + it
                    binding!!.price.text = p
                } catch (_: Exception) {
                }
            }
        }

        binding!!.btnGetPremium.setJClickListener("premium frag get premium btn") {

            // Casts the host to MainActivity without the check used for the header.
            BillingUtils(MyApp.appInstance!!, sharedPrefUtils).getOldPurchases(activity as MainActivity)
        }

        binding!!.btnCross.setJClickListener("premium frag cross btn") {
            FragmentNavController.findNavControllerOrNull(this)?.navigateUp()
        }

        // A TextView must be selected for marquee scrolling to run.
        binding!!.price.isSelected = true
    }

}
