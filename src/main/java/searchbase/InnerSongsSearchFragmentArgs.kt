package searchbase

import android.os.Bundle
import androidx.navigation.NavArgs
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs

/**
 * InnerSongsSearchFragment's navigation arguments: the list searched in, one of a playlist
 * ("extra_playlist"), an album ("extra_album_id") or an artist ("extra_artist_id"); -1 for an id
 * not given.
 */
data class InnerSongsSearchFragmentArgs(val playlist: PlaylistWithSongs?, val albumId: Long, val artistId: Long) : NavArgs {
    companion object {
        /**
         * Static for Java callers. Absent keys read as null and -1, which the search takes as "not
         * this kind of list".
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = InnerSongsSearchFragmentArgs(
            bundle.getParcelable("extra_playlist"),
            bundle.getLong("extra_album_id", -1L),
            bundle.getLong("extra_artist_id", -1L),
        )
    }
}
