/*
 * Plays one of two tagged MP3s through the app's own screens and reads what the lyrics tab of the
 * player's options sheet shows. Setup writes the songs and a text file for one of them, then
 * starts LyricsHost on that folder and calls AudioFinderTest.goOnline. It then points
 * MediaProvider at the folder, grants storage, skips onboarding and launches MainActivity past the
 * splash. lyricsOf plays a song from the songs tab, opens the lyrics tab and polls until the
 * loading text is replaced. It returns the visible message and lyrics as a pair. The host is
 * stopped after each test.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.lyrics

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.android.providers.media.MediaProvider
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.AudioFinderTest
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.sun.net.httpserver.HttpServer
import hosts.LyricsHost
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The lyrics screen for the song playing, against the lyrics host's stand-in, which has the lyrics of one of the
 * two songs; the screen is the lyrics tab of the player's options sheet.
 */
@RunWith(RobolectricTestRunner::class)
class LyricsTest {
    /**
     * A fresh folder is made for each test and deleted after it, holding the songs and the lyrics
     * text.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Started in startHome and stopped in stopHost.
     */
    private lateinit var host: HttpServer
    private val activity get() = MainActivity.instance

    /** An MP3 file with an ID3v2.3 title. */
    private fun writeMp3(title: String) {
        // With 0 seconds, writeTaggedMp3 writes 0 * 44100 / 1152 = 0 audio frames, so the file
        // holds only the tag.
        writeTaggedMp3(File(folder.root, "$title.mp3"), 0, "TIT2" to title)
    }

    @Before
    fun startHome() {
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Blue River")
        writeMp3("Morning Light")
        // Named after the title "Blue River"; its text is exactly what
        // theLyricsOfThePlayingSongAreShown expects. No file is written for "Morning Light".
        File(folder.root, "Blue River.txt").writeText("Down by the blue river\nwe walked all night")
        host = LyricsHost.start(folder.root)
        AudioFinderTest.goOnline(app)
        // Set after the files are written and before the media provider is created on the next
        // line.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        // The lifecycle is built step by step so that visible() follows the Continue click.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.btnContinue).performClick()
        controller.visible()
    }

    @After
    fun stopHost() = host.stop(0)

    /** Plays the song from the songs tab, then opens the player sheet's lyrics tab; its message and its lyrics. */
    private fun lyricsOf(title: String): Pair<String, String> {
        HomeFragment.instance.binding!!.tabLayout.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val songs = activity.findViewById<RecyclerView>(R.id.rvAllSongs)
        // Waits for more than one row, since either title may be clicked, for up to 100 steps of
        // 100 ms on the looper clock.
        for (i in 0 until 100) {
            if ((songs.adapter?.itemCount ?: 0) > 1) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        // The explicit measure and layout make the RecyclerView create its rows; without them
        // childCount is 0 and first throws.
        songs.measure(0, 0)
        songs.layout(0, 0, 1080, 1920)
        (0 until songs.childCount).map { songs.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvSongTitle).text == title }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(title, PlayerManager.currentSong().title)
        // The player's options sheet: its lyrics tab.
        val options = activity.supportFragmentManager.findFragmentByTag("PlayerBottomOptionsFragment")!!
        options.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        // single() throws unless the options sheet holds exactly one child fragment.
        val lyrics = options.childFragmentManager.fragments.single() as LyricsFragment
        val view = lyrics.requireView()
        // The lookup runs off the main thread; its answer replaces the loading text.
        val loading = activity.getString(R.string.loading_lyrics)
        // The lookup runs on a real thread, so each round sleeps 50 ms of real time before idling
        // to run the answer posted to the main thread, for at most 100 rounds.
        for (i in 0 until 100) {
            if (view.findViewById<TextView>(R.id.tvNoLyricsFound).text.toString() != loading) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // A view that is not VISIBLE reads as "", so each test also checks which of the two views
        // is shown.
        val shown = { id: Int -> view.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" } }
        return shown(R.id.tvNoLyricsFound) to shown(R.id.tvLyrics)
    }

    @Test
    fun theLyricsOfThePlayingSongAreShown() {
        // The message is hidden and the lyrics equal the text file written for Blue River.
        assertEquals("" to "Down by the blue river\nwe walked all night", lyricsOf("Blue River"))
    }

    @Test
    fun aSongTheHostHasNoLyricsForSaysSo() {
        // No text exists for this title, so only the message is shown and the lyrics view is
        // hidden.
        assertEquals("Sorry, no lyrics found for this song" to "", lyricsOf("Morning Light"))
    }
}
