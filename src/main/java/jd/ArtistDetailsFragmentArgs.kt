package jd

import android.os.Bundle
import androidx.navigation.NavArgs

/** ArtistDetailsFragment's navigation arguments: the artist's id, under "extra_artist_id". */
data class ArtistDetailsFragmentArgs(val artistId: Long) : NavArgs {
    companion object {
        /**
         * A missing "extra_artist_id" reads as 0, which is Bundle.getLong's default.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ArtistDetailsFragmentArgs(bundle.getLong("extra_artist_id"))
    }
}
