package cover

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist

/** Glide's model of an artist's cover: the art of the artist's songs (MusicGlideModule streams it). */
data class CoverModel(val artist: Artist)
