/*
 * Declares operations on songs within playlists: adding a song, removing by path, id or playlist,
 * re-pointing a stored path, counting a playlist's songs, observing them, and looking up a song id
 * or path.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import model.PlaylistSong;

import java.util.List;

public interface PlaylistSongDao {
    void insert(PlaylistSong song);

    void deleteByPath(String path);

    /**
     * The new path comes first, then the current one.
     */
    void updateSongPath(String newPath, String currentPath);

    void deleteById(int id);

    void deleteByPlaylist(int playlistId);

    Integer countSongs(int playlistId);

    LiveData<List<PlaylistSong>> observeByPlaylist(int playlistId);

    Integer findSongId(String songPath, int playlistId);

    String findPathByName(String oldPath);
}
