/*
 * Shows a compact now-playing bar with title, artist, album art, a progress bar, a play/pause
 * toggle and a favorite toggle for the song PlayerManager reports as current. The fragment
 * registers itself with AnalyticsLogger when its view is created and unregisters when the view is
 * destroyed. Playback callbacks such as onSongUpdated, onPlayStateChanged and onProgressChanged
 * refresh the matching views. The binding field exists only between onCreateView and
 * onDestroyView, and most update methods dereference it with !!, so they must run inside that
 * window. Favorite state is read and written through the activity-scoped LibraryViewModel on the
 * IO dispatcher, and view writes switch back to the main thread.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ic.ClickHelper
import com.bumptech.glide.DebugLogger
import com.bumptech.glide.Glide
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.FragmentAddSongsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.PlaybackListener
import pc.AnalyticsLogger
import pc.PlayerManager
import core.ProgressViewUpdateHelper
import core.ServiceConnectionListener
import touch.HeavyThrottleTouchListener
import util.CollectionUtils

@SuppressLint("UnsafeOptInUsageError")
class MiniPlayerFragment : BaseFragment(), PlaybackListener, ServiceConnectionListener {

    // ===== Fields =====
    private var binding: FragmentAddSongsBinding? = null
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Created in onViewCreated, so onResume and onPause rely on the view having been created
     * first; it is started on resume and its message 1 is removed on pause.
     */
    private lateinit var progressViewUpdateHelper: ProgressViewUpdateHelper
    override fun onFadeDurationChanged() {
        // The stored value is divided by 1000 only for the sign check, so any positive value
        // enables the icon swap; the default of 500 gives 0.5, and the branch runs.
        val fadeEnabled = prefs().sharedPreferences.getFloat("audio_fade_duration", 500f) / 1000f > 0f

        if (fadeEnabled) {
            if (PlayerManager.isPlaying()) {
                binding!!.ivMiniPlayerPlayPauseButton.setImageResource(R.drawable.play_icon)
            } else {
                binding!!.ivMiniPlayerPlayPauseButton.setImageResource(R.drawable.pause_icon)
            }
        }
    }

    override fun onSongChanged() {
    }

    override fun onPlaybackPaused() {

    }

    fun updateIsFavorite() {
        // The song and its favorite flag are both read on the IO dispatcher, so the result
        // reflects whichever song is current when the coroutine runs.
        lifecycleScope.launch(Dispatchers.IO) {
            val song = PlayerManager.currentSong()
            val isFavorite = libraryViewModel.isSongFavorite(song.id)
            withContext(Dispatchers.Main) {
                // The view may already be destroyed when the lookup returns.
                binding?.ivFavBtn?.isSelected = isFavorite
            }
        }
    }

    fun updatePlayPauseIcon() {
        if (PlayerManager.isPlaying()) {
            binding!!.ivMiniPlayerPlayPauseButton.setImageResource(R.drawable.pause_icon)
        } else {
            binding!!.ivMiniPlayerPlayPauseButton.setImageResource(R.drawable.play_icon)
        }
    }

    fun updateSongInfo() {
        // Returns quietly when the fragment has no activity, and does nothing when the host is not
        // MainActivity.
        val activity = activity ?: return
        if (activity is MainActivity) {
            val currentSong = PlayerManager.currentSong()

            binding!!.tvSongTitle.text = currentSong.title

            binding!!.tvArtistName.text = currentSong.artistName

            val artworkUri = Uri.parse("content://media/external/audio/albumart")
            val uri = ContentUris.withAppendedId(artworkUri, currentSong.albumId)

            Glide.with(activity)
                .load(uri)
                .placeholder(R.drawable.song_placeholder)
                .into(binding!!.ivAlbumArt)
        }
    }

    // ===== Playback Listener Callbacks =====

    override fun onSongUpdated() {
        // A new song needs its text and artwork and a fresh favorite lookup, since favorite state
        // is kept per song id.
        updateSongInfo()
        updateIsFavorite()
    }

    override fun onProgressChanged(position: Long, duration: Long) {
        // The max is reset to the duration on every call, so the fill shows position over
        // duration; both Long values are narrowed to Int.
        binding!!.pbSongProgressBar.apply {
            max = duration.toInt()
            progress = position.toInt()
        }
    }

    override fun onPlaybackStopped() {

    }

    // ===== Fragment Lifecycle =====

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddSongsBinding.inflate(inflater, container)
        AnalyticsLogger.logEvent("mini player frag on create view")
        AnalyticsLogger.setScreenName("mini player fragment")

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it leaves the fragment holding no destroyed views; later callbacks that use
        // binding!! would throw, which is why several of them check visibility first.
        binding = null
        AnalyticsLogger.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with start() in onResume, so progress updates stop while the fragment is not
        // resumed.
        progressViewUpdateHelper.removeMessages(1)
    }
    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume ${MiniPlayerFragment::class.java.simpleName} = called")
        progressViewUpdateHelper.start()
    }
    override fun onServiceConnected() {
        // Skips the refresh when the fragment is hidden, detached or being removed, because the
        // update methods need a live view.
        if (!isVisible || isDetached || isRemoving) return
        updatePlayPauseIcon()
        updateIsFavorite()
        updateSongInfo()

    }

    override fun onStart() {
        super.onStart()
        // Same guard as onServiceConnected, for when the fragment starts while not shown.
        if (!isVisible || isDetached || isRemoving){
            return
        }
        updatePlayPauseIcon()
        updateIsFavorite()
        DebugLogger.debugLog(this, "onStart")
        updateSongInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Undone in onDestroyView, so the registration lasts exactly as long as the binding.
        AnalyticsLogger.getInstance().register(this)
        progressViewUpdateHelper = ProgressViewUpdateHelper(this)
        val durationBar = binding!!.pbSongProgressBar
        val fullColor = ContextCompat.getColor(requireActivity(), R.color.white)
        durationBar.setIndicatorColor(fullColor)

        val alpha = (0.2f * 255).toInt().coerceIn(0, 255)
        // Keeps white's RGB and replaces its alpha: 0.2 × 255 = 51 (0x33), so 0xFFFFFFFF becomes
        // 0x33FFFFFF, a faint track behind the solid indicator.
        val transparent = (alpha shl 24) or (fullColor and 0x00FFFFFF)

        durationBar.setTrackColor(transparent)
        ClickHelper.setOnSafeClickListener(binding!!.ivMiniPlayerPlayPauseButton, tag = "mini player play pause btn") {
            if (PlayerManager.isPlaying()) {
                PlayerManager.pause()
            } else {
                PlayerManager.play()
            }
        }

        ClickHelper.setOnSafeClickListener(binding!!.ivFavBtn, tag = "mini player frag fav btn") {
            // Captured on the main thread at click time, so the toggle applies to this song even
            // if playback moves on before the IO work finishes.
            val song = PlayerManager.currentSong()
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val playlistEntity = libraryViewModel.getPlaylistEntity()
                    // Removes or adds depending on the song's current favorite state, using an
                    // entity built from the song and the playlist id that getPlaylistEntity
                    // returns.
                    if (libraryViewModel.isSongFavorite(song.id)) {
                        libraryViewModel.removeFromPlaylist(CollectionUtils.songEntityFor(song, playlistEntity.playListId))

                    } else {
                        libraryViewModel.addToPlaylist(listOf(CollectionUtils.songEntityFor(song, playlistEntity.playListId)))
                    }
                    // Reloads playlists, then sends a broadcast with a custom action from
                    // MainActivity so components listening for it can pick up the change.
                    libraryViewModel.reload(reloadType = ReloadType.Playlists)
                    val hostActivity = activity
                    if (hostActivity is MainActivity) {
                        val broadcastIntent = Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged")
                        hostActivity.sendBroadcast(broadcastIntent)
                    }
                } catch (e: Exception) {
                }
            }
        }

        ClickHelper.setOnSafeClickListener(binding!!.root, tag = "mini player frag click") {
                // A tap anywhere on the bar asks the AnalyticsLogger instance to expand the
                // player.
                AnalyticsLogger.getInstance().expandPlayer()

        }

        // Installs HeavyThrottleTouchListener on the fragment's root view, then fills every view
        // once the click handlers are in place.
        this.view?.setOnTouchListener(HeavyThrottleTouchListener(requireContext()))
        updatePlayPauseIcon()
        updateIsFavorite()
        updateSongInfo()
        DebugLogger.debugLog(this, "onViewCreated")
    }

    override fun onPlaylistChanged() {
        // A playlist change can alter whether the current song is a favorite, so only that flag is
        // refreshed.
        updateIsFavorite()
    }

    override fun onPlayStateChanged() {
        // Ignores play-state changes while the fragment is not shown, since updatePlayPauseIcon
        // dereferences binding.
        if (!isVisible || isDetached || isRemoving){
            return
        }
        updatePlayPauseIcon()
    }



    override fun onQueueChanged() {
        // As with playlist changes, only the favorite flag is refreshed here.
        updateIsFavorite()
    }

    companion object {
        const val REQUEST_CODE = 0

    }
}
