package pc

import com.pelnotra.mp3playerfree.audioplayerapp.R
import models.LanguageItem

/**
 * The remote A/B settings with their in-app defaults (no remote config is fetched).
 */
object AbTestConfig {
    var variant = 1
    var nativeLayoutVariant = 1

    /** The library tab: its native ad's template (0-3) and slot (0 top, else bottom), and its cards. */
    var nativeLayoutType = 1
    var nativeAdPosition = 0
    var showAudioFinder = true
    var showChristmasCard = false
    var showNewYearCard = false
    var isNewYearTheme = false
    var isChristmasTheme = false
    var defaultIndex = 0

    /** Every how many song taps an interstitial is asked for. */
    var interstitialInterval = 3
    /**
     * These four all read interstitialInterval, so setting it changes every one; none can be set
     * apart.
     */
    val adInterval get() = interstitialInterval
    val songAdInterval get() = interstitialInterval
    val adFrequency get() = interstitialInterval
    val frequency get() = interstitialInterval

    /** Whether search offers the video site's results (a remote value; off here, where no host answers). */
    var youTubeEnabled = false
    var adLayoutVariant = 0
    /**
     * Each entry pairs a language code with the language's own name and a drawable.
     */
    var languages = listOf(
        LanguageItem("en", "English", R.drawable.english),
        LanguageItem("es", "Español", R.drawable.spanish),
        LanguageItem("fr", "Français", R.drawable.french),
        LanguageItem("de", "Deutsch", R.drawable.german),
        LanguageItem("pt", "Português", R.drawable.portuguese),
        LanguageItem("hi", "हिन्दी", R.drawable.hindi),
    )
}
