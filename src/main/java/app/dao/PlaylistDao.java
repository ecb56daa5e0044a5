/*
 * Declares playlist operations: insert, delete by id, rename by id, observe every playlist, and
 * count them.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import model.Playlist;

import java.util.List;

public interface PlaylistDao {
    void insert(Playlist playlist);

    void deleteById(int id);

    void updateName(String playlistName, int id);

    // Get  All playlists
    LiveData<List<Playlist>> observeAll();

    Integer count();
}
