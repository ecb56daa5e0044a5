package fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/** AlbumDetailsFragment's navigation arguments: the album's id, under "extra_album_id". */
data class AlbumDetailsArgs(val albumId: Long) : NavArgs {
    companion object {
        /**
         * A bundle without the key yields album id 0.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AlbumDetailsArgs(bundle.getLong("extra_album_id"))
    }
}
