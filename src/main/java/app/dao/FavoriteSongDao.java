package app.dao;

import androidx.lifecycle.LiveData;

import model.RenameRecord;

import java.util.List;

public interface FavoriteSongDao {
    void insert(RenameRecord favSong);

    LiveData<List<RenameRecord>> observeFavoriteSongs();

    // Find if a path already exists and return it
    String findSongPath(String songPath);

    /**
     * Removes every row whose songPath matches the argument under LIKE.
     */
    void delete(String path);
}
