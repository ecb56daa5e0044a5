package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The mini player's binding (R.layout.fragment_mini_player). */
class FragmentAddSongsBinding private constructor(val root: View) {
    val ivAlbumArt: ImageView = root.findViewById(R.id.ivAlbumArt)
    val ivFavBtn: ImageView = root.findViewById(R.id.ivFavBtn)
    val ivMiniPlayerPlayPauseButton: ImageView = root.findViewById(R.id.ivMiniPlayerPlayPauseButton)
    val pbSongProgressBar: LinearProgressIndicator = root.findViewById(R.id.pbSongProgressBar)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentAddSongsBinding(inflater.inflate(R.layout.fragment_mini_player, parent, false))
    }
}
