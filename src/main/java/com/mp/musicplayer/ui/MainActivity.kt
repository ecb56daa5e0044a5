package com.mp.musicplayer.ui

import android.Manifest
import android.media.MediaScannerConnection
import android.widget.TextView
import android.app.Dialog
import android.widget.EditText
import app.adapters.DeleteClickListener
import app.dialogs.RingtoneShareClickListener
import app.dialogs.ScanCompletedDeleter
import app.dialogs.SettingsClickLambda
import app.databinding.DialogBinding
import com.mp.musicplayer.room.MusicDatabase
import app.dialogs.SongActionListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.dialogs.MainActivityBase
import app.dialogs.MainDialogClickListener
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.R
import model.SongModel
import state.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The older version's one activity: hosts its navigation graph, reads the device's songs into
 * AppState and serves its screens (analytics, playback, song menu).
 */
class MainActivity : MainActivityBase() {
    /**
     * Set first thing in onCreate. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel
    @JvmField val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /** The FileProvider (see the manifest) through which a song's file is shared. */
    @JvmField val fileProviderAuthority = "com.pelnotra.mp3playerfree.audioplayerapp.provider"
    /** Whether the permission dialog may show; false while the user is on the app's settings page. */
    @JvmField var permissionDialogAllowed = true
    /**
     * Kept in step with the database by the observer in onCreate. It is empty until the first
     * emission, so playlistNameExists is false until then.
     */
    private val playlistNames = ArrayList<String>()

    companion object {
        /** False while a full-screen ad covers the app. */
        @JvmField var isActive = true
        @JvmField var isFromOtherFragments = false

        /** The colour themes (colours, shown as drawables); theme n also tints the status bar with colour n. */
        val colorThemeList = listOf(R.color.theme_1_color_1, R.color.theme_2_color_1, R.color.theme_3_color_1, R.color.theme_4_color_1)
        // Ten skins. applyTheme indexes them directly, so a saved skin position must lie in 0..9.
        val skinThemeList = listOf(
            R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3, R.drawable.wallpaper4, R.drawable.wallpaper5,
            R.drawable.wallpaper6, R.drawable.wallpaper7, R.drawable.wallpaper8, R.drawable.wallpaper9, R.drawable.wallpaper10
        )
        /** The welcome themes: the first skins, so a welcome theme is saved as that skin. */
        val welcomeThemeList = skinThemeList.subList(0, 5)
        // onActivityResult matches Play's update result by this code.
        const val UPDATE_REQUEST_CODE = 1212

        @JvmStatic
        fun extractAlbumArt(path: String?): ByteArray? {
            if (path == null) return null
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.embeddedPicture
            } catch (e: Exception) {
                null
            } finally {
                // Released on every path, including when setDataSource throws.
                retriever.release()
            }
        }
    }

    /**
     * From Android 13 (TIRAMISU) audio needs READ_MEDIA_AUDIO; below it, READ_EXTERNAL_STORAGE.
     */
    private val audioPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // With the permission already granted, the songs are read at once on the main thread;
        // otherwise they are read after the grant.
        if (ContextCompat.checkSelfPermission(this, audioPermission) == PackageManager.PERMISSION_GRANTED) {
            loadSongs()
        } else {
            // onRequestPermissionsResult does not check this code 1, so any result arriving there
            // is handled as this request.
            ActivityCompat.requestPermissions(this, arrayOf(audioPermission), 1)
        }
        // The layout goes in before applyTheme, which looks up navHostFragment in it.
        setContentView(R.layout.activity_mp_main)
        // With no saved "theme", position 0 is used.
        applyTheme(getSharedPreferences("Musicplayer", MODE_PRIVATE).getInt("theme", 0))
        checkForAppUpdate()
        // Observed for this activity's lifecycle. Each emission replaces the names.
        MusicDatabase.getInstance(this).playlistDao().observeAll().observe(this) { playlists ->
            playlistNames.clear()
            playlistNames.addAll(playlists.map { it.playlistName })
        }
        // The liked songs are kept by path in "favoriteSongs"; AppState.favorites holds the device's songs among them.
        MusicDatabase.getInstance(this).favoriteDao().observeFavoriteSongs().observe(this) { records ->
            val paths = records.map { it.songPath }.toSet()
            // Built from AppState.songs as it stands when the records arrive. A path not among the
            // device's songs is left out.
            AppState.favorites.clear()
            AppState.favorites.addAll(AppState.songs.filter { it.path in paths })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is read, since only one permission is asked for.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadSongs()
        else if (permissionDialogAllowed) showPermissionDialog()
    }

    /** Tells why the songs can't be listed; its button opens the app's settings page (request 1111). */
    private fun showPermissionDialog() {
        val dialog = Dialog(this)
        val binding = DialogBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        binding.title.setText(R.string.permissions_header)
        binding.message.setText(R.string.storage_permission_summary)
        binding.btnConfirm.setText(R.string.settings)
        binding.btnConfirm.setOnClickListener { SettingsClickLambda(this, dialog).invoke() }
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Reads every music file of the device's media into AppState.songs, newest first. */
    fun loadSongs() {
        // This order fixes the cursor indexes below: 0 id, 1 title, 2 artist, 3 album, 4 path, 5
        // duration.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION
        )
        val songs = ArrayList<SongModel>()
        // Only rows the media store flags as music are kept. A null cursor leaves the lists empty.
        contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0",
            null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // The id becomes a string. A null title, path or artist becomes "", while the
                // album may stay null.
                songs.add(
                    SongModel(
                        0, cursor.getLong(0).toString(), cursor.getString(1) ?: "", cursor.getString(4) ?: "",
                        cursor.getString(2) ?: "", cursor.getString(3), cursor.getLong(5)
                    )
                )
            }
        }
        // The lists are replaced, not appended to, so a second read does not duplicate songs.
        AppState.songs.clear()
        AppState.songs.addAll(songs)
        AppState.artists.clear()
        // Songs are grouped by the exact artist string, in newest-first order of first appearance;
        // e.g. three songs by "A" give Artist("A", 3), and "a" is a separate artist.
        AppState.artists.addAll(songs.groupBy { it.artist }.map { (name, list) -> model.Artist(name, list.size) })
    }

    fun logFirebaseEvent(event: String) {
        // The event is logged with no parameters.
        FirebaseAnalytics.getInstance(this).logEvent(event, null)
    }

    /**
     * logEvent and trackEvent log the same plain event.
     */
    fun logEvent(event: String) = logFirebaseEvent(event)

    fun trackEvent(event: String) = logFirebaseEvent(event)

    /**
     * Logs screen_view with the screen name; the three names below do the same.
     */
    fun logScreen(screen: String) = FirebaseAnalytics.getInstance(this)
        .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screen))

    fun setCurrentScreen(screen: String) = logScreen(screen)

    fun setScreenName(screen: String) = logScreen(screen)

    fun trackScreen(screen: String) = logScreen(screen)

    /** Shows theme [position]'s colour in the status bar; nothing is saved. */
    fun previewTheme(position: Int) {
        // The modulo keeps any position within the four colours; e.g. position 6 uses colour 6 % 4
        // = 2.
        window.statusBarColor = ContextCompat.getColor(this, colorThemeList[position % colorThemeList.size])
    }

    /** Applies saved theme [position], a colour or a skin as "ThemeType" says: its colour and its background. */
    fun applyTheme(position: Int) {
        // Only a ThemeType of 1 means skins; any other value means colours.
        val skins = getSharedPreferences("Musicplayer", MODE_PRIVATE).getInt("ThemeType", 0) == 1
        previewTheme(position)
        // There is no modulo here, so the position must fit the chosen list: 0..3 for colours,
        // 0..9 for skins.
        setAppBackground((if (skins) skinThemeList else colorThemeList)[position])
    }

    /**
     * Position 0..4 only.
     */
    fun setWelcomeTheme(position: Int) = setAppBackground(welcomeThemeList[position])

    /** The background behind the screens. */
    fun setAppBackground(drawableRes: Int) {
        // navHostFragment must be in the current layout, so this works only after setContentView.
        findViewById<View>(R.id.navHostFragment).background = ResourcesCompat.getDrawable(resources, drawableRes, null)
    }

    fun setBackgroundGradient(topColor: Int, bottomColor: Int) {
        findViewById<View>(R.id.navHostFragment).background =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(topColor, bottomColor))
    }

    /** A screen's frosted panel: no blur library is served, so the panel is tinted see-through instead. */
    fun setupBlurView(blurView: View) = blurView.setBackgroundResource(R.color.transparent_black)

    /**
     * Same as setupBlurView.
     */
    fun setupBlur(blurView: View) = setupBlurView(blurView)

    /** Asks Play for a newer version and starts its update; where Play has none (or is not there) nothing happens. */
    fun checkForAppUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        // Only a successful query reaches here. Without Play the query fails, and nothing listens
        // for that.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE)
            }
        }
    }

    /** An update left unfinished asks again: update, or exit the app; back from the settings page, the songs are read. */
    @Deprecated("Play's update flow answers here")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, cancelled or failed, asks again.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != RESULT_OK) {
            // The dialog cannot be cancelled, so the user must choose update or exit.
            AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setMessage(R.string.update_needed)
                .setCancelable(false)
                .setPositiveButton(R.string.update, MainDialogClickListener(this, 0))
                .setNegativeButton(R.string.exit, MainDialogClickListener(this, 1))
                .show()
        }
        // Back from the app's settings page (the permission dialog's button).
        if (requestCode == 1111) {
            // The permission dialog may show again after this.
            permissionDialogAllowed = true
            if (ContextCompat.checkSelfPermission(this, audioPermission) == PackageManager.PERMISSION_GRANTED) loadSongs()
        }
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network means false.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // A network that offers internet counts, even before the system has validated it.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun canShowNativeAd(): Boolean = isNetworkAvailable()

    /** Plays song with list as the songs played (as a search result's tap does); callback gets whether that list changed. */
    fun playSelectedSong(song: SongModel, list: List<SongModel>, callback: (Boolean) -> Unit) {
        // This compares contents: the same songs in the same order count as unchanged, even in
        // another list object.
        val changed = AppState.queueList != list
        if (changed) {
            // When list is AppState.queueList itself, changed is false, so the queue is never
            // cleared under its own copy.
            AppState.queueList.clear()
            AppState.queueList.addAll(list)
            MusicService.getInstance().updateSongsList(false)
            // A new list is prepared from the tapped song on, even when that song is the one already loaded.
            viewModel.musicServiceConnection.transportControls.playFromMediaId(song.mediaId, null)
        } else {
            // Within the loaded queue, this either toggles the song or switches to it.
            viewModel.playOrToggleSong(song)
        }
        // Runs right after the request, not when playback actually starts.
        callback(changed)
    }

    /**
     * The song menu: add to a playlist, rename, remove from the open playlist (only from a playlist), delete, set as
     * ringtone and share.
     * completeCallback gets 0 when the song was deleted, 1 when removed, 2 when renamed.
     */
    fun showSongOptionsDialog(musicModel: SongModel, isFromPlaylist: Boolean, completeCallback: (Int) -> Unit) {
        val dialog = BottomSheetDialog(this, R.style.SheetDialog)
        val sheet = layoutInflater.inflate(R.layout.song_options_sheet, null)
        dialog.setContentView(sheet)
        sheet.findViewById<TextView>(R.id.txtSongTitle).text = musicModel.title
        sheet.findViewById<TextView>(R.id.txtAddToPlaylist).setOnClickListener {
            // The add-to-playlist work runs on the IO dispatcher.
            CoroutineScope(Dispatchers.IO).launch { MenuDialogCoroutine(this@MainActivity, musicModel, dialog) }
        }
        // The last argument picks the action: 0 for rename, 1 for remove. The argument order used
        // for delete below takes none.
        sheet.findViewById<TextView>(R.id.txtRename).setOnClickListener(SongActionListener(this, musicModel, dialog, completeCallback, 0))
        val remove = sheet.findViewById<TextView>(R.id.txtRemove)
        // Hidden outside a playlist, though its listener is still set.
        remove.visibility = if (isFromPlaylist) android.view.View.VISIBLE else android.view.View.GONE
        remove.setOnClickListener(SongActionListener(this, musicModel, dialog, completeCallback, 1))
        sheet.findViewById<TextView>(R.id.txtDelete).setOnClickListener(SongActionListener(musicModel, this, dialog, completeCallback))
        // 0 sets the ringtone, 1 shares the song.
        sheet.findViewById<TextView>(R.id.txtRingtone).setOnClickListener(RingtoneShareClickListener(this, musicModel, dialog, 0))
        sheet.findViewById<TextView>(R.id.txtShare).setOnClickListener(RingtoneShareClickListener(this, musicModel, dialog, 1))
        dialog.show()
    }

    /**
     * This and the three names below all open this same song menu.
     */
    fun showSongOptions(musicModel: SongModel, isFromPlaylist: Boolean, completeCallback: (Int) -> Unit) =
        showSongOptionsDialog(musicModel, isFromPlaylist, completeCallback)

    fun showSongMenu(musicModel: SongModel, isFromPlaylist: Boolean, completeCallback: (Int) -> Unit) =
        showSongOptionsDialog(musicModel, isFromPlaylist, completeCallback)

    fun showSongDialog(musicModel: SongModel, isFromPlaylist: Boolean, completeCallback: (Int) -> Unit) =
        showSongOptionsDialog(musicModel, isFromPlaylist, completeCallback)

    fun confirmDelete(musicModel: SongModel, isFromPlaylist: Boolean, completeCallback: (Int) -> Unit) =
        showSongOptionsDialog(musicModel, isFromPlaylist, completeCallback)

    /**
     * Deletes the song from the lists, and its file through the device's media once the scanner has found its row
     * (ScanCompletedDeleter); callback gets 0.
     */
    fun deleteSong(musicModel: SongModel, callback: (Int) -> Any?) {
        // The scan runs asynchronously, so the file is deleted after this method returns. The
        // lists below change at once.
        MediaScannerConnection.scanFile(this, arrayOf(musicModel.path), null, ScanCompletedDeleter(this, this, musicModel.path))
        // remove drops only the first equal song from each list.
        AppState.songs.remove(musicModel)
        AppState.queueList.remove(musicModel)
        AppState.favorites.remove(musicModel)
        AppState.playlistSongs.remove(musicModel)
        // The callback runs before the file is deleted.
        callback(0)
    }

    /**
     * Only the given name is trimmed, and case is ignored; e.g. " Rock " matches "rock".
     */
    fun playlistNameExists(name: String): Boolean = playlistNames.any { it.equals(name.trim(), ignoreCase = true) }

    /** Asks for a name and creates a new, empty playlist. */
    fun showNewPlaylistDialog() {
        val dialog = Dialog(this, R.style.SheetDialog)
        dialog.setContentView(R.layout.dialog_new_playlist)
        val editText = dialog.findViewById<EditText>(R.id.txt_playlist_name)
        dialog.findViewById<TextView>(R.id.btn_create).setOnClickListener(DeleteClickListener(editText, this, dialog))
        dialog.findViewById<TextView>(R.id.btn_cancel_create).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
