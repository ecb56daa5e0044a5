/*
 * Runs MainActivity under Robolectric over a temporary folder of three tagged MP3s, which
 * MediaProvider serves, and drives the song row menu, the long-press selection menu and the album
 * and artist menu dialogs. It checks the results in the player queue, the favourites in the
 * database, the shared intents, the files on disk and the ringtone setting. The @Before step
 * writes the files and starts the activity on the songs tab with "Blue River" playing, so every
 * test begins with a connected player and a queue of three songs. All helpers step the main looper
 * through idle, and waitFor polls for work finished on other threads. The @After step discards the
 * database singleton so the next test builds a new one.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentUris
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pc.PlayerManager
import xc.SharedPrefUtils
import java.io.File
import java.util.concurrent.TimeUnit
import com.pelnotra.mp3playerfree.audioplayerapp.writeTaggedMp3

/** The song, selection, album and artist menus on a folder of three songs, from MainActivity's songs tab. */
@RunWith(RobolectricTestRunner::class)
class SongMenusTest {
    /**
     * Each test gets a new root folder, removed afterwards; the MP3s and the provider's scan
     * folder both live here.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Kept so that one test can recreate the activity through it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so every use reads MainActivity.instance again and sees the new activity after
     * controller.recreate().
     */
    private val activity get() = MainActivity.instance
    /**
     * The provider returns the instance kept in the activity's view model store, so every call
     * sees the same view model until that store changes.
     */
    private val viewModel get() = ViewModelProvider(activity)[LibraryViewModel::class.java]

    /** A mono MPEG-1 layer III file of silent frames, two minutes long, with an ID3v2.3 title, artist and album. */
    private fun writeMp3(title: String, artist: String, album: String) {
        // The file is named after the title, which is what the path and info-dialog assertions
        // build their expected file names from.
        writeTaggedMp3(File(folder.root, "$title.mp3"), 120, "TIT2" to title, "TPE1" to artist, "TALB" to album)
    }

    /**
     * Runs main-looper tasks due within millis of looper time, then sleeps 5 ms of real time so
     * the service and database threads can post their results.
     */
    private fun idle(millis: Long = 0) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }

    /**
     * Up to 200 tries, each idling 50 ms of looper time, about 10 s in all; it fails with the name
     * of the awaited state when the condition never holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            idle(50)
        }
        throw AssertionError("never: $what")
    }

    /**
     * After each click, 700 ms of looper time pass so that the dialogs and navigation the click
     * starts are on screen before the next lookup.
     */
    private fun click(view: View) {
        view.performClick()
        idle(700)
    }

    /** The screen or dialog on top of the nav host. */
    private fun top(): Fragment {
        // The newest destination, whether a screen or a dialog, is the last fragment in the nav
        // host's child fragment manager.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    /**
     * Looks only inside the top fragment's view, so the id must belong to the screen or dialog
     * currently on top.
     */
    private fun click(id: Int) = click(top().requireView().findViewById<View>(id))

    /**
     * Measures and lays the list out at 1080×1920 by hand so it binds its rows; gives null while
     * the songs list is not in the view hierarchy.
     */
    private fun songs() = activity.findViewById<RecyclerView?>(R.id.rvAllSongs)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }

    /**
     * Titles of the bound child rows in list order, or an empty list when no songs list is shown.
     */
    private fun titles() = songs()?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvSongTitle).text.toString() } }.orEmpty()

    private fun row(title: String) = songs()!!.getChildAt(titles().indexOf(title))

    /**
     * Reads the view model's song list and throws if no song has that title.
     */
    private fun song(title: String) = viewModel.songs.value!!.first { it.title == title }

    /** The song's row menu in the songs tab. */
    private fun openMenu(title: String) = click(row(title).findViewById(R.id.ivSongMenu))

    private fun queueTitles() = PlayerManager.getQueue().map { it.title }

    /**
     * isSongFavorite runs on the repository's database dispatcher and is waited for with
     * runBlocking; the result keeps the song-list order, so callers compare against lists in that
     * order.
     */
    private fun favorites() = runBlocking {
        withContext(RoomRepository.databaseDispatcher) { viewModel.songs.value!!.filter { viewModel.isSongFavorite(it.id) }.map { it.title } }
    }

    /** The intent the last chooser carries. */
    private fun shared(): Intent {
        // Takes the next started activity that the shadow recorded, checks that it is a chooser,
        // and returns the intent it wraps.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Resolves a media content URI to its file path through the _data column, so shared and
     * ringtone URIs can be compared with the real files.
     */
    private fun path(uri: Uri) = activity.contentResolver.query(uri, arrayOf("_data"), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }

    @Before
    fun playTheFirstSong() {
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Zebra Dance", "Carol", "Stripes")
        writeMp3("Blue River", "Alice", "Rivers")
        writeMp3("Morning Light", "Alice", "Rivers")
        // Points MediaProvider at the temporary folder through a system property, which is set
        // before the provider is registered.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // Grants the media read permissions up front so the activity lists the library without
        // asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        // Binds the media browser services for MainActivity before the activity is built.
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        idle()
        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        // Makes the window visible so its views can be measured and clicked.
        controller.visible()
        HomeFragment.instance.binding!!.tabLayout.getTabAt(1)!!.select() // the songs tab
        waitFor("the songs listed") { titles().size == 3 }
        // Tapping a row starts playback; the tests count on the queue holding all three songs once
        // this song plays.
        click(row("Blue River"))
        waitFor("the tapped song playing") { PlayerManager.isServiceConnected && PlayerManager.currentSong().title == "Blue River" }
    }

    /** The database outlives a test's application, so each test starts with a new one. */
    @After
    fun closeDatabase() {
        MusicDatabase.instance?.close()
        MusicDatabase.instance = null
    }

    @Test
    fun theSongMenuQueuesLikesSharesAndShowsInfo() {
        // Play-next is checked relative to this index, wherever the current song sits in the
        // queue.
        val playing = PlayerManager.getCurrentIndex()
        openMenu("Zebra Dance")
        click(R.id.btnPlayNext)
        waitFor("Zebra Dance next") { queueTitles().getOrNull(playing + 1) == "Zebra Dance" }
        openMenu("Morning Light")
        click(R.id.btnAddToQueue)
        // Three songs from the tap, plus Zebra Dance inserted as next, plus Morning Light
        // appended, gives 5.
        waitFor("Morning Light last") { queueTitles().last() == "Morning Light" && queueTitles().size == 5 }

        openMenu("Morning Light")
        click(R.id.ivFavButton)
        waitFor("Morning Light liked") { favorites() == listOf("Morning Light") }

        openMenu("Zebra Dance")
        click(R.id.btnShare)
        // A single shared song arrives as one Uri in EXTRA_STREAM; its path must be the song's
        // file.
        val stream = shared().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(File(folder.root, "Zebra Dance.mp3").path, path(stream))

        openMenu("Zebra Dance")
        click(R.id.ivSongInfoButton)
        assertTrue(top() is SongInfoDialog)
        val info = top().requireView()
        assertEquals("Zebra Dance.mp3", info.findViewById<TextView>(R.id.fileNameTv).text.toString())
        assertEquals("Carol", info.findViewById<TextView>(R.id.artistNameTv).text.toString())
        assertEquals(File(folder.root, "Zebra Dance.mp3").path, info.findViewById<TextView>(R.id.fileLocationTv).text.toString())
        // Only the unit is checked, since the exact size depends on the written file.
        assertTrue(info.findViewById<TextView>(R.id.fileSizeTv).text.endsWith("KB"))
        click(R.id.okBtn)
        assertFalse(top() is SongInfoDialog)
    }

    @Test
    fun aDeletedSongLeavesTheDeviceAndEveryList() {
        openMenu("Zebra Dance")
        click(R.id.ivFavButton)
        waitFor("Zebra Dance liked") { favorites() == listOf("Zebra Dance") }
        // The URI is built before the delete, because the song leaves the view model's list once
        // it is gone.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song("Zebra Dance").id)
        openMenu("Zebra Dance")
        click(R.id.btnDeleteSong)
        // The delete confirmation is a tagged dialog in the activity's own fragment manager, not a
        // nav-host destination, so top() would not find it.
        val dialog = activity.supportFragmentManager.findFragmentByTag("delete_dialog")!!
        click(dialog.requireView().findViewById(R.id.btnDelete))

        // The system asks the user; the yes deletes through the media store, and the app hears RESULT_OK.
        val request = shadowOf(activity).lastIntentSenderRequest
        request.send()
        idle()
        // The request's own code routes RESULT_OK to the launcher that made the request.
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, null)
        waitFor("the songs tab without it") { titles().size == 2 && "Zebra Dance" !in titles() }
        assertFalse(File(folder.root, "Zebra Dance.mp3").exists())
        assertEquals(0, activity.contentResolver.query(uri, null, null, null, null)!!.use { it.count })
        waitFor("the albums and artists without it") {
            // Stripes and Carol each had only Zebra Dance, so they must drop out of the albums and
            // the artists.
            viewModel.albums.value!!.none { it.firstSong.albumName == "Stripes" } && viewModel.artists.value!!.none { it.getArtistName() == "Carol" }
        }
        waitFor("no longer a favourite") { favorites().isEmpty() }
    }

    @Test
    fun theRingtoneIsRefusedWithoutWriteSettingsAndSetWithIt() {
        val appOps = activity.getSystemService(AppOpsManager::class.java)
        // With WRITE_SETTINGS refused, the ringtone button must show the permission dialog and
        // leave the default ringtone unset.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        openMenu("Morning Light")
        click(R.id.btnSetRingtone)
        assertTrue(top() is PermissionDialog)
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
        (top() as PermissionDialog).dismiss()
        idle(700)

        // Once the op is allowed, the same tap sets the ringtone directly and opens no dialog.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        openMenu("Morning Light")
        click(R.id.btnSetRingtone)
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)
        assertEquals(File(folder.root, "Morning Light.mp3").path, path(ringtone))
    }

    @Test
    fun aLongPressSelectsSongsWhoseMenuQueuesThem() {
        // The long press starts selection with Zebra Dance, so the plain click that follows adds
        // Morning Light to the selection instead of playing it.
        row("Zebra Dance").performLongClick()
        idle()
        click(row("Morning Light"))
        assertEquals(View.VISIBLE, HomeFragment.instance.binding!!.selectionMenuBtn.visibility)
        click(HomeFragment.instance.binding!!.selectionMenuBtn)
        assertTrue(top() is MultipleSelectSongMenuDialog)
        click(R.id.btnAddToQueue)
        // The two songs are appended in the order they were selected.
        waitFor("both queued") { queueTitles().takeLast(2) == listOf("Zebra Dance", "Morning Light") }
        assertTrue(viewModel.selectedSongs.isEmpty())
        // Queueing the selection also ends selection mode, which hides the selection button.
        assertEquals(View.GONE, HomeFragment.instance.binding!!.selectionMenuBtn.visibility)
    }

    /** A selection dropped when the activity is recreated leaves the retained view model holding nothing of the old screen. */
    @Test
    fun aSelectionDroppedOnRecreateLeavesNoOldListInTheViewModel() {
        row("Zebra Dance").performLongClick()
        idle()
        controller.recreate()
        waitFor("the songs listed again") { titles().size == 3 }
        assertFalse(viewModel.isSelectionMode)
        // After recreate, neither the selection mode nor the adapter of the old screen's list
        // survives in the retained view model.
        assertNull(viewModel.songsAdapter)
    }

    /** The album and artist menus, as the album and artist screens open them (with the album or the artist). */
    @Test
    fun theAlbumAndArtistMenusActOnTheirSongs() {
        val nav = Navigation.findNavController(activity, R.id.fragmentContainerView)
        val rivers = viewModel.albums.value!!.first { it.firstSong.albumName == "Rivers" }
        // The first navigation passes album_artist_exist as false; the second one at the share
        // step leaves it out.
        nav.navigate(R.id.albumMenuDialog, android.os.Bundle().apply { putParcelable("extra_album", rivers); putBoolean("album_artist_exist", false) })
        idle(700)
        assertEquals("Rivers", top().requireView().findViewById<TextView>(R.id.tvAlbumTitle).text.toString())
        click(R.id.btnLikeAllSongs)
        // Sorted, because favorites() follows the song-list order rather than the order the songs
        // were liked in.
        waitFor("the album's songs liked") { favorites().sorted() == listOf("Blue River", "Morning Light") }
        nav.navigate(R.id.albumMenuDialog, android.os.Bundle().apply { putParcelable("extra_album", rivers) })
        idle(700)
        click(R.id.btnShare)
        // Several songs arrive as a Uri list in EXTRA_STREAM, which must match the album's songs
        // in their order.
        val streams = shared().getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { File(path(it)).name }
        assertEquals(rivers.songs.map { File(it.data).name }, streams)

        val carol = viewModel.artists.value!!.first { it.getArtistName() == "Carol" }
        nav.navigate(R.id.artistMenuDialog, android.os.Bundle().apply { putParcelable("extra_artist", carol) })
        idle(700)
        assertEquals("1 track", top().requireView().findViewById<TextView>(R.id.tvTracksCount).text.toString())
        click(R.id.btnAddToQueue)
        // The queue held three songs after setup, and neither liking nor sharing changed it, so
        // adding Carol's one song gives 4.
        waitFor("the artist's song queued") { queueTitles().last() == "Zebra Dance" && queueTitles().size == 4 }
    }
}
