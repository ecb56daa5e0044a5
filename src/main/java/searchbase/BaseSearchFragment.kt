package searchbase

import androidx.lifecycle.ViewModelProvider
import com.pelnotra.mp3playerfree.audioplayerapp.ui.albums.AlbumDetailsViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.artists.ArtistDetailsViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsViewModel
import kotlinx.coroutines.Job

/**
 * A search inside one list, the one its arguments name (a playlist, else an album, else an
 * artist): the matching songs go to that list's view model, which the screen observes.
 */
open class BaseSearchFragment : BaseFragment() {
    private var searchJob: Job? = null

    open fun resetLibrary() {}

    fun searchSongs(query: String) {
        // The previous search is cancelled first, so an older, slower query can't overwrite newer
        // results.
        stopSearch()
        val args = InnerSongsSearchFragmentArgs.fromBundle(requireArguments())
        // Activity-scoped, so these are the same view models the list screens observe.
        val viewModels = ViewModelProvider(requireActivity())
        searchJob = when {
            // The first argument given wins: a playlist, then an album, then an artist.
            args.playlist != null -> viewModels[PlaylistDetailsViewModel::class.java].run {
                // An empty query clears the playlist's results and starts no search; album and
                // artist searches get the empty query as it is.
                if (query.isEmpty()) playlistSongs.value = emptyList()
                if (query.isEmpty()) null else searchPlaylistSongs(args.playlist, query)
            }
            args.albumId != -1L -> viewModels[AlbumDetailsViewModel::class.java].searchAlbumSongs(args.albumId, query)
            args.artistId != -1L -> viewModels[ArtistDetailsViewModel::class.java].searchArtistSongs(args.artistId, query)
            else -> null
        }
    }

    fun stopSearch() = searchJob?.cancel()
}
