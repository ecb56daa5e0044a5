package base

import com.bumptech.glide.DebugLogger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * The app's menus and dialogs: bottom sheets in the app's sheet style (R.style.SheetDialog).
 * DIMAmount is the number each subclass hands in; the sheet does not read it.
 */
open class BaseDialogFragment(val DIMAmount: Int = 0) : BottomSheetDialogFragment() {
    /**
     * Every subclass's sheet uses this style, whatever DIMAmount holds.
     */
    override fun getTheme() = R.style.SheetDialog

    /**
     * The log tag is the subclass's simple class name.
     */
    fun logDebug(message: String) = DebugLogger.debugLog(this, message)
}
