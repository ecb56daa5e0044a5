package track

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** Glide's model of a song's own cover, the art in its file (MusicGlideModule streams it). */
data class TrackCoverModel(val song: Song)
