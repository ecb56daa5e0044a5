package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import kotlinx.coroutines.runBlocking
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import pc.PlayerManager
import xc.SharedPrefUtils
import java.io.File
import java.util.concurrent.TimeUnit
import com.pelnotra.mp3playerfree.audioplayerapp.writeTaggedMp3

/** Playlists, favourites and recently added on a media folder of three tagged songs, from MainActivity's launch. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = MainActivity.instance

    /**
     * Ten minutes of silent MP3 frames with an ID3v2.3 tag (title, artist, album), added to the device at addedAt:
     * longer than a test's looper time, so no song ends (or cross-fades into the next) and counts a play of its own.
     */
    private fun writeMp3(title: String, artist: String, album: String, addedAt: Long) {
        val file = File(folder.root, "$title.mp3")
        writeTaggedMp3(file, 600, "TIT2" to title, "TPE1" to artist, "TALB" to album)
        file.setLastModified(addedAt)
    }

    @Before
    fun writeSongsAndStartHome() {
        closeDatabase()
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Zebra Dance", "Alice", "Rivers", 3_000_000_000L)
        writeMp3("Blue River", "Alice", "Rivers", 1_000_000_000L)
        writeMp3("Morning Light", "Bob", "Dawn", 2_000_000_000L)
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        // PlayerManager outlives a test's application: a queue an earlier test played would play again.
        PlayerManager.openQueue(-1, emptyList(), false)
        startHome()
    }

    private fun startHome() {
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        idle()
        activity.findViewById<View>(R.id.btnContinue).performClick()
        controller.visible()
        idle()
    }

    /** The database outlives a test's application, so each test starts with a new one and leaves none. */
    @After
    fun closeDatabase() {
        MusicDatabase.instance?.close()
        MusicDatabase.instance = null
    }

    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun openTab(position: Int) {
        HomeFragment.instance.binding!!.tabLayout.getTabAt(position)!!.select()
        idle()
    }

    private fun openPlaylistsTab() = openTab(4)

    /** The screen or dialog on top of the nav host. */
    private fun top(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Clicks the view of the screen on top once it shows it. */
    private fun click(id: Int) {
        for (i in 0 until 100) {
            top().view?.findViewById<View?>(id)?.let { return click(it) }
            idle()
        }
        throw AssertionError("no view ${activity.resources.getResourceName(id)} on ${top()}")
    }

    /** Waits until the list on top shows rows whose texts (textId) satisfy done, and returns the rows. */
    private fun rows(listId: Int, textId: Int, done: (List<String>) -> Boolean): List<View> {
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            val list = top().view?.findViewById<RecyclerView?>(listId)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
            val views = list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } } ?: emptyList()
            texts = views.map { it.findViewById<TextView>(textId).text.toString() }
            if (done(texts)) return views
            idle()
            Thread.sleep(20)
        }
        throw AssertionError("the list shows $texts")
    }

    private fun titles(listId: Int, textId: Int, expected: List<String>) =
        assertEquals(expected, rows(listId, textId) { it == expected }.map { it.findViewById<TextView>(textId).text.toString() })

    private fun row(listId: Int, textId: Int, text: String) = rows(listId, textId) { text in it }.first { it.findViewById<TextView>(textId).text == text }

    /** The texts the activity's window shows (snackbars among them). */
    private fun shownTexts(view: View = activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun createPlaylist(name: String) {
        click(rows(R.id.rvAllPlaylist, R.id.tvTitle) { "Favorites" in it }.first())
        top().requireView().findViewById<TextView>(R.id.etPlaylistName).text = name
        // The dialog closes at once; its check and save run meanwhile on another thread.
        top().requireView().findViewById<View>(R.id.btnCreate).performClick()
        Thread.sleep(300)
        idle()
    }

    /** The playlists tab, a new playlist called name, and that playlist's screen. */
    private fun openNewPlaylist(name: String) {
        openPlaylistsTab()
        createPlaylist(name)
        click(row(R.id.rvAllPlaylist, R.id.tvTitle, name))
    }

    /** The add-songs screen: these songs picked, in this order, and added. */
    private fun addSongs(vararg titles: String) {
        click(R.id.btnAddSongs)
        titles.forEach { click(row(R.id.rvAllSongs, R.id.tvTitle, it)) }
        click(R.id.ivAddButton)
    }

    @Test
    fun aPlaylistIsCreatedFilledRenamedEditedAndDeleted() {
        openNewPlaylist("Road trip")
        addSongs("Zebra Dance", "Blue River", "Morning Light")
        titles(R.id.rvPlaylistSongs, R.id.tvSongTitle, listOf("Zebra Dance", "Blue River", "Morning Light"))

        // The menu's edit screen: a new name, Morning Light dragged to the top, Blue River removed.
        click(R.id.ivMenuButton)
        click(R.id.btnEditPlaylist)
        top().requireView().findViewById<TextView>(R.id.etPlaylistName).text = "Long trip"
        val list = top().requireView().findViewById<RecyclerView>(R.id.rvPlaylistSongs)
        dragRow(list, from = 2, to = 0)
        click(row(R.id.rvPlaylistSongs, R.id.tvSongTitle, "Blue River").findViewById(R.id.btnRemoveSong))
        click(R.id.ivTickButton)
        titles(R.id.rvPlaylistSongs, R.id.tvSongTitle, listOf("Morning Light", "Zebra Dance"))
        assertEquals("Long trip", top().requireView().findViewById<TextView>(R.id.tvPlaylistTitle).text.toString())

        // All of it is still there after the activity is recreated.
        controller.recreate()
        idle()
        titles(R.id.rvPlaylistSongs, R.id.tvSongTitle, listOf("Morning Light", "Zebra Dance"))
        val details = top()
        click(R.id.ivBackButton)
        // The screen left no longer takes the native ads' results.
        assertNotSame(details, MyApp.instance!!.currentFragment)
        openPlaylistsTab()
        click(row(R.id.rvAllPlaylist, R.id.tvTitle, "Long trip"))

        click(R.id.ivMenuButton)
        click(R.id.btnDeletePlaylist)
        val deleteDialog = activity.supportFragmentManager.findFragmentByTag("delete_dialog")!!
        click(deleteDialog.requireView().findViewById(R.id.btnDelete))
        titles(R.id.rvAllPlaylist, R.id.tvTitle, listOf("Create playlist", "Favorites"))
    }

    /** Drags the row at from onto the row at to: a long press, moves, and the release. */
    private fun dragRow(list: RecyclerView, from: Int, to: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val start = list.getChildAt(from)
        val target = list.getChildAt(to)
        val x = start.width / 2f
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, start.top + start.height / 2f)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the long press starts the drag
        val steps = 10
        for (i in 1..steps) {
            touch(android.view.MotionEvent.ACTION_MOVE, start.top + (target.top - start.top) * i / steps.toFloat())
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
        }
        touch(android.view.MotionEvent.ACTION_UP, target.top.toFloat())
        idle()
    }

    /** Every song removed on the edit screen and the tick leave the playlist empty. */
    @Test
    fun removingEverySongOnTheEditScreenEmptiesThePlaylist() {
        openNewPlaylist("Mix")
        addSongs("Blue River")
        click(R.id.ivMenuButton)
        click(R.id.btnEditPlaylist)
        click(row(R.id.rvPlaylistSongs, R.id.tvSongTitle, "Blue River").findViewById(R.id.btnRemoveSong))
        click(R.id.ivTickButton)
        click(R.id.ivBackButton)
        // Mix and Favorites hold no song.
        rows(R.id.rvAllPlaylist, R.id.tvSubtitle) { it.count { subtitle -> subtitle == "0 songs" } == 2 }
    }

    /** Songs picked on the add-songs screen and left there with the system's back are not added on the next visit. */
    @Test
    fun aSelectionLeftWithBackIsNotAddedNextTime() {
        openNewPlaylist("Mix")
        click(R.id.btnAddSongs)
        click(row(R.id.rvAllSongs, R.id.tvTitle, "Blue River"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        addSongs("Morning Light")
        titles(R.id.rvPlaylistSongs, R.id.tvSongTitle, listOf("Morning Light"))
    }

    /** A delete dialog open when the activity is recreated closes: what it was to delete went with the old one. */
    @Test
    fun anOpenDeleteDialogClosesWhenTheActivityIsRecreated() {
        openNewPlaylist("Mix")
        click(R.id.ivMenuButton)
        click(R.id.btnDeletePlaylist)
        controller.recreate()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("delete_dialog"))
    }

    @Test
    fun anEmptyOrTakenNameIsRefused() {
        openPlaylistsTab()
        createPlaylist("")
        assertTrue(shownTexts().toString(), "The playlist name can't be empty" in shownTexts())
        titles(R.id.rvAllPlaylist, R.id.tvTitle, listOf("Create playlist", "Favorites"))
        createPlaylist("Favorites")
        titles(R.id.rvAllPlaylist, R.id.tvTitle, listOf("Create playlist", "Favorites"))
    }

    @Test
    fun aFavouriteSongShowsInFavouritesAndRecentlyAddedListsTheLatestFirst() {
        openNewPlaylist("Mix")
        addSongs("Blue River")
        // The heart of the song's menu in the playlist.
        click(row(R.id.rvPlaylistSongs, R.id.tvSongTitle, "Blue River").findViewById(R.id.ivSongMenu))
        click(R.id.ivFavButton)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        click(R.id.ivBackButton)
        // Mix and Favorites hold the song.
        rows(R.id.rvAllPlaylist, R.id.tvSubtitle) { it.count { subtitle -> subtitle == "1 song" } == 2 }

        // The library tab's tiles open these two screens.
        openTab(0)
        click(R.id.favItemsBtn)
        titles(R.id.rvFavoriteSongsRv, R.id.tvSongTitle, listOf("Blue River"))
        click(R.id.ivBackBtn)
        click(R.id.recentlyAddedBtn)
        titles(R.id.rvRecentlyAddedSongsRv, R.id.tvSongTitle, listOf("Zebra Dance", "Morning Light", "Blue River"))
    }

    /** Taps the song in the songs tab and waits until the music service has it as its current song. */
    private fun playFromSongsTab(title: String) {
        openTab(1)
        click(row(R.id.rvAllSongs, R.id.tvSongTitle, title))
        for (i in 0 until 100) {
            if (PlayerManager.musicService?.getCurrentSong()?.title == title) return
            idle()
        }
        throw AssertionError("$title never played")
    }

    @Test
    fun thePlayersHeartPutsThePlayingSongInFavourites() {
        playFromSongsTab("Morning Light")
        val heart = activity.findViewById<View>(R.id.playerFragmentContainer).findViewById<View>(R.id.ivFavButton)
        click(heart)
        Thread.sleep(300)
        idle()
        assertTrue(heart.isSelected)
        openTab(0)
        click(R.id.favItemsBtn)
        titles(R.id.rvFavoriteSongsRv, R.id.tvSongTitle, listOf("Morning Light"))
    }

    /** Songs played from the songs tab count in the history and the play counts, which the library's tiles show at the next start. */
    @Test
    fun playedSongsCountInHistoryAndPlayCountsAndFillTheLibrarysTiles() {
        for (title in listOf("Blue River", "Morning Light", "Blue River")) playFromSongsTab(title)
        val library = ViewModelProvider(activity)[LibraryViewModel::class.java]
        assertEquals(listOf("Blue River", "Morning Light"), runBlocking { library.recentPlayedSongs() }.map { it.title })
        val counts = library.repository.roomRepository.playCountDao
        assertEquals(listOf("Alice" to 2, "Bob" to 1), runBlocking { counts.playCountArtists() }.map { it.artistName to it.artistPlayCount })
        assertEquals(listOf("Blue River", "Morning Light"), runBlocking { library.repository.topPlayedSongs() }.map { it.title })

        controller.pause().stop().destroy()
        startHome()
        openTab(0) // home opens on the songs tab, the one used last
        titles(R.id.rvListenAgain, R.id.tvTitle, listOf("Blue River", "Morning Light", "Rivers", "Alice"))
        titles(R.id.rvTopAlbums, R.id.tvTitle, listOf("Rivers", "Dawn"))
        rows(R.id.rvTopArtists, R.id.tvTitle) { it.sorted() == listOf("Alice", "Bob") } // the tile shuffles them
        titles(R.id.rvMoreSongs, R.id.tvTitle, listOf("Zebra Dance"))
    }
}
