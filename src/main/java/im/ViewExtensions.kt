/*
 * Visibility helpers for views and a short tap animation. Every hiding alias except invisible and
 * makeInvisible ends in ViewExtensions.hide, so the view becomes GONE and gives up its layout
 * space; INVISIBLE keeps that space.
 */
package im

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

object ViewExtensions {
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}

fun View.hide() = ViewExtensions.hide(this)

fun View.show() = ViewExtensions.show(this)

fun View.gone() = ViewExtensions.hide(this)
fun View.visible() = ViewExtensions.show(this)

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.makeInvisible() = invisible()

/** The native-ad template's background for the given layout. */
@Suppress("UNUSED_PARAMETER")
fun NativeAdView.applyAdLayout(style: AdsLayout, templateBgColor: Int) = adPlaceHolder.setBackgroundColor(templateBgColor)

/** A tapped control shrinks a little and springs back. */
fun View.animateClick() {
    // Shrinks to 90% over 80 ms, and only once that ends springs back over 80 ms, so a tap plays
    // for 160 ms in all.
    animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(80).start()
    }.start()
}
