package td

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/**
 * Base of the full-screen steps that ask the user for something (language, permissions): a
 * BaseFragment with the exit-on-double-Back handling of its subclasses.
 */
open class PermissionRationalDialog : BaseFragment()
