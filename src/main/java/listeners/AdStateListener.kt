package listeners

/** A screen that follows its native ad's state. */
interface AdStateListener {
    /**
     * Every method has an empty default, so a screen overrides only the events it needs.
     */
    fun onAdLoadStarted() {}
    fun onAdShown() {}
    fun onAdDismissed() {}
    fun onNetworkChanged() {}
    fun updateNativeAdVisibility() {}

    // The detail screens' names for an ad's load failing, closing, its impression and other events.
    fun onAdLoadFailed() {}
    fun onAdFailed() {}
    fun onAdClosed() {}
    fun onAdImpressionLogged() {}
    fun onAdCallback(callback: String?) {}
}
