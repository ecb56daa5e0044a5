/*
 * Builds a lock-screen view of the current song: title, artist, spinning album art, a
 * palette-tinted background, a live clock and date, and previous, play/pause and next buttons that
 * drive PlayerManager. The fragment registers itself with LockScreenActivity as a
 * PlayerStateListener in onViewCreated and unregisters in onDestroy. The song, time and play-state
 * callbacks then refresh the views. A main-looper Handler ticks the clock from onResume until
 * onPause. Most view access goes through binding!!, so those paths must run only while the view
 * exists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.lockScreen

import android.content.ContentUris
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import ic.ClickHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.LockScreenActivity
import databinding.FragmentLockScreenBinding
import com.pelnotra.mp3playerfree.audioplayerapp.utils.logD
import im.animateClick
import java.util.Date
import listeners.PlayerStateListener
import palette.ViewBackgroundCallback
import pc.PlayerManager
import player.getBitmap
import xc.SharedPrefUtils

class LockScreenFragment : Fragment(), PlayerStateListener {

    /**
     * Both are recreated on every onResume. onPause relies on onResume having run first.
     */
    private lateinit var timeHandler: Handler
    private lateinit var timeTask: Runnable
    /**
     * The lazy delegate defers requireContext to first use, when the fragment is attached.
     */
    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }
    private var binding: FragmentLockScreenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val binding = FragmentLockScreenBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (LockScreenActivity.instance ?: LockScreenActivity()).register(this)

        binding!!.apply {

            // A TextView runs its marquee only while selected, when its layout uses marquee
            // ellipsizing, so long titles can scroll.
            tvSongTitle.isSelected = true
            tvArtistName.isSelected = true

            ClickHelper.setClickListener(ivPreviousButton, "lock screen previous btn") {
                // Each button clears the pending-playback flag before it acts.
                PlayerManager.setPlaybackPending(false)
                // Any null in the chain of service, session helper, controller or
                // transportControls turns this into a no-op.
                PlayerManager.musicService?.mediaSessionHelper2?.controller?.transportControls?.skipToPrevious()
            }

            ClickHelper.setClickListener(ivPlayPauseButton, "lock screen play pause btn") {
                PlayerManager.setPlaybackPending(false)
                if (PlayerManager.isPlaying()) {
                    PlayerManager.pause()
                } else {
                    PlayerManager.play()
                }
                ivPlayPauseButton.animateClick()
            }

            ClickHelper.setClickListener(ivNextButton, "lock screen next btn") {
                PlayerManager.setPlaybackPending(false)
                PlayerManager.next()
            }

            // The pivot of 0.5 relative to itself spins the art around its centre, one full turn
            // every 12 seconds, repeating forever at a constant speed.
            val rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = 12000L
                repeatCount = Animation.INFINITE
                fillAfter = false
                // With every fill flag off, no rotation is kept before the animation starts or
                // after it ends.
                isFillEnabled = false
                fillBefore = false
                interpolator = LinearInterpolator()
            }

            this.ivSongArt.startAnimation(rotateAnimation)

            val textView = binding!!.tvSlideHandler

            textView.apply {

                // The handler text starts 100 px lower and fully transparent, then slides up and
                // fades in over 1.5 seconds.
                translationY = 100f
                alpha = 0f

                animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(1500)
                    .start()

            }
        }
    }

    override fun onResume() {
        super.onResume()
        logD("onResume LockScreenFragment = called")
        timeHandler = Handler(Looper.getMainLooper())
        // Refreshes the clock and date every second until paused
        timeTask = Runnable {
            binding?.apply {
                val now = Date()
                tvTime.text = DateFormat.getTimeFormat(requireContext()).format(now)
                tvDate.text = DateFormat.getLongDateFormat(requireContext()).format(now)
            }
            // The task reposts itself, so the clock updates once a second. binding?. skips the
            // update once the view is gone.
            timeHandler.postDelayed(timeTask, 1000L)
        }
        // A zero delay shows the time at once instead of after the first second.
        timeHandler.postDelayed(timeTask, 0L)
    }

    override fun onPause() {
        // A null token removes every pending callback and message, which stops the reposting loop.
        timeHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    /**
     * Refreshing here and in onStart shows the correct state before any player event arrives.
     */
    override fun onServiceConnected() {
        updatePlayPauseIcon()
        updateSongInfo()
    }

    override fun onStart() {
        super.onStart()
        updatePlayPauseIcon()
        updateSongInfo()
    }

    private fun updatePlayPauseIcon() {
        if (PlayerManager.isPlaying()) {
            binding!!.ivPlayPauseButton.setImageResource(R.drawable.pause_state)
        } else {
            binding!!.ivPlayPauseButton.setImageResource(R.drawable.play_state)
        }
    }

    private fun updatePlayPauseIconWithFade() {

        // The stored value is divided by 1000, so the default of 500 becomes 0.5. The icon changes
        // only when the result is above zero, so a stored 0 leaves the icon unchanged on a
        // play-state change.
        val xFadeTime = sharedPrefUtils.prefs.getFloat(
            "audio_fade_duration",
            500f
        ) / 1000

        if (xFadeTime > 0) {
            if (PlayerManager.isPlaying()) {
                binding!!.ivPlayPauseButton.setImageResource(R.drawable.pause_state)
            } else {
                binding!!.ivPlayPauseButton.setImageResource(R.drawable.play_state)
            }
        }
    }

    private fun updateSongInfo() {

        binding!!.apply {

            val song = PlayerManager.currentSong()

            tvSongTitle.text = song.title
            tvArtistName.text = song.artistName

            val uri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                PlayerManager.currentSong().albumId
            )

            // Glide shows the placeholder while loading, then cross-fades to the art over 300 ms.
            Glide.with(requireContext())
                .load(uri)
                .transition(
                    DrawableTransitionOptions
                        .withCrossFade(
                            DrawableCrossFadeFactory.Builder(300).build()
                        )
                )
                .placeholder(R.drawable.song_placeholder)
                .into(ivSongArt)

            val currentActivity = activity
            if (currentActivity is LockScreenActivity) {
                val albumArtUri = ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"),
                    PlayerManager.currentSong().albumId
                )
                // When no bitmap comes back, the background falls back to dialogBgColor. Otherwise
                // Palette generates colours from the art and hands them to a
                // ViewBackgroundCallback built on lockScreenBg.
                val artBitmap = currentActivity.getBitmap(albumArtUri)
                if (artBitmap != null) {
                    val bgCallback = ViewBackgroundCallback(lockScreenBg)
                    Palette.from(artBitmap).generate(bgCallback)
                } else {
                    lockScreenBg.setBackgroundColor(
                        ContextCompat.getColor(
                            currentActivity,
                            R.color.dialogBgColor
                        )
                    )
                }
            }
        }
    }

    override fun onSongChanged() {
        updateSongInfo()
    }

    /**
     * Each time tick also re-syncs the play/pause icon, so the icon tracks the player even if a
     * state event is missed.
     */
    override fun onTimeUpdate() {
        updatePlayPauseIcon()
    }

    override fun onQueueChanged() {
    }

    override fun onPlaybackPrepared() {
    }

    override fun onSeekChanged() {
    }

    override fun onPlayStateChanged() {
        updatePlayPauseIconWithFade()
    }

    override fun onShuffleChanged() {
    }

    override fun onRepeatChanged() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is also cleared here, after the onDestroyView clear, before unregistering
        // from the activity.
        binding = null
        (LockScreenActivity.instance ?: LockScreenActivity()).unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
