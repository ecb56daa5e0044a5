package xb

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import pc.AnalyticsLogger

/**
 * Asks for ad consent through the User Messaging Platform; onDone runs once the form is dismissed
 * or not needed, and also when the consent check fails.
 */
class ConsentHelper private constructor(context: Context) {
    /**
     * Built from the application context (getInstance), so no activity is held.
     */
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun showConsentForm(activity: Activity, onDone: () -> Unit) {
        // The consent status is refreshed first; the form then shows only if the platform says it
        // is required.
        consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                if (formError != null) AnalyticsLogger.logEvent("consent_form_error_${formError.errorCode}")
                // onDone runs whether or not the form failed; errors are only logged.
                onDone()
            }
        }, { error ->
            AnalyticsLogger.logEvent("consent_info_error_${error.errorCode}")
            onDone()
        })
    }

    companion object {
        /**
         * A new helper on each call, each one asking the platform for consent information.
         */
        fun getInstance(context: Context) = ConsentHelper(context.applicationContext)
    }
}
