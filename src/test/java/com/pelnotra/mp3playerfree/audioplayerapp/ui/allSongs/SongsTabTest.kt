package com.pelnotra.mp3playerfree.audioplayerapp.ui.allSongs

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

/** The home screen's songs tab, on a media folder of three songs, from MainActivity's launch. */
@RunWith(RobolectricTestRunner::class)
class SongsTabTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun songList(): RecyclerView {
        val app = RuntimeEnvironment.getApplication()
        listOf("Zebra Dance", "Blue River", "Morning Light").forEach { folder.newFile("$it.mp3") }
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.root.absolutePath)
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        SharedPrefUtils.getInstance(app).setBoolean("FIRST_TIME", false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        MainActivity.instance.findViewById<TextView>(R.id.btnContinue).performClick()
        controller.visible()
        val list = { MainActivity.instance.findViewById<RecyclerView?>(R.id.rvAllSongs) }
        for (i in 0 until 100) {
            if ((list()?.adapter?.itemCount ?: 0) > 0) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return list()!!.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
    }

    private fun RecyclerView.titles() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvSongTitle).text.toString() }

    @Test
    fun songsTabListsTheMediaFolderSongsAndATapQueuesThem() {
        val list = songList()
        assertEquals(listOf("Blue River", "Morning Light", "Zebra Dance"), list.titles())
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Morning Light", PlayerManager.currentSong().title)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, MainActivity.instance.playerSheetBehavior.state)
    }
}
