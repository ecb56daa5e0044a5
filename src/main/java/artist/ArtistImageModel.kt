package artist

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist

/** Glide's model of an artist's picture (MusicGlideModule loads it as a Bitmap). */
data class ArtistImageModel(val artist: Artist)
