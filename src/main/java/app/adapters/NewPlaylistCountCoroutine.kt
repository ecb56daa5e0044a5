/*
 * Counts the songs in a playlist through Room and shows the count in a playlist row, as the
 * total_songs string followed by the number in parentheses. run() creates the shared MusicDatabase
 * instance on first use and queries the DAO in the caller's context. It then hands the result to
 * NewPlaylistCountText, which switches to Main to set the text.
 */
package app.adapters

import androidx.room.Room
import model.Playlist
import com.mp.musicplayer.room.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewPlaylistCountCoroutine(
    private val count: Playlist,
    private val holder: PlaylistAdapter.PlaylistViewHolder
) {
    class NewPlaylistCountText(
        private val holder: PlaylistAdapter.PlaylistViewHolder,
        private val count: Int?
    ) {

        suspend fun run() {
            withContext(Dispatchers.Main) {
                // A count of 5 gives the string resource followed by " (5)". A null count prints "
                // (null)".
                val totalSongsText =
                    holder.itemView.context.getString(R.string.total_songs) +
                            " (${count})"

                holder.countView.text = totalSongsText
            }
        }
    }

    suspend fun run() {
        // The playlist's id picks its songs. When it is null, the count text is not updated.
        count.id?.let { playlistId ->

            val context = holder.itemView.context

            if (MusicDatabase.instance == null) {
                // Built from the application context, so the stored instance does not hold the
                // row's activity.
                val PlaylistData = Room.databaseBuilder(
                    context.applicationContext,
                    MusicDatabase::class.java,
                    "Musicdatabase"
                )
                PlaylistData.fallbackToDestructiveMigration()
                MusicDatabase.instance = PlaylistData.build()
            }

            // countSongs runs on whatever dispatcher called run(); only the text update moves to
            // Main.
            val songCount = MusicDatabase.instance!!
                .playlistSongDao()
                .countSongs(playlistId.toInt())

            NewPlaylistCountText(holder, songCount).run()
        }
    }
}
