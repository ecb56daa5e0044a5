package com.pelnotra.mp3playerfree.audioplayerapp.ui.home

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort.SortAlbumDialog
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort.SortSongDialog
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import pc.PlayerManager
import xc.SharedPrefUtils
import java.io.File
import java.util.concurrent.TimeUnit
import com.pelnotra.mp3playerfree.audioplayerapp.writeTaggedMp3

/** The home screen's tabs, on a media folder of three tagged songs and a video, from MainActivity's launch. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** An MP3 file with an ID3v2.3 tag: title, artist, album. */
    private fun writeMp3(title: String, artist: String, album: String) {
        // Zero seconds of audio: only the tags matter here.
        writeTaggedMp3(File(folder.root, "$title.mp3"), 0, "TIT2" to title, "TPE1" to artist, "TALB" to album)
    }

    @Before
    fun writeSongsAndStartHome() {
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Zebra Dance", "Alice", "Rivers")
        writeMp3("Blue River", "Alice", "Rivers")
        writeMp3("Morning Light", "Bob", "Dawn")
        // An empty file is enough; the videos tab lists it by name without its extension.
        File(folder.root, "Sea Walk.mp4").writeBytes(ByteArray(0))
        // The provider registered next lists this folder.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        // A cleared first-run flag skips onboarding.
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        // The database outlives a test's application: one an earlier test played songs into would hold a history.
        MusicDatabase.instance?.close()
        // Cleared so the next use opens a new, empty database.
        MusicDatabase.instance = null
        startHome()
    }

    private fun startHome() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        // Not idled here: shownList and openTab run the looper as they wait.
        MainActivity.instance.findViewById<TextView>(R.id.btnContinue).performClick()
        controller.visible()
    }

    /** The tab's list once it has rows, laid out, and the titles it shows. */
    private fun shownList(listId: Int, titleId: Int): Pair<RecyclerView, List<String>> {
        // Looked up afresh each pass, as the tab's list may not exist until its fragment is
        // created.
        val list = { MainActivity.instance.findViewById<RecyclerView?>(listId) }
        // At most 100 rounds of 100 ms looper time plus 20 ms real time for loading off the main
        // thread; after that, list()!! throws if there is still no list.
        for (i in 0 until 100) {
            if ((list()?.adapter?.itemCount ?: 0) > 0) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // Measured and laid out at 1080×1920 so rows become children; childCount counts only
        // those.
        val shown = list()!!.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        return shown to (0 until shown.childCount).map { shown.getChildAt(it).findViewById<TextView>(titleId).text.toString() }
    }

    private fun openTab(position: Int) {
        HomeFragment.instance.binding!!.tabLayout.getTabAt(position)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the pager's scroll to the tab
    }

    /** The home screen opens on the library tab: its tiles are the media's albums, artists and songs. */
    @Test
    fun libraryTabShowsTilesOfTheMediaAndATapQueuesASong() {
        // No listening history yet: quick picks are the album and the artist with the most songs, then the songs.
        val (listenAgain, picks) = shownList(R.id.rvListenAgain, R.id.tvTitle)
        // Rivers holds two songs to Dawn's one, Alice two to Bob's one.
        assertEquals(listOf("Rivers", "Alice"), picks.take(2))
        // The order of the songs is not checked, only which they are.
        assertEquals(setOf("Zebra Dance", "Blue River", "Morning Light"), picks.drop(2).toSet())
        val activity = MainActivity.instance
        assertEquals("Alice", activity.findViewById<TextView>(R.id.tvArtistTitle).text.toString())
        // Only a subset is checked: the shown rows must be among Alice's album and songs.
        assertTrue(setOf("Rivers", "Zebra Dance", "Blue River").containsAll(shownList(R.id.rvMoreFromArtist, R.id.tvTitle).second))
        assertTrue(activity.findViewById<View>(R.id.favItemsBtn).isShown)
        // Top albums, top artists and the top played song come from play counts, none yet.
        assertFalse(activity.findViewById<View>(R.id.rvTopAlbums).isShown)
        assertFalse(activity.findViewById<View>(R.id.rvTopArtists).isShown)
        assertFalse(activity.findViewById<View>(R.id.rvMoreSongs).isShown)
        // A pick's index in the titles is its child position, as all the picks are laid out.
        listenAgain.getChildAt(picks.indexOf("Morning Light")).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Morning Light", PlayerManager.currentSong().title)
    }

    /** A sort sheet with descending chosen, done: it stores the order; the list's titles once they are in it. */
    private fun sortDescending(sheet: DialogFragment, listId: Int, titleId: Int, expected: List<String>): List<String> {
        sheet.show(MainActivity.instance.supportFragmentManager, "sort")
        ShadowLooper.idleMainLooper()
        sheet.requireDialog().findViewById<View>(R.id.btnDescendingSort).performClick()
        // Done stores the order and applies it before the sheet is dismissed.
        sheet.requireDialog().findViewById<View>(R.id.btnDone).performClick()
        sheet.dismiss()
        // Polls up to 100 times; the titles are returned whether or not they match, so the
        // caller's assertion shows what the list held.
        for (i in 0 until 100) {
            if (shownList(listId, titleId).second == expected) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        return shownList(listId, titleId).second
    }

    /** The sort sheets store their orders (song_sort_order, album_sort_order) and the tabs re-sort to them. */
    @Test
    fun aSortOrderChosenInASortSheetReordersItsTab() {
        openTab(1)
        shownList(R.id.rvAllSongs, R.id.tvSongTitle)
        // Titles descending: Z, M, B.
        val songs = listOf("Zebra Dance", "Morning Light", "Blue River")
        assertEquals(songs, sortDescending(SortSongDialog(), R.id.rvAllSongs, R.id.tvSongTitle, songs))
        val prefs = SharedPrefUtils.getInstance(MainActivity.instance).sharedPreferences
        assertEquals("title DESC", prefs.getString("song_sort_order", null))
        openTab(2)
        // Album names descending: Rivers before Dawn.
        assertEquals(listOf("Rivers", "Dawn"), sortDescending(SortAlbumDialog(), R.id.rvAlbums, R.id.tvTitle, listOf("Rivers", "Dawn")))
        assertEquals("album_key DESC", prefs.getString("album_sort_order", null))
    }

    @Test
    fun songsTabListsTheMediaFolderSongsAndATapQueuesThem() {
        openTab(1)
        val (list, titles) = shownList(R.id.rvAllSongs, R.id.tvSongTitle)
        // Without a stored order the songs tab is sorted by title, ascending.
        assertEquals(listOf("Blue River", "Morning Light", "Zebra Dance"), titles)
        // Child 1 is Morning Light in title order.
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Morning Light", PlayerManager.currentSong().title)
        // Tapping a song also expands the player sheet.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, MainActivity.instance.playerSheetBehavior.state)
    }

    @Test
    fun albumsAndArtistsTabsGroupTheSongs() {
        openTab(2)
        // Ascending by default, as with songs.
        assertEquals(listOf("Dawn", "Rivers"), shownList(R.id.rvAlbums, R.id.tvTitle).second)
        openTab(3)
        assertEquals(listOf("Alice", "Bob"), shownList(R.id.rvArtists, R.id.tvTitle).second)
    }

    @Test
    fun videosTabListsTheMediaFolderVideos() {
        openTab(5)
        // The title is the file name without .mp4.
        assertEquals(listOf("Sea Walk"), shownList(R.id.rvAllVideos, R.id.tvTitle).second)
    }

    @Test
    fun theNextStartOpensTheTabShownLast() {
        openTab(2)
        // A second launch while the first activity lives; the assertion reads the newest
        // HomeFragment.
        startHome()
        ShadowLooper.idleMainLooper()
        assertEquals(2, HomeFragment.instance.binding!!.viewPager.currentItem)
    }
}
