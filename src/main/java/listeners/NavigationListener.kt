package listeners

/** The interstitial shown before a screen change. */
interface NavigationListener {
    /**
     * Both default to nothing, so a screen overrides only what it needs.
     */
    fun onAdLoaded() {}
    fun onAdClosed() {}
}
