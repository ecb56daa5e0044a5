package playlist

import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs

/** Glide's model of a playlist's cover, made from its songs' art (PlaylistPreviewFetcher). */
data class PlaylistCoverModel(val playlist: PlaylistWithSongs)
