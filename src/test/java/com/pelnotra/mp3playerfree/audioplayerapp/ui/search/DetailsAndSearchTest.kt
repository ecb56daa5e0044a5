/*
 * Drives MainActivity under Robolectric through the album and artist screens, the main search,
 * voice search and a playlist's inner search, using three generated MP3s in a temporary folder
 * served by MediaProvider. Setup writes the files, names the folder to the provider, grants media
 * permissions, marks the first run done and binds the media browser services, then launches the
 * activity and clicks the splash's Continue. Loading finishes later than the clicks, so helpers
 * poll: they lay out the list on top of the nav host, read its row texts and retry with looper
 * idling and short sleeps until a condition holds. Playback is read through PlayerManager's music
 * service and queue.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.search

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.albums.AlbumDetailsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.artists.ArtistDetailsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Album and artist screens and the searches, from MainActivity's launch on a media folder of three tagged songs. */
@RunWith(RobolectricTestRunner::class)
class DetailsAndSearchTest {
    /**
     * A fresh folder per test, so the provider of each test finds only the three files its setup
     * writes.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private val activity get() = MainActivity.instance

    /** A mono MPEG-1 layer III file of two minutes of silent frames, with an ID3v2.3 title, artist and album. */
    private fun writeMp3(title: String, artist: String, album: String) {
        // The 120 is the length in seconds given to writeTaggedMp3; the artist screen's total
        // duration text depends on it.
        writeTaggedMp3(File(folder.root, "$title.mp3"), 120, "TIT2" to title, "TPE1" to artist, "TALB" to album)
    }

    @Before
    fun writeSongsAndStartHome() {
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Zebra Dance", "Alice", "Rivers")
        writeMp3("Blue River", "Alice", "Rivers")
        writeMp3("Morning Light", "Bob", "Dawn")
        // The folder is named through this property before the provider is created and registered
        // under the "media" authority.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // With both granted, the splash's Continue at the end of setup leads straight home.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        // Launches the activity and idles so the splash is showing before its Continue is clicked.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        idle()
        activity.findViewById<View>(R.id.btnContinue).performClick()
        controller.visible()
        idle()
    }

    /** The database outlives a test's application, so each test starts with a new one. */
    @After
    fun closeDatabase() {
        // Closing and nulling the singleton makes the next test open a database of its own.
        MusicDatabase.instance?.close()
        MusicDatabase.instance = null
    }

    /**
     * Runs the main looper's tasks due within one second of looper time, so delayed posts and
     * debounces move on.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * Up to 100 tries, each idling one looper second and sleeping 20 ms, then fails naming what
     * was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 100) {
            if (condition()) return
            idle()
            Thread.sleep(20)
        }
        throw AssertionError("never: $what")
    }

    /** The screen or dialog on top of the nav host. */
    private fun top(): Fragment {
        // The child manager lists fragments in the order they were added, so the last is the
        // newest screen or dialog.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.childFragmentManager.fragments.last()
    }

    private fun view(id: Int) = top().requireView().findViewById<View>(id)

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    private fun type(text: String) {
        (view(R.id.etSearchView) as TextView).text = text
        idle()
    }

    /** The texts (of the views textIds name) of the rows of the list on top, once done holds for them. */
    private fun texts(listId: Int, vararg textIds: Int, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            // Measuring and laying out at 1080 by 1920 on every try makes the list bind rows for
            // whatever its adapter holds by then.
            val list = top().view?.findViewById<RecyclerView?>(listId)?.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
            val shown = ArrayList<String>()
            for (child in 0 until (list?.childCount ?: 0)) {
                // The nullable lookup lets one pass read song rows (tvSongTitle) and album or
                // artist rows (tvTitle) from the same mixed list.
                for (textId in textIds) list!!.getChildAt(child).findViewById<TextView?>(textId)?.let { shown.add(it.text.toString()) }
            }
            texts = shown
            if (done(texts)) return texts
            idle()
            Thread.sleep(20)
        }
        throw AssertionError("the list shows $texts")
    }

    private fun row(listId: Int, textId: Int, text: String): View {
        // The wait proves only that some row shows text; the row is then found again on the list
        // as it now stands.
        texts(listId, textId) { text in it }
        val list = top().requireView().findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(textId).text == text }
    }

    private fun openTab(position: Int) {
        HomeFragment.instance.binding!!.tabLayout.getTabAt(position)!!.select()
        idle()
    }

    /**
     * Null when there is no music service or it is not playing, so a paused current song does not
     * count.
     */
    private fun playing() = PlayerManager.musicService?.takeIf { it.isPlaying() }?.getCurrentSong()?.title

    @Test
    fun anAlbumOpensFromItsTabWithItsSongsPlaysAndIsSearchedIn() {
        openTab(2)
        click(row(R.id.rvAlbums, R.id.tvTitle, "Rivers"))
        assertTrue(top() is AlbumDetailsFragment)
        texts(R.id.rvAlbumSongs, R.id.tvSongTitle) { it == listOf("Blue River", "Zebra Dance") }
        assertEquals("Rivers", (view(R.id.tvAlbumTitle) as TextView).text.toString())
        assertEquals("Alice - 2 tracks", (view(R.id.tvArtistAndTracksCount) as TextView).text.toString())

        click(row(R.id.rvAlbumSongs, R.id.tvSongTitle, "Zebra Dance"))
        // Tapping the second row plays the album as a queue from that row, which the next check
        // confirms holds both songs.
        waitFor("the album playing from its second song") { playing() == "Zebra Dance" }
        assertEquals(listOf("Blue River", "Zebra Dance"), PlayerManager.getQueue().map { it.title })

        click(view(R.id.ivSearchButton))
        // Lower-case zeb must still match Zebra Dance.
        type("zeb")
        texts(R.id.rvPlaylistSongs, R.id.tvSongTitle) { it == listOf("Zebra Dance") }
    }

    @Test
    fun anArtistOpensFromItsTabWithTheirSongsAndAlbumsAndPlaysThem() {
        openTab(3)
        click(row(R.id.rvArtists, R.id.tvTitle, "Alice"))
        assertTrue(top() is ArtistDetailsFragment)
        texts(R.id.rvArtistSongs, R.id.tvSongTitle) { it == listOf("Blue River", "Zebra Dance") }
        assertEquals("Alice", (view(R.id.tvArtistName) as TextView).text.toString())
        // Two files of 4,593 frames of 104 bytes at 32 kbit/s: 119.418 s each, as the media database reads them.
        assertEquals("1 album • 2 songs - 3:58", (view(R.id.tvTracksAndAlbumCount) as TextView).text.toString())
        texts(R.id.rvMoreAlbums, R.id.tvTitle) { it == listOf("Rivers") }

        click(view(R.id.ivPlayAlbumButton))
        waitFor("the artist's songs playing") { playing() == "Blue River" }
        assertEquals(listOf("Blue River", "Zebra Dance"), PlayerManager.getQueue().map { it.title })
    }

    @Test
    fun searchFindsSongsAlbumsArtistsByPartOfANameAndSaysWhenNothingMatches() {
        click(HomeFragment.instance.binding!!.searchBtn)
        type("river")
        // river matches the song Blue River and the album Rivers but no artist; compared as a set,
        // so the sections' order is free.
        texts(R.id.rvSearch, R.id.tvSongTitle, R.id.tvTitle) { it.toSet() == setOf("Blue River", "Rivers") }
        type("LIC")
        // Upper-case LIC must still match Alice, and no title or album holds those letters.
        texts(R.id.rvSearch, R.id.tvSongTitle, R.id.tvTitle) { it == listOf("Alice") }

        // The albums tab keeps to albums.
        type("river")
        (view(R.id.tabLayout) as com.google.android.material.tabs.TabLayout).getTabAt(3)!!.select()
        texts(R.id.rvSearch, R.id.tvSongTitle, R.id.tvTitle) { it == listOf("Rivers") }

        type("no such song")
        texts(R.id.rvSearch, R.id.tvSongTitle, R.id.tvTitle) { it.isEmpty() }
        assertTrue(view(R.id.noSearchGroup).isShown)
    }

    @Test
    fun voiceSearchSearchesForWhatTheRecogniserHeard() {
        click(HomeFragment.instance.binding!!.searchBtn)
        click(view(R.id.ivMicBtn))
        // The mic asks for speech recognition for a result; the test answers that request itself
        // below.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.action)
        // Delivers RESULT_OK with one heard phrase, morning, to the activity, as the recogniser
        // would.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("morning")))
        idle()
        assertEquals("morning", (view(R.id.etSearchView) as TextView).text.toString())
        texts(R.id.rvSearch, R.id.tvSongTitle, R.id.tvTitle) { it == listOf("Morning Light") }
    }

    @Test
    fun innerSearchNarrowsAPlaylist() {
        openTab(4)
        click(row(R.id.rvAllPlaylist, R.id.tvTitle, "Favorites"))
        click(view(R.id.btnAddSongs))
        for (title in listOf("Zebra Dance", "Blue River", "Morning Light")) click(row(R.id.rvAllSongs, R.id.tvTitle, title))
        click(view(R.id.ivAddButton))
        texts(R.id.rvPlaylistSongs, R.id.tvSongTitle) { it.size == 3 }

        click(view(R.id.ivSearchButton))
        // e is in Zebra Dance and Blue River but not in Morning Light.
        type("e")
        texts(R.id.rvPlaylistSongs, R.id.tvSongTitle) { it.toSet() == setOf("Zebra Dance", "Blue River") }
        type("light")
        texts(R.id.rvPlaylistSongs, R.id.tvSongTitle) { it == listOf("Morning Light") }
        type("no such song")
        // The empty state is a view group, not list rows, so the wait checks that it is shown.
        waitFor("the empty state") { view(R.id.noSearchGroup).isShown }
    }
}
