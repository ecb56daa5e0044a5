package selection

import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel

/** The library's song selection as a list sees it. */
class SelectionState(private val libraryViewModel: LibraryViewModel) {
    /**
     * Read on each access, so it always follows the view model's current mode.
     */
    val isSelectionMode get() = libraryViewModel.isSelectionMode
}
