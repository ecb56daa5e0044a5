package app.dao;

import androidx.lifecycle.LiveData;

import model.PlaylistSong;

import java.util.List;

/**
 * Looks up songs either by playlist id or by song path.
 */
public interface PlaylistSongDao {
    void insert(PlaylistSong song);

    void deleteByPath(String path);

    /**
     * The current path comes first, then the new one.
     */
    void updateSongPath(String currentPath, String newPath);

    void deleteById(int id);

    void deleteByPlaylist(int playlistId);

    Integer countSongs(int playlistId);

    LiveData<List<PlaylistSong>> observeByPlaylist(int playlistId);

    Integer findSongId(String songPath, int playlistId);

    String findPathByName(String oldPath);
}
