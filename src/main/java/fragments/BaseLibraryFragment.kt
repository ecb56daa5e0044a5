package fragments

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/** The library's song-list screens (favourites): their observers and the Back they set on resume. */
open class BaseLibraryFragment : BaseFragment() {
    /**
     * By default this does nothing; subclasses register their observers here.
     */
    open fun initObservers(tag: String) {}

    /** The screen leaves the foreground: its Back handler goes. */
    fun pauseBackgroundWork() = removeOnBackPressed()
}
