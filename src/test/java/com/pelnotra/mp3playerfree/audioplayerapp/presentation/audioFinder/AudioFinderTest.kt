/*
 * Tests the audio finder screen under Robolectric. The @Before step writes two ten-second WAV
 * tunes into a temporary folder, starts RecognitionHost on that folder, reports the device as
 * online and navigates from the library card to the finder. Each WAV is named after the artist and
 * title that the tests later expect to see. A ShadowAudioRecord source feeds the microphone
 * whatever samples a test chooses. The tests cover the microphone permission request and its
 * rationale sheet, a played excerpt that is recognised and then opened as a web search, and an
 * unknown tune that ends in the not-found state.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.PermissionRationalDialog
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.sun.net.httpserver.HttpServer
import hosts.RecognitionHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import xc.SharedPrefUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.math.PI
import kotlin.math.sin

/**
 * The audio finder, opened from the library tab's card, against the recognition host's stand-in, which knows two
 * tunes; the microphone hears what the test plays it.
 */
@RunWith(RobolectricTestRunner::class)
class AudioFinderTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var host: HttpServer
    private lateinit var controller: ActivityController<MainActivity>
    private val app get() = RuntimeEnvironment.getApplication()
    private val activity get() = MainActivity.instance

    /** Ten seconds of random notes, a quarter second each, as 16-bit mono samples at 16 kHz. */
    private fun tune(seed: Long): ShortArray {
        // The seed fixes the notes, so tune(n) yields the same samples both for the file and for
        // the microphone; a seed with no file gives a tune the host has no file for.
        val random = Random(seed)
        // Forty notes, one per quarter second, each between 300 and 4799 Hz.
        val notes = IntArray(40) { 300 + random.nextInt(4500) }
        // 160,000 samples make 10 s at 16 kHz, and it / 4000 picks the note, so sample 49,600
        // falls in note 12; the amplitude of 8000 stays well inside the 16-bit range.
        return ShortArray(160_000) { (8000 * sin(2 * PI * notes[it / 4000] * it / 16000)).toInt().toShort() }
    }

    private fun writeWav(name: String, samples: ShortArray) {
        // Two little-endian bytes per sample, as the AudioFormat below declares.
        val bytes = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).also { it.asShortBuffer().put(samples) }.array()
        // 16 kHz, 16-bit, mono, signed, little-endian; the stream length is given in frames, one
        // per sample.
        val sound = AudioInputStream(ByteArrayInputStream(bytes), AudioFormat(16000f, 16, 1, true, false), samples.size.toLong())
        AudioSystem.write(sound, AudioFileFormat.Type.WAVE, File(folder.root, name))
    }

    /** The microphone hears these samples, then silence. */
    private fun hear(samples: ShortArray) = ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // Kept across reads so that each read continues where the last one stopped; past the end,
        // getOrElse gives 0, which is silence.
        var position = 0

        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = samples.getOrElse(position++) { 0 }
            // Every read reports the full size it was asked for, so the recorder never sees a
            // short or failed read.
            return sizeInShorts
        }
    })

    @Before
    fun openTheFinderFromTheLibraryTab() {
        writeWav("Alice - Zebra Dance.wav", tune(1))
        writeWav("Bob - Morning Light.wav", tune(2))
        // The host is started on the folder before the activity, so the finder can reach it from
        // the first tap.
        host = RecognitionHost.start(folder.root)
        goOnline(app)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        click(R.id.btnContinue)
        controller.visible()
        click(R.id.audioFinderLayout)
        // Confirms that the library card led to the finder before any test runs.
        assertEquals(R.id.audioFinderFragment, destination())
    }

    companion object {
        /** The device is on Wi-Fi, with internet. */
        fun goOnline(context: Context) {
            val manager = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // Sets Wi-Fi transport and internet capability on whatever network the manager reports
            // as active.
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }

    @After
    fun stopHost() = host.stop(0)

    private fun destination(): Int {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return navHost.navController.currentDestination!!.id
    }

    private fun click(id: Int) {
        // Searches the whole activity, not only the top fragment, for the view to click.
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Idles the screen until shown() holds, 15 s at most. */
    private fun waitFor(shown: () -> Boolean) {
        // 300 rounds of 100 ms looper time plus 50 ms real sleep; it returns without failing when
        // time runs out, leaving the next assertion to report it.
        for (i in 0 until 300) {
            if (shown()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    @Test
    fun withoutTheMicrophoneTheFinderAsksForItThenTellsWhy() {
        click(R.id.findAudioBtn)
        val asked = shadowOf(activity).lastRequestedPermission
        // The first tap, with the microphone not granted, must request RECORD_AUDIO.
        assertTrue(Manifest.permission.RECORD_AUDIO in asked.requestedPermissions)
        // Refused once: the next tap explains why, in the rationale sheet, and asks nothing more.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        click(R.id.findAudioBtn)
        val sheet = activity.supportFragmentManager.findFragmentByTag("permissionRationaleDialog") as PermissionRationalDialog
        assertTrue(sheet.requireView().findViewById<TextView>(R.id.tvDescription).text.startsWith("Record Audio Permission"))
        // The very same request object shows that the second tap requested nothing new.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
        // Turned: the system makes the sheet again, with the same text.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // The rationale sheet found after recreate is looked up again by its tag in the new
        // activity.
        val again = activity.supportFragmentManager.findFragmentByTag("permissionRationaleDialog") as PermissionRationalDialog
        assertTrue(again.requireView().findViewById<TextView>(R.id.tvDescription).text.startsWith("Record Audio Permission"))
    }

    @Test
    fun aRecordingIsSentAndTheHostsAnswerShownThenSearchedOnTheWeb() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The tune from 3.1 s on, as a microphone would hear it playing.
        hear(tune(1).copyOfRange(49_600, 160_000))
        click(R.id.findAudioBtn)
        val title = activity.findViewById<TextView>(R.id.title)
        // The title view starts out empty, so text there means the host's answer has arrived.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Zebra Dance", title.text.toString())
        assertEquals("Alice", activity.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dataGroup).visibility)
        click(R.id.playBtn)
        assertEquals(R.id.audioFinderWebFragment, destination())
        val page = shadowOf(activity.findViewById<WebView>(R.id.youTubeWebView)).lastLoadedUrl
        // The web page is a video search for the title followed by the artist, with the spaces
        // left unencoded.
        assertEquals("https://www.google.com/search?tbm=vid&q=Zebra Dance Alice", page)
    }

    @Test
    fun aTuneTheHostDoesNotKnowEndsInNothingFound() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Seed 3 matches neither file written in setup.
        hear(tune(3))
        click(R.id.findAudioBtn)
        val notFound = activity.findViewById<View>(R.id.cantFindGroup)
        waitFor { notFound.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, notFound.visibility)
        // With nothing found, the title stays empty.
        assertEquals("", activity.findViewById<TextView>(R.id.title).text.toString())
    }
}
