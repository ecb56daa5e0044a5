/*
 * Holds ad settings as mutable process-wide fields. Each field is zero, false or empty until
 * something assigns it, so any read before that assignment sees the default.
 */
package be

/**
 * Ad-tuning values copied from remote config by MusicPlayerApplication.fetchRemoteConfig.
 */
object AdConfig {
    var nativeRemoteStrategy = 0
    var interstitialRemoteStrategy = 0
    var nativeRemoteMusics = 0
    var nativeRemoteArtists = 0
    var nativeRemotePlaylists = 0
    var nativeRemoteFavourites = 0
    var nativeRemoteLibrary = 0
    var nativeRemoteMusicPlaying = 0
    var nativeRemoteSetting = 0
    var nativeRemoteFolders = 0
    var musicPlayingAdBottom = false
    var homeNativeType = 0
    var themeNativeType = 0
    /**
     * This is the only capping value held as a Long; the other two cappings are Ints.
     */
    var interAppOpenCapping = 0L
    var innerInterstitialCapping = 0
    var firstUserInterCapping = 0
    var isInlineAdMyMusic = false
    var ctaRoundPercent = 0.0
    var ctaColorCode = ""
    var secondInlineAdType = 0
}
