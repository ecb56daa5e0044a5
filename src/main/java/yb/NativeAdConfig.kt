package yb

import android.view.View
import android.widget.FrameLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout

/**
 * Where and how a native ad is shown: the placeholder to hide, the frame that takes the ad view,
 * its layout and unit id, and its colours (the callers name the same colours in two ways).
 */
class NativeAdConfig(
    val adPlaceHolder: View,
    val adFrame: FrameLayout,
    val layoutSize: AdsLayout,
    val nativeAdId: String,
    backgroundColor: Int? = null,
    headlineColor: Int? = null,
    bodyColor: Int? = null,
    mediaBorderColor: Int? = null,
    adBgColor: Int? = null,
    adTextColor: Int? = null,
    secondaryTextColor: Int? = null,
    val iconScale: Float = 1f,
    ctaBgColor: Int? = null,
    val ctaTextColor: Int? = null,
) {
    /**
     * Each colour takes its first name, else the second: adBgColor over backgroundColor,
     * adTextColor over headlineColor, secondaryTextColor over bodyColor, ctaBgColor over
     * mediaBorderColor. It is null when neither is given. For example, adBgColor 1 with
     * backgroundColor 2 gives 1.
     */
    val adBgColor = adBgColor ?: backgroundColor
    val adTextColor = adTextColor ?: headlineColor
    val secondaryTextColor = secondaryTextColor ?: bodyColor
    val ctaBgColor = ctaBgColor ?: mediaBorderColor

    /** An ad already loaded, shown in a rounded template (the corner and body alpha are the template's own). */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        adPlaceholder: View, adFrame: FrameLayout, style: AdsLayout, templateBgColor: Int, adCornerRadius: Float,
        headlineColor: Int, bodyTextColor: Int, bodyBgAlpha: Float, ctaBgColor: Int,
    ) : this(adPlaceholder, adFrame, style, "", backgroundColor = templateBgColor, headlineColor = headlineColor,
        bodyColor = bodyTextColor, ctaBgColor = ctaBgColor)

    /** The playlist screen's form: colours of the background, texts and button, and the card's look. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        adPlaceHolder: View, adFrame: FrameLayout, adType: AdsLayout, adUnitId: String, background: Int, elevation: Float,
        primaryColor: Int, secondaryColor: Int, strokeWidth: Float, buttonColor: Int, buttonTextColor: Int, buttonRadius: Float,
    ) : this(adPlaceHolder, adFrame, adType, adUnitId, backgroundColor = background, headlineColor = primaryColor,
        bodyColor = secondaryColor, ctaBgColor = buttonColor, ctaTextColor = buttonTextColor)
}

/** A loaded ad in the library tab's template: the same settings under the names LibraryFragment gives them. */
fun libraryNativeAdConfig(
    adPlaceHolder: View, adFrame: FrameLayout, adLayout: AdsLayout, adBgColor: Int, cornerRadius: Float,
    titleColor: Int, bodyColor: Int, shimmerBgColorRatio: Float, ctaBgColor: Int,
) = NativeAdConfig(adPlaceholder = adPlaceHolder, adFrame = adFrame, style = adLayout, templateBgColor = adBgColor,
    adCornerRadius = cornerRadius, headlineColor = titleColor, bodyTextColor = bodyColor, bodyBgAlpha = shimmerBgColorRatio,
    ctaBgColor = ctaBgColor)

// The album and artist screens' forms of the same settings (the corner, rating, spacing, size and stroke are the template's
// own; one nullable parameter in each keeps the forms, whose types are alike, apart).

@JvmName("albumDetailsNativeAdConfig")
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun NativeAdConfig(
    nativeAdPlaceHolder: View, nativeAdFrame: FrameLayout, layout: AdsLayout, type: String, bgColor: Int, cornerRadius: Float,
    headline: Int, body: Int, starRating: Float, ctaBg: Int, ctaText: Int, bgAlpha: Float?,
) = NativeAdConfig(nativeAdPlaceHolder, nativeAdFrame, layout, type, backgroundColor = bgColor, headlineColor = headline,
    bodyColor = body, ctaBgColor = ctaBg, ctaTextColor = ctaText)

/**
 * JvmName gives Java callers a distinct name for each of these same-named overloads. Here
 * priceStoreColor becomes the button background and starRatingColor the button text colour, and
 * nativeAdId passes through as the unit id.
 */
@JvmName("artistDetailsNativeAdConfig")
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun NativeAdConfig(
    placeHolderShimmer: View, adFrame: FrameLayout, nativeAdType: AdsLayout, nativeAdId: String, nativeBg: Int, ctaTextSize: Float,
    headlineColor: Int, bodyColor: Int, ctaStrokeWidth: Float, priceStoreColor: Int, starRatingColor: Int?,
) = NativeAdConfig(placeHolderShimmer, adFrame, nativeAdType, nativeAdId, backgroundColor = nativeBg, headlineColor = headlineColor,
    bodyColor = bodyColor, ctaBgColor = priceStoreColor, ctaTextColor = starRatingColor)

/**
 * The unit id passes through unchanged; btnBackgroundColor and btnTextColor set the button's
 * colours.
 */
@JvmName("albumArtistDetailsNativeAdConfig")
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun NativeAdConfig(
    adView: View, adFrame: FrameLayout, adsLayout: AdsLayout, adUnitId: String, bgColor: Int, cornerRadius: Float,
    headingColor: Int, bodyColor: Int, bodyLineSpacing: Float?, btnBackgroundColor: Int, btnTextColor: Int,
) = NativeAdConfig(adView, adFrame, adsLayout, adUnitId, backgroundColor = bgColor, headlineColor = headingColor,
    bodyColor = bodyColor, ctaBgColor = btnBackgroundColor, ctaTextColor = btnTextColor)
