/*
 * Writes two one-minute MP4 files into a temporary folder, points MediaProvider at that folder,
 * starts MainActivity, opens its videos tab and taps the first listed video, so every test starts
 * with that video playing. Each test then drives the player screen's buttons, sliders or touch
 * gestures. It checks the result on the static player held by ArtistSongsAdapter, the music stream
 * volume, the window brightness or the requested orientation. Time moves only through idle, which
 * runs due main-looper work, and waitFor, which repeats idle until a condition holds.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.videos

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.VideoPlayerControlsBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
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
import playback.ArtistSongsAdapter
import xc.SharedPrefUtils
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/** The video player, opened from MainActivity's videos tab on a media folder of two videos. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val activity get() = MainActivity.instance
    /**
     * Read anew on each use, so it follows whatever the holder has now; it throws
     * NullPointerException while the holder is null, as after the back arrow.
     */
    private val player get() = ArtistSongsAdapter.player!!
    private lateinit var controls: VideoPlayerControlsBinding

    /** An MP4 file of one H.263 video track, `seconds` long in one-byte samples of a second (the host has no decoder to show them). */
    private fun writeMp4(title: String, seconds: Int) {
        fun int(value: Int) = ByteBuffer.allocate(4).putInt(value).array()
        fun short(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())
        // Joins the parts, then puts before them a four-byte size that also counts the eight-byte
        // header, followed by the four-letter type; box("mdat", ByteArray(60)) is 68 bytes.
        fun box(type: String, vararg parts: ByteArray) = parts.fold(ByteArray(0)) { a, b -> a + b }.let { int(8 + it.size) + type.toByteArray() + it }
        val duration = seconds * 1000
        // The identity transform matrix, with 0x10000 as 1.0 in 16.16 fixed point and 0x40000000
        // as 1.0 in 2.30.
        val matrix = listOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).map(::int).reduce { a, b -> a + b }
        val ftyp = box("ftyp", "isom".toByteArray(), int(0x200), "isom".toByteArray())
        // An H.263 visual sample entry of 176 by 144 pixels at 72 dpi (0x480000 in 16.16), one
        // frame per sample and 24-bit depth.
        val sampleEntry = box("s263", ByteArray(6), short(1), ByteArray(16), short(176), short(144), int(0x480000), int(0x480000),
            int(0), short(1), ByteArray(32), short(24), short(0xFFFF), box("d263", "none".toByteArray(), byteArrayOf(0, 10, 0)))
        // Only stco uses dataOffset, as a fixed four-byte field, so moov's size does not depend on
        // it. The sample table holds one time entry of `seconds` samples of 1000 ticks each, one
        // chunk holding all samples, a fixed one-byte sample size and one chunk offset.
        fun moov(dataOffset: Int) = box("moov",
            box("mvhd", int(0), int(0), int(0), int(1000), int(duration), int(0x10000), short(0x100), ByteArray(10), matrix, ByteArray(24), int(2)),
            box("trak",
                box("tkhd", int(7), int(0), int(0), int(1), int(0), int(duration), ByteArray(8), ByteArray(8), matrix, int(176 shl 16), int(144 shl 16)),
                box("mdia",
                    box("mdhd", int(0), int(0), int(0), int(1000), int(duration), short(0x55C4), short(0)),
                    box("hdlr", int(0), int(0), "vide".toByteArray(), ByteArray(12), byteArrayOf(0)),
                    box("minf", box("vmhd", int(1), ByteArray(8)), box("stbl",
                        box("stsd", int(0), int(1), sampleEntry),
                        box("stts", int(0), int(1), int(seconds), int(1000)),
                        box("stsc", int(0), int(1), int(1), int(seconds), int(1)),
                        box("stsz", int(0), int(1), int(seconds)),
                        box("stco", int(0), int(1), int(dataOffset)))))))
        // Offset of the first byte after mdat's eight-byte header, where the one chunk starts;
        // ftyp alone is 20 bytes, and moov(0) is enough to measure moov because the offset leaves
        // its size unchanged.
        val dataOffset = ftyp.size + moov(0).size + 8
        File(folder.root, "$title.mp4").writeBytes(ftyp + moov(dataOffset) + box("mdat", ByteArray(seconds)))
    }

    /**
     * Runs main-looper work due within millis of looper time, then sleeps 5 ms of real time so
     * work on other threads can move on between steps.
     */
    private fun idle(millis: Long = 0) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }

    /**
     * At most 200 checks, 50 ms of looper time apart, so about 10 seconds of looper time before
     * the AssertionError naming the condition.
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
        idle(700) // past the controls' debounce
    }

    /**
     * File name of the current item's URI path, such as Sea Walk.mp4; it throws when no item is
     * loaded.
     */
    private fun playing() = File(player.currentMediaItem!!.localConfiguration!!.uri.path!!).name

    @Before
    fun openTheFirstVideo() {
        ArtistSongsAdapter.player = null // the holder is static: no player of an earlier test
        val app = RuntimeEnvironment.getApplication()
        writeMp4("Sea Walk", 60)
        writeMp4("River Run", 60)
        // Set before the provider is set up, as it names the folder the provider lists.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        // Registered under the media authority, the one MediaStore queries use, so the app's video
        // queries reach this provider.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        idle()
        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        controller.visible()
        HomeFragment.instance.binding!!.tabLayout.getTabAt(5)!!.select() // the videos tab
        // Waits until both written files are listed; the elvis gives 0 while the list or its
        // adapter does not exist yet.
        waitFor("the videos listed") { (activity.findViewById<RecyclerView?>(R.id.rvAllVideos)?.adapter?.itemCount ?: 0) == 2 }
        // Measuring and laying out the list at 1080 by 1920 makes it lay out its rows, so
        // getChildAt(0) below is a bound row.
        val list = activity.findViewById<RecyclerView>(R.id.rvAllVideos).also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
        // The title is read from the row rather than assumed, since the list decides which of the
        // two files comes first.
        val first = list.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString()
        list.getChildAt(0).performClick()
        waitFor("the tapped video playing") { ArtistSongsAdapter.player?.isPlaying == true }
        assertEquals("$first.mp4", playing())
        controls = VideoPlayerControlsBinding(activity.findViewById(R.id.customControlsLayout))
        assertEquals(first, controls.videoTitleTv.text.toString())
    }

    @Test
    fun theTappedVideoPlaysAndThePlayControlsActOnIt() {
        val first = playing()
        click(controls.playPauseBtn)
        assertFalse(player.isPlaying)
        // Paused, a jump is ten seconds to the nearest key frame (one a second here).
        val position = player.currentPosition
        click(controls.forwardBtn)
        assertTrue(player.currentPosition in position + 9_000..position + 11_000)
        click(controls.rewindBtn)
        assertTrue(player.currentPosition in position - 1_000..position + 1_000)
        click(controls.playPauseBtn)
        assertTrue(player.isPlaying)

        click(controls.skipNextBtn)
        // Waits for both a playing state and a different file, as the switch is not done when
        // click returns.
        waitFor("the next video playing") { player.isPlaying && playing() != first }
        assertEquals(playing().removeSuffix(".mp4"), controls.videoTitleTv.text.toString())
        click(controls.skipPreviousBtn)
        waitFor("the first video again") { playing() == first }

        controls.videoSeekbar.progress = 30_000
        // Setting progress from code does not count as a user drag, so the test calls the
        // listener's release callback, the step a finished drag ends with.
        shadowOf(controls.videoSeekbar).onSeekBarChangeListener.onStopTrackingTouch(controls.videoSeekbar)
        assertTrue(player.currentPosition in 30_000L..31_000L)
        // The position texts read minutes:seconds; the total comes from the 60-second file.
        idle(500)
        assertEquals("0:30", controls.currentVideoPositionTv.text.toString())
        assertEquals("1:00", controls.totalVideoPositionTv.text.toString())
    }

    @Test
    fun theScreenToolsSetSpeedVolumeBrightnessLockAndRotation() {
        click(controls.speedBtn)
        assertEquals(View.VISIBLE, controls.speedContainer.visibility)
        assertEquals(View.GONE, controls.playerControlsLayout.visibility)
        controls.speedSlider.value = 2f
        assertEquals(2f, player.playbackParameters.speed)
        idle(3_000)
        assertEquals(View.GONE, controls.speedContainer.visibility)

        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        click(controls.volumeBtn)
        controls.volumeMainProgressBar.value = 6f
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        click(controls.muteBtn)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        click(controls.muteBtn)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        click(controls.brightnessBtn)
        // The slider runs in percent: 80 gives a window brightness of 0.8.
        controls.brightnessMainProgressBar.value = 80f
        assertEquals(0.8f, activity.window.attributes.screenBrightness, 0.001f)

        click(controls.nightModeBtn)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nightModeView).visibility)
        click(controls.aspectRatioBtn)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.findViewById<androidx.media3.ui.PlayerView>(R.id.videoPlayerView).resizeMode)

        click(controls.lockBtn)
        assertEquals(View.GONE, controls.toolbar.visibility)
        assertEquals(View.VISIBLE, controls.unLockBtn.visibility)
        click(controls.unLockBtn)
        assertEquals(View.VISIBLE, controls.toolbar.visibility)
        assertEquals(View.GONE, controls.unLockBtn.visibility)

        click(controls.rotateBtn)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        // Rotate asked for landscape; the back arrow then restores sensor portrait, returns to the
        // home fragment and clears the static player, so the player getter would throw after it.
        click(controls.backArrowBtn)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        assertEquals(R.id.homeFragment, androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).currentDestination!!.id)
        assertEquals(null, ArtistSongsAdapter.player)
    }

    /**
     * Every event of one gesture carries the gesture's downTime, with the current time as its
     * event time.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) =
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))

    /** Taps follow each other 150 ms apart in event time, with no looper time between them (the gesture detector's own timers). */
    private fun taps(view: View, x: Float, count: Int) {
        val start = SystemClock.uptimeMillis()
        for (i in 0 until count) {
            // Tap i goes down 150 ms after the tap before it and up 50 ms after its own down, so
            // three taps go down at 0, 150 and 300 ms.
            val down = start + i * 150
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, view.height / 2f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, view.height / 2f, 0))
        }
    }

    @Test
    fun aDoubleTapOnEitherSideSeeksTenSecondsThatWay() {
        val touchView = activity.findViewById<View>(R.id.touchView)
        val overlay = activity.findViewById<View>(R.id.doubleTapOverlay)
        player.seekTo(30_000)
        // At 90 percent of the width the taps land on the right side; two taps seek ten seconds
        // forward from 30 seconds.
        taps(touchView, touchView.width * 0.9f, 2)
        assertTrue(player.currentPosition in 40_000L..41_000L)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("10 seconds", overlay.findViewById<TextView>(R.id.tv_seconds).text.toString())
        taps(touchView, touchView.width * 0.9f, 1) // a further tap goes on seeking
        assertTrue(player.currentPosition in 50_000L..51_000L)
        assertEquals("20 seconds", overlay.findViewById<TextView>(R.id.tv_seconds).text.toString())
        idle(1_000)
        assertEquals(View.INVISIBLE, overlay.visibility)

        val position = player.currentPosition
        taps(touchView, touchView.width * 0.1f, 2)
        assertTrue(player.currentPosition in position - 11_000..position - 9_000)
    }

    @Test
    fun swipesUpSetTheBrightnessOnTheLeftAndTheVolumeOnTheRight() {
        val touchView = activity.findViewById<View>(R.id.touchView)
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        // One swipe at 20 percent of the width, then one at 80 percent, each upward from 90 to 40
        // percent of the height, half the view's height.
        for (x in listOf(touchView.width * 0.2f, touchView.width * 0.8f)) {
            val down = SystemClock.uptimeMillis()
            touch(touchView, MotionEvent.ACTION_DOWN, x, touchView.height * 0.9f, down)
            touch(touchView, MotionEvent.ACTION_MOVE, x, touchView.height * 0.4f, down)
            touch(touchView, MotionEvent.ACTION_UP, x, touchView.height * 0.4f, down)
        }
        assertEquals(1f, activity.window.attributes.screenBrightness, 0.001f)
        // A half-height swipe raises the volume by half the stream's range, rounded down by
        // integer division: with a maximum of 15 that is 2 + 7 = 9.
        assertEquals(2 + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.volumeProgressContainer).visibility)
    }
}
