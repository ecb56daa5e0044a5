package jd

import android.os.Bundle
import androidx.navigation.NavArgs

/** AlbumArtistDetailsFragment's navigation arguments: the album artist's name, under "extra_artist_name". */
data class AlbumArtistDetailsFragmentArgs(val artistName: String) : NavArgs {
    companion object {
        /**
         * A missing "extra_artist_name" gives an empty name, not null. JvmStatic lets Java callers
         * use fromBundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AlbumArtistDetailsFragmentArgs(bundle.getString("extra_artist_name").orEmpty())
    }
}
