package dc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The song menu's binding (R.layout.dialog_song_menu), its views handed in by SongMenuDialog. */
class PlayerSettingsBinding(
    val root: ConstraintLayout,
    val btnAddToPlaylist: View,
    val btnAddToQueue: View,
    val btnDeleteSong: View,
    val btnGoToAlbum: View,
    val btnGoToArtist: View,
    val btnPlayNext: View,
    val btnSetRingtone: View,
    val btnShare: View,
    val ivFavButton: ImageView,
    val ivSongInfoButton: View,
    val placeholderSongArtwork: ImageView,
    val tvArtistName: TextView,
    val tvSongTitle: TextView,
    val view: View,
    val view2: View,
)
