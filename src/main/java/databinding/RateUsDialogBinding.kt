package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * The binding the tree names this for two layouts, each built from its looked-up views: the
 * current-queue dialog's (R.layout.dialog_current_queue) and the menu of the songs picked in a playlist
 * (R.layout.dialog_multiple_select_playlist_songs_menu_dialog). Each view is read from root by its id.
 */
@Suppress("UNUSED_PARAMETER")
class RateUsDialogBinding private constructor(val root: ConstraintLayout) {
    /**
     * Both constructors store only root. Every property below searches root by id on each read.
     */
    constructor(root: ConstraintLayout, ivBackButton: View, rvCurrentQueue: View, toolbar: View, tvToolbarTitle: View, view2: View, view3: View) : this(root)

    constructor(
        root: ConstraintLayout, btnAddToPlaylist: MaterialButton, btnAddToQueue: MaterialButton, btnDeleteSong: MaterialButton,
        btnRemoveFromPlaylist: MaterialButton, btnShare: MaterialButton, view2: View,
    ) : this(root)

    /**
     * These are the current-queue ids. On a binding built over the playlist menu layout, they are
     * only searched for when read.
     */
    val ivBackButton: View get() = root.findViewById(R.id.ivBackButton)
    val rvCurrentQueue: View get() = root.findViewById(R.id.rvCurrentQueue)
    val toolbar: View get() = root.findViewById(R.id.toolbar)
    val tvToolbarTitle: View get() = root.findViewById(R.id.tvToolbarTitle)
    val view2: View get() = root.findViewById(R.id.view2)
    val view3: View get() = root.findViewById(R.id.view3)

    /**
     * These are the menu ids. Each read repeats the search, so keep the result in a local when
     * using a button more than once.
     */
    val btnAddToPlaylist: MaterialButton get() = root.findViewById(R.id.btnAddToPlaylist)
    val btnAddToQueue: MaterialButton get() = root.findViewById(R.id.btnAddToQueue)
    val btnDeleteSong: MaterialButton get() = root.findViewById(R.id.btnDeleteSong)
    val btnRemoveFromPlaylist: MaterialButton get() = root.findViewById(R.id.btnRemoveFromPlaylist)
    val btnShare: MaterialButton get() = root.findViewById(R.id.btnShare)
}
