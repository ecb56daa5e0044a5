package app.dialogs

import android.net.Uri
import app.support.util.MetadataMapper
import model.RenameRecord
import state.AppState
import androidx.room.Room
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ConcurrentModificationException
import kotlin.jvm.internal.Ref

/**
 * Runs the database work on the caller's dispatcher, so it must be called off the main thread;
 * only the final callback is switched to Main. Matching on oldPath means every step must run
 * before the stored rows stop holding it.
 */
suspend fun renameFileCoroutine(activity: MainActivity, oldPath: String,
                                newName: Ref.ObjectRef<String>, newUri: Ref.ObjectRef<Uri?>,
                                file: File, newPath: Ref.ObjectRef<String>,
                                onComplete: (Int) -> Any?) {
    // A ConcurrentModificationException ends the loop early, so songs after that point keep their
    // old name and path.
    try {
        // This code block iterates over the collection of all songs from AppState
        for (song in AppState.allSongs) {
            // Check if the current song's path matches the old path
            if (song.songPath == oldPath) {

                // If there's a match, update the song's name and path
                // Update the name of the song to the new name provided
                song.updateName(newName.element)

                // Update the path of the song to the new path provided (converted to a string)
                song.songPath = newUri.element?.path.toString()
            }
        }
    } catch (e: ConcurrentModificationException) {}


    try {
        for (song in AppState.currentSongs) {

            if (song.songPath == oldPath) {
                song.updateName(newName.element)
                // If newUri holds null, the path becomes the text "null" instead of a real path.
                song.songPath = newUri.element?.path.toString()
            }
        }
    } catch (e: ConcurrentModificationException) {}

    // Update the track object for the new path
    val metadata = activity.viewModel.nowPlayingMetadata
    // Each toSongModel call maps the metadata afresh, so the name and path set on lines 53 and 54
    // go to separate objects.
    val playingPath = metadata.value?.let { MetadataMapper.toSongModel(it) }?.songPath
    if (playingPath == Uri.fromFile(file).path) {

        metadata.value?.let { MetadataMapper.toSongModel(it) }?.updateName(newName.element)
        metadata.value?.let { MetadataMapper.toSongModel(it) }?.songPath = newUri.element?.path.toString()
    }

// Update the current song for the new path
    val currentSong = activity.viewModel.currentMediaItem
    // Compared with the path of file, not with oldPath, so this only matches when file points at
    // the same location.
    if (currentSong.value?.songPath == Uri.fromFile(file).path) {

        currentSong.value?.updateName(newName.element)
        currentSong.value?.songPath = newUri.element?.path.toString()
    }

    // Create a database builder for the MusicDatabase
    if (MusicDatabase.instance == null) {
        val builder = Room.databaseBuilder(
            activity.applicationContext, MusicDatabase::class.java, "Musicdatabase"
        )

        // Recreate the database instead of migrating it
        builder.fallbackToDestructiveMigration()

        MusicDatabase.instance = builder.build()
    }

    // Get the MusicDatabase instance
    val musicDatabase: MusicDatabase = MusicDatabase.instance!!

    // A rename record is replaced only when one already exists for oldPath; a first rename of a
    // file adds no record here.
    val renamedPath = musicDatabase.renameRecordDao().findSongPath(oldPath)

    if (!renamedPath.isNullOrEmpty()) {
        musicDatabase.renameRecordDao().delete(oldPath)

        musicDatabase.renameRecordDao().insert(
            RenameRecord(0, newPath.element)
        )
    }
    // The song and playlist rows are updated only when a row for oldPath exists, so a file unknown
    // to the database is left alone.
    val songName = musicDatabase.musicDao().findSongPath(oldPath)
    if (!songName.isNullOrEmpty()) {
        musicDatabase.musicDao().updateSong(newName.element, newPath.element, oldPath)
    }

    val albumName = musicDatabase.playlistSongDao().findPathByName(oldPath)
    if (!albumName.isNullOrEmpty()) {
        musicDatabase.playlistSongDao().updateSongPath(newPath.element, oldPath)
    }

    // onComplete is invoked with 2 on the main thread whether or not any list or row matched.
    withContext(Dispatchers.Main) {
        onComplete(2)
    }
}
