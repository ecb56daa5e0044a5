/*
 * Forwards one ExoPlayer's events to the music service's PlaybackCallbacks. It keeps
 * service.currentIndex in step with the engine on every song change and tells automatic advances
 * apart from other changes.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import player.PlaybackCallbacks

/** The engine's events, handed to the music service: song changes, play state and the queue's end. */
class PlayerStateListener(private val service: PlaybackCallbacks, private val player: ExoPlayer) : Player.Listener {
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Updated before the service is told of the change, so its handlers read the new index.
        service.currentIndex = player.currentMediaItemIndex
        // Automatic advances and repeats count as moving to the next song. Seeks and playlist
        // changes only refresh the now-playing data.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO || reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            service.onTrackWentToNext()
        } else {
            service.onPlayingMetaChanged()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) = service.onPlayStateChanged()

    override fun onPlaybackStateChanged(playbackState: Int) {
        // STATE_ENDED is the only playback state passed on; it comes once the queue has run out.
        if (playbackState == Player.STATE_ENDED) service.onTrackEnded()
    }
}
