/*
 * Tests playback under Robolectric, started from MainActivity's songs tab over three tagged
 * two-minute MP3s that MediaProvider serves from a temporary folder. Setup discards the database
 * singleton, starts the app and taps the second row, "Morning Light", then waits until the music
 * service plays it. The tests then work the full and mini players, the player menu's queue and
 * sleep-timer dialogs, the cross-fade, the history and the settings-driven pauses, and check the
 * service, PlayerManager and the views after each step. idle and waitFor advance the main looper
 * and leave real time for the player engine's own thread. One test restarts the activity through
 * startAndTapTheSecondSong to see a setting take effect on the next start.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.CurrentQueueAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.LockScreenActivity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import kotlinx.coroutines.runBlocking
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

/** Playback from MainActivity's songs tab: the music service plays a tapped song, the players follow it; on a folder of three songs. */
@RunWith(RobolectricTestRunner::class)
class PlaybackFromHomeTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val activity get() = MainActivity.instance
    /**
     * Throws at once if the service is not bound, rather than letting a test see a null player.
     */
    private val service get() = PlayerManager.musicService!!

    /** A mono MPEG-1 layer III file of silent 32 kbit/s frames, `seconds` long, with an ID3v2.3 title and artist. */
    private fun writeMp3(title: String, artist: String, seconds: Int) {
        // The file is named after the title, which is what the path assertions build their
        // expected file names from.
        writeTaggedMp3(File(folder.root, "$title.mp3"), seconds, "TIT2" to title, "TPE1" to artist)
    }

    private fun idle(millis: Long = 0) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }

    /**
     * Up to 200 tries of 50 ms looper time, about 10 s, before failing with the awaited state's
     * name.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            idle(50)
        }
        throw AssertionError("never: $what")
    }

    private fun click(view: View) {
        view.performClick()
        idle(700) // past the controls' debounce and the play/pause fade
    }

    /**
     * The full player's container; its views are found through it so they are not confused with
     * the mini player's views of the same id.
     */
    private fun player() = activity.findViewById<View>(R.id.playerFragmentContainer)
    private fun mini() = activity.findViewById<View>(R.id.miniPlayerFragment)
    /** The view of the dialog on top of the screen. */
    private fun dialogView(): View {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        // The last child of the nav host is the newest destination, here the dialog just opened.
        return host.childFragmentManager.fragments.last().requireView()
    }

    private fun openSleepTimer() {
        // The sleep timer is opened from the full player's menu dialog.
        click(player().findViewById(R.id.ivMenuButton))
        click(dialogView().findViewById(R.id.btnSleepTimer))
    }

    private fun playerTitle() = player().findViewById<TextView>(R.id.tvSongTitle).text.toString()

    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun tapTheSecondSong() {
        val app = RuntimeEnvironment.getApplication()
        writeMp3("Zebra Dance", "Carol", 120)
        writeMp3("Blue River", "Alice", 120)
        writeMp3("Morning Light", "Bob", 120)
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        // The database outlives a test's application: one an earlier test played songs into would hold a history.
        MusicDatabase.instance?.close()
        MusicDatabase.instance = null
        // Kept separate from setup so a test can stop the activity and go through the same start
        // again.
        startAndTapTheSecondSong()
    }

    /** A start of the app (its process with its music service), home's songs tab, the second song tapped. */
    private fun startAndTapTheSecondSong() {
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        idle()
        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        controller.visible()
        com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment.instance.binding!!.tabLayout.getTabAt(1)!!.select() // the songs tab
        // Counts the adapter's items, which does not depend on the rows being laid out.
        waitFor("the songs listed") { (activity.findViewById<RecyclerView?>(R.id.rvAllSongs)?.adapter?.itemCount ?: 0) == 3 }
        // Laid out by hand at 1080×1920 so the rows exist as children.
        val list = activity.findViewById<RecyclerView>(R.id.rvAllSongs).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // The rows run Blue River, Morning Light, Zebra Dance, so child 1 is Morning Light.
        list.getChildAt(1).performClick()
        waitFor("the tapped song playing") { PlayerManager.isServiceConnected && service.isPlaying() }
    }

    @Test
    fun aTappedSongPlaysInTheServiceAndBothPlayersShowIt() {
        assertEquals("Morning Light", service.getCurrentSong().title)
        // The engine's current media item must point at the real file, not only at a title.
        val playing = service.getPlayer()!!.engine()!!.currentMediaItem!!.localConfiguration!!.uri.path
        assertEquals(File(folder.root, "Morning Light.mp3").path, playing)
        assertEquals("Morning Light", playerTitle())
        assertEquals(View.VISIBLE, activity.binding!!.slidingPanel.visibility)
        // Collapsing the sheet shows the mini player in its place.
        activity.playerSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        idle(500)
        assertEquals(View.VISIBLE, mini().visibility)
        assertEquals("Morning Light", mini().findViewById<TextView>(R.id.tvSongTitle).text.toString())
        click(mini().findViewById(R.id.ivMiniPlayerPlayPauseButton))
        assertFalse(service.isPlaying())
    }

    @Test
    fun aSecondSongTappedIsTheOneThePlayerShowsAndTheHistoryRecords() {
        activity.playerSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        idle(500)
        // Child 2 is Zebra Dance.
        activity.findViewById<RecyclerView>(R.id.rvAllSongs).getChildAt(2).performClick()
        waitFor("the second song playing") { service.getCurrentSong().title == "Zebra Dance" }
        // Two more seconds of looper time before the history is read.
        idle(2_000)
        assertEquals("Zebra Dance", service.getCurrentSong().title)
        assertEquals("Zebra Dance", playerTitle())
        val library = ViewModelProvider(activity)[LibraryViewModel::class.java]
        // The history lists the most recent song first.
        assertEquals(listOf("Zebra Dance", "Morning Light"), runBlocking { library.recentPlayedSongs() }.map { it.title })
    }

    @Test
    fun thePlayersControlsActOnTheService() {
        // From Morning Light, next moves to Zebra Dance and previous moves back.
        click(player().findViewById(R.id.ivNextButton))
        waitFor("the next song") { service.getCurrentSong().title == "Zebra Dance" }
        assertEquals("Zebra Dance", playerTitle())
        click(player().findViewById(R.id.ivPreviousButton))
        waitFor("the previous song") { service.getCurrentSong().title == "Morning Light" }
        assertEquals("Morning Light", playerTitle())

        val seekBar = player().findViewById<SeekBar>(R.id.sbSongSeekbar)
        seekBar.progress = 30_000
        // Setting progress alone does not seek; the stop-tracking callback is what makes the
        // player seek to 30,000 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        idle(100)
        // After 100 ms of looper time the position must lie between 30 and 31 s.
        assertTrue(service.getCurrentPosition() in 30_000L..31_000L)
        // The engine buffers from there on its own thread, at the machine's pace: the icon follows once it plays.
        waitFor("playing again after the seek") { service.isPlaying() }

        val shuffle = player().findViewById<View>(R.id.ivShuffleButton)
        click(shuffle)
        assertTrue(service.isShuffleModeEnabled())
        assertTrue(shuffle.isSelected)
        click(player().findViewById(R.id.ivRepeatModeButton))
        // Each tap moves the repeat mode on by one: 1 after the first tap, 2 after the second.
        assertEquals(1, PlayerManager.repeatMode())
        click(player().findViewById(R.id.ivRepeatModeButton))
        assertEquals(2, PlayerManager.repeatMode())

        val playPause = player().findViewById<ImageView>(R.id.ivPlayPauseButton)
        // While playing, the button shows the pause drawable; after the tap it shows the play
        // drawable.
        assertEquals(R.drawable.pause_state, shadowOf(playPause.drawable).createdFromResId)
        click(playPause)
        assertFalse(service.isPlaying())
        assertEquals(R.drawable.play_state, shadowOf(playPause.drawable).createdFromResId)
    }

    @Test
    fun theQueueDialogReordersAndRemovesSongs() {
        click(player().findViewById(R.id.ivMenuButton))
        click(dialogView().findViewById(R.id.btnPlayNext))
        // Play next on the current song puts a second Morning Light right after it, at index 2.
        assertEquals(listOf("Blue River", "Morning Light", "Morning Light", "Zebra Dance"), PlayerManager.getQueue().map { it.title })
        // The snackbar's action opens the queue dialog that the following lookups use.
        click(activity.findViewById(com.google.android.material.R.id.snackbar_action))
        val list = dialogView().findViewById<RecyclerView>(R.id.rvCurrentQueue).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        val callback = (list.adapter as CurrentQueueAdapter).touchCallback
        // Moving position 0 to 3 sends Blue River to the end; the current song is unchanged.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(3)!!)
        idle(100)
        assertEquals(listOf("Morning Light", "Morning Light", "Zebra Dance", "Blue River"), PlayerManager.getQueue().map { it.title })
        assertEquals("Morning Light", service.getCurrentSong().title)
        // Laid out again so that the view holders follow the new order.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Position 2 is now Zebra Dance; swiping it removes it from the queue, the engine and the
        // adapter, and playback goes on.
        callback.onSwiped(list.findViewHolderForAdapterPosition(2)!!, androidx.recyclerview.widget.ItemTouchHelper.START)
        idle(100)
        assertEquals(listOf("Morning Light", "Morning Light", "Blue River"), PlayerManager.getQueue().map { it.title })
        assertEquals(3, service.getPlayer()!!.engine()!!.mediaItemCount)
        assertEquals(3, (list.adapter as CurrentQueueAdapter).itemCount)
        assertTrue(service.isPlaying())
    }

    @Test
    fun theSleepTimerStopsPlaybackWhenItRunsOut() {
        openSleepTimer()
        click(dialogView().findViewById(R.id.btnStartStop)) // the wheels open on 0 h 1 min
        assertEquals(true, service.sleepTimerRunning.value)
        // 30 s into the one-minute timer, playback still runs; 31 s later, 61 s in all, the timer
        // has run out.
        idle(30_000)
        assertTrue(service.isPlaying())
        idle(31_000)
        assertFalse(service.isPlaying())
        assertEquals(false, service.sleepTimerRunning.value)
    }

    @Test
    fun aRunningSleepTimerShowsItsTimeLeftInThePlayer() {
        openSleepTimer()
        click(dialogView().findViewById(R.id.btnStartStop)) // the wheels open on 0 h 1 min
        idle(10_000)
        val timeLeft = player().findViewById<TextView>(R.id.tvSleepTimerRemainingValue)
        assertEquals(View.VISIBLE, timeLeft.visibility)
        // The click's 700 ms plus 10 s leave 49.3 s of 60, shown as 0:49.
        assertEquals("0:49", timeLeft.text.toString())
    }

    @Test
    fun stopAfterTrackPausesWhenTheSongEnds() {
        openSleepTimer()
        // Chooses stopping at the end of the track instead of after a set time.
        dialogView().findViewById<View>(R.id.rbAfterTrack).performClick()
        click(dialogView().findViewById(R.id.btnStartStop))
        // Seeks to 2 s before the end of the 120 s song, so the next song loads but does not play.
        PlayerManager.seekTo(118_000)
        waitFor("the next song") { service.getCurrentSong().title == "Zebra Dance" }
        idle(700)
        assertFalse(service.isPlaying())
        // The stop-after-track flag clears once it has been used.
        assertFalse(service.stopAfterTrack)
    }

    @Test
    fun theScreenGoingOffOpensTheLockScreenPlayerWhenItIsOn() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefUtils.getInstance(app).setBoolean("lock_screen_player", true)
        // Cleared so that the next started activity read below can only come from the broadcast.
        shadowOf(app).clearNextStartedActivities()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertEquals(LockScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun nearASongsEndTheSecondEngineCrossFadesIntoTheNext() {
        val first = service.getPlayer()!!.engine()
        // 5 s before the end, a new engine takes over playback and the first one stops within 3.5
        // s.
        PlayerManager.seekTo(115_000)
        waitFor("the cross-fade") { service.getPlayer()!!.engine() !== first }
        assertEquals("Zebra Dance", service.getCurrentSong().title)
        assertTrue(service.getPlayer()!!.engine()!!.isPlaying)
        idle(3_500)
        assertFalse(first!!.isPlaying)
        assertEquals("Zebra Dance", playerTitle())
    }

    @Test
    fun withThePlayerSettingsHeadsetSwitchOnTheNextStartPausesWhenTheHeadsetIsPulledOut() {
        click(activity.findViewById(R.id.settingsBtn))
        click(activity.findViewById(R.id.tvPlayerSettings))
        click(activity.findViewById(R.id.swHeadsetSwitch))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(SharedPrefUtils.getInstance(app).prefs.getBoolean("toggle_headset", false))
        // The activity is torn down and started again, so the switch is read on the next start.
        controller.pause().stop().destroy()
        startAndTapTheSecondSong()
        // A headset-plug state of 0 means the headset was unplugged.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle(700)
        assertFalse(service.isPlaying())
    }

    @Test
    fun theMusicVolumeTurnedToZeroPausesWhenThatSettingIsOn() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefUtils.getInstance(app).setBoolean("pause_on_zero_volume", true)
        val audio = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Volume 5 keeps playback going, and volume 0 must pause it.
        for (volume in listOf(5, 0)) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            service.contentResolver.notifyChange(Settings.System.CONTENT_URI, null) // as the system does on a volume change
            idle(700)
            assertEquals(volume > 0, service.isPlaying())
        }
    }
}
