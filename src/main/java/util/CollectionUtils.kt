package util

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity

/** Copies of the lists the screens hand to their adapters, and songs as songs of a playlist. */
object CollectionUtils {
    /**
     * A new ArrayList, so changes to the copy leave the caller's list untouched and the other way
     * round.
     */
    fun <T> copyList(list: List<T>) = ArrayList(list)
    /**
     * Same copy as copyList.
     */
    fun <T> copyOf(list: List<T>) = copyList(list)
    /**
     * Same copy as copyList.
     */
    fun <T> prepareList(list: List<T>) = copyList(list)

    /** A shuffled copy. */
    fun <T> shuffled(list: List<T>) = copyList(list).apply { shuffle() }

    fun toSongEntity(song: Song, playlistId: Long) = song.toSongEntity(playlistId)
    fun songEntityFor(song: Song, playlistId: Long) = song.toSongEntity(playlistId)

    /**
     * Items that are not a Song are dropped, so the result can be shorter than songs.
     */
    fun toSongEntities(playlist: PlaylistEntity, songs: List<Any>) = playlist.toSongEntities(songs)

    fun toPlaylistSongs(playlist: PlaylistEntity, songs: List<Any>) = playlist.toSongEntities(songs)
}

/** The song as a song of the playlist playlistId (a SongEntity row). */
fun Song.toSongEntity(playlistId: Long) = SongEntity(
    playlistCreatorId = playlistId, id = id, title = title, trackNumber = trackNumber, year = year, duration = duration,
    data = data, dateModified = dateModified, albumId = albumId, albumName = albumName, artistId = artistId,
    artistName = artistName, composer = composer, albumArtist = albumArtist,
)

/**
 * Same row as toSongEntity.
 */
fun Song.mapToPlaylistEntityFromSong(playlistId: Long) = toSongEntity(playlistId)

/** The songs among items as songs of this playlist. */
fun PlaylistEntity.toSongEntities(items: List<Any>) = items.filterIsInstance<Song>().map { it.toSongEntity(playListId) }
