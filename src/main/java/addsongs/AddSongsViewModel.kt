package addsongs

import androidx.lifecycle.ViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The add-songs screen's state, shared by the screens that open it: the playlist the songs go to
 * (set under the openers' names) and the songs picked so far.
 */
class AddSongsViewModel : ViewModel() {
    var playlist: PlaylistEntity? = null
    /**
     * All three names read and write the one field; setting any one replaces it for the others.
     */
    var playlistEntity by ::playlist
    var playlistIdReceivedSongs by ::playlist

    val selectedSongs = MutableStateFlow(ArrayList<Song>())
}
