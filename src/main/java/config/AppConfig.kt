package config

/**
 * Whether the user has bought the full version; set only by the purchase flow, so ads show until then.
 */
object AppConfig {
    @JvmField var isPremium = false
    @JvmField var premium = false
    @JvmField var adsDisabled = false
    @JvmField var adsRemoved = false
    @JvmField var statusText = ""
}
