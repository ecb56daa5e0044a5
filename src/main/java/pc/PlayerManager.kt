package pc

import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService
import xc.SharedPrefUtils

/** The screens' hold on the music service (its queue and controls) and the player's settings. */
object PlayerManager {
    /** The music service once MainActivity has bound it. */
    var musicService: MusicService? = null
    val isServiceConnected get() = musicService != null
    val isServiceRunning get() = musicService != null

    /** Song taps since the last song interstitial. */
    var adCounter = 1

    /** 1 once a song interstitial made an impression; null before any. */
    private var adImpressionState: Int? = null
    fun getAdImpressionState() = adImpressionState
    fun setAdImpressionState(state: Int) {
        adImpressionState = state
    }

    /** A queue opened before the service was bound; the service takes it once bound. */
    private var queue = arrayListOf<Song>()
    private var position = -1
    private var startPlaying = false

    /** Cleared by each player control; a flag of the user's last action. */
    private var userActive = false
    fun setUserActive(active: Boolean) {
        userActive = active
    }

    fun setPlaybackPending(pending: Boolean) = setUserActive(pending)

    /**
     * Falls back to the pending queue, then to Song.EMPTY, so it never returns null. A position of
     * -1 gives Song.EMPTY.
     */
    fun currentSong() = musicService?.getCurrentSong() ?: queue.getOrNull(position) ?: Song.EMPTY
    val currentSong get() = currentSong()

    /** Makes songs the queue at startPosition in the music service, or keeps it until the service is bound. */
    fun openQueue(startPosition: Int, songs: List<Song>, startPlaying: Boolean) {
        // A copy, so the caller's later changes to its list do not alter the pending queue.
        queue = ArrayList(songs)
        position = startPosition
        this.startPlaying = startPlaying
        // With no service yet this only stores the queue; onServiceConnected hands it on.
        musicService?.openQueue(startPosition, songs, startPlaying)
    }

    fun playQueue(startPosition: Int, songs: List<Song>?, startPlaying: Boolean) = openQueue(startPosition, songs.orEmpty(), startPlaying)

    /** The service was bound: it takes a queue opened before. */
    fun onServiceConnected(service: MusicService) {
        musicService = service
        // Handed on only when the service has no queue of its own, so a queue it already holds is
        // kept.
        if (service.songQueue.isEmpty() && queue.isNotEmpty()) service.openQueue(position, queue, startPlaying)
    }

    fun songQueue(): List<Song> = musicService?.songQueue ?: queue
    /**
     * A copy: the caller's changes do not reach the service's queue.
     */
    fun getQueue(): List<Song> = ArrayList(songQueue())
    fun currentIndex() = musicService?.currentIndex ?: position
    fun getCurrentIndex() = currentIndex()
    fun isPlaying() = musicService?.isPlaying() == true
    fun isPlayerReady() = musicService?.getPlayer() != null

    fun play() = musicService?.play()
    fun resume() = play()
    fun pause() = musicService?.pausePlayback()
    fun skipNext() = musicService?.skip()
    fun next() = skipNext()
    fun previous() = musicService?.getPlayer()?.engine()?.seekToPrevious()
    fun seekTo(position: Long) = musicService?.getPlayer()?.seek(position)
    /**
     * 0 while unbound or with no player.
     */
    fun audioSessionId() = musicService?.getPlayer()?.audioSessionId() ?: 0

    /** 0 off, 1 repeat one, 2 repeat all (the engine's modes). */
    fun repeatMode() = musicService?.getPlayer()?.engine()?.repeatMode ?: 0

    fun toggleRepeatMode() {
        val service = musicService ?: return
        // Cycles 0, 1, 2, 0: from 2, (2 + 1) % 3 = 0, off.
        service.getPlayer()?.setRepeatMode((repeatMode() + 1) % 3)
        service.broadcastAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.repeatmodechanged")
    }

    fun isShuffleOn() = musicService?.isShuffleModeEnabled() == true

    /** The player's sleep timer was set; the player screen follows it. */
    fun setSleepTimerEnabled(enabled: Boolean) {
        com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment.instance?.sleepTimerActive?.value = enabled
    }

    /** Adds song at the end of the queue. */
    fun addToQueue(song: Song): Boolean {
        // False with no service. Unlike openQueue, nothing is kept for later.
        val service = musicService ?: return false
        service.songQueue.add(song)
        // The queue list and the engine's items change together, so their indices stay aligned.
        service.getPlayer()?.engine()?.addMediaItem(MusicService.buildMediaItem(song))
        service.broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
        return true
    }

    /** Puts song right after the current one. */
    fun isQueuedNext(song: Song): Boolean {
        val service = musicService ?: return false
        // Keeps the index in range: a current index of -1 gives 0, and index 4 in a queue of 3
        // becomes 3, the end.
        val index = (service.currentIndex + 1).coerceIn(0, service.songQueue.size)
        service.songQueue.add(index, song)
        service.getPlayer()?.engine()?.addMediaItem(index, MusicService.buildMediaItem(song))
        service.broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
        return true
    }

    fun playNext(song: Song) = isQueuedNext(song)

    /** Moves a queue entry; the current song stays current. */
    fun moveSong(from: Int, to: Int) {
        val service = musicService ?: return
        // An index outside the queue does nothing.
        if (from !in service.songQueue.indices || to !in service.songQueue.indices) return
        // removeAt runs first, so to counts in the list without the moved song, the same as the
        // engine's moveMediaItem.
        service.songQueue.add(to, service.songQueue.removeAt(from))
        service.getPlayer()?.engine()?.moveMediaItem(from, to)
        // The engine knows where the playing item went; with no engine the old index stays.
        service.currentIndex = service.getPlayer()?.engine()?.currentMediaItemIndex ?: service.currentIndex
        service.broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
    }

    fun removeSong(song: Song) {
        val service = musicService ?: return
        service.removeSong(song)
        service.broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
    }

    // The same calls under the names other screens give them.
    fun playSongs(startPosition: Int, songs: List<Song>, startPlaying: Boolean) = openQueue(startPosition, songs, startPlaying)
    /**
     * Replaces the whole queue with this one song and does not start it.
     */
    fun changeQueue(song: Song) = openQueue(0, listOf(song), false)
    fun setCurrentSong(song: Song) = changeQueue(song)
    fun startPlayback() = play()
    fun nextSong() = skipNext()
    fun getPosition() = currentIndex()
    fun getPlayingQueue() = songQueue()
    /**
     * Compares ids only.
     */
    fun isSameSong(song: Song) = currentSong().id == song.id
    fun isConnected() = isServiceConnected
    fun isReady() = isServiceConnected
    fun cycleRepeatMode() = toggleRepeatMode()
    val isShuffleEnabled get() = isShuffleOn()

    fun setShuffleEnabled(enabled: Boolean) {
        val service = musicService ?: return
        service.getPlayer()?.setShuffleModeOn(enabled)
        service.broadcastAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.shufflemodechanged")
    }

    fun enqueue(song: Song) = addToQueue(song)
    /**
     * all stops at the first failure. An empty list gives false and adds nothing.
     */
    fun addToQueue(songs: List<Song>) = songs.isNotEmpty() && songs.all { addToQueue(it) }
    fun removeSongsFromQueue(songs: List<Song>) = songs.forEach { removeSong(it) }

    /**
     * Both do nothing until the YouTube player is ready and has set mediaController.
     */
    fun pauseYouTube() = musicService?.mediaController?.pause()
    fun playYouTube() = musicService?.mediaController?.play()

    /**
     * Throws while MyApp.appContext is null.
     */
    private val prefs get() = SharedPrefUtils.getInstance(MyApp.appContext!!)

    /**
     * Remembering the last tab defaults to on; the lock screen player below defaults to off.
     */
    fun isRememberLastTab() = prefs.sharedPreferences.getBoolean("remember_last_tab", true)
    fun setRememberLastTab(remember: Boolean) = prefs.putBoolean("remember_last_tab", remember)
    fun setRememberLastAudio(remember: Boolean) = prefs.putBoolean("remember_last_audio", remember)
    fun isLockScreenPlayer() = prefs.sharedPreferences.getBoolean("lock_screen_player", false)
    fun setLockScreenPlayer(enabled: Boolean) = prefs.putBoolean("lock_screen_player", enabled)

    // The library tiles' click counters.
    var songClickCount by ::adCounter
    var clickCount by ::adCounter
    var counter by ::adCounter

    /** The home tab shown; 0 is the library. */
    fun getCurrentScreen() = HomeFragment.instance.binding?.viewPager?.currentItem ?: 0

    /**
     * Ads are asked for only once the service is bound.
     */
    fun shouldShowAd() = isServiceConnected

    /** Adds the songs among items at the queue's end; true when there were any. */
    fun isValidSongList(items: List<Any>) = addToQueue(items.filterIsInstance<Song>())

    // The album, artist and search screens' names for the same members.
    var playCount by ::adCounter
    var queueCounter by ::adCounter
    fun isServiceBound() = isServiceConnected
    fun getRepeatMode() = repeatMode()
    fun playSong(song: Song) = changeQueue(song)
    fun hasActiveQueue() = songQueue().isNotEmpty()
    fun setShuffle(enabled: Boolean) = setShuffleEnabled(enabled)

    /** The detail screens' repeat button turns shuffle off before it cycles the repeat mode. */
    fun setRepeatFlag(enabled: Boolean) = setShuffleEnabled(enabled)
}
