package listeners

/** A screen that follows its native ad's state. */
interface AdStateListener {
    fun onAdLoadStarted() {}
    fun onAdShown() {}
    fun onAdDismissed() {}
    fun onNetworkChanged() {}
    fun updateNativeAdVisibility() {}
}
