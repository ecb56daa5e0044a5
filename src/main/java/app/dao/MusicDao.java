/*
 * Declares song storage operations: add a song, observe every song, delete by path, rewrite name
 * and path, and look up a stored path.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.SongModel;

public interface MusicDao {
    public void insert(SongModel songModel);
    public LiveData<List<SongModel>> getAll();
    public void deleteBySongPath(String mSongPath);
    public void updateSong(String name, String path, String oldSongPath);
    public String findSongPath(String songPath);
}
