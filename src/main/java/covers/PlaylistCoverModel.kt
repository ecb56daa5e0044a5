package covers

import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs

/** The Glide model of a playlist's cover, made from its songs' art. */
data class PlaylistCoverModel(val playlist: PlaylistWithSongs)
