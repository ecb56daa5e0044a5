package pc

import android.app.Service
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import xc.SharedPrefUtils

/** The player's settings that the other settings screen shows, and the queue the lists open. */
object PlayerManager {
    /** The music service once bound; none is bound yet. */
    var musicService: Service? = null
    val isServiceConnected get() = musicService != null
    val isServiceRunning get() = musicService != null

    /** Song taps since the last song interstitial. */
    var adCounter = 1

    /** 1 once a song interstitial made an impression; null before any. */
    private var adImpressionState: Int? = null
    fun getAdImpressionState() = adImpressionState

    private var queue = listOf<Song>()
    private var position = -1

    fun currentSong() = queue.getOrNull(position) ?: Song.EMPTY

    /** Makes songs the queue at startPosition; the music service (not yet bound) plays it. */
    @Suppress("UNUSED_PARAMETER")
    fun openQueue(startPosition: Int, songs: List<Song>, startPlaying: Boolean) {
        queue = songs.toList()
        position = startPosition
    }

    private val prefs get() = SharedPrefUtils.getInstance(MyApp.appContext!!)

    fun isRememberLastTab() = prefs.sharedPreferences.getBoolean("remember_last_tab", true)
    fun setRememberLastTab(remember: Boolean) = prefs.putBoolean("remember_last_tab", remember)
    fun setRememberLastAudio(remember: Boolean) = prefs.putBoolean("remember_last_audio", remember)
    fun isLockScreenPlayer() = prefs.sharedPreferences.getBoolean("lock_screen_player", false)
    fun setLockScreenPlayer(enabled: Boolean) = prefs.putBoolean("lock_screen_player", enabled)

    // The library tiles' queue calls (added for them; the music service takes over playback later).
    var songClickCount by ::adCounter
    var clickCount by ::adCounter
    fun playQueue(startPosition: Int, songs: List<Song>, startPlaying: Boolean) = openQueue(startPosition, songs, startPlaying)

    /** The song alone becomes the queue. */
    fun changeQueue(song: Song) = openQueue(0, listOf(song), false)
    fun setCurrentSong(song: Song) = changeQueue(song)

    /** Plays the queue opened last. */
    fun play() = openQueue(position, queue, true)
    fun isReady() = isServiceConnected

    /** The home tab shown; 0 is the library. */
    fun getCurrentScreen() = HomeFragment.instance.binding?.viewPager?.currentItem ?: 0

    /** The song playing (the lyrics screen reads it). */
    val currentSong get() = currentSong()
}
