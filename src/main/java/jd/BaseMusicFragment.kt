package jd

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/** A screen of the library's music with a picture: the pictures cross-fade in. */
open class BaseMusicFragment : BaseFragment() {
    /**
     * A new options object on each call, with Glide's default cross-fade duration.
     */
    fun defaultTransition() = DrawableTransitionOptions.withCrossFade()

    /** The shared picture finished moving in. */
    open fun onTransitionEnd() {}
}
