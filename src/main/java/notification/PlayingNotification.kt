/*
 * Builds MusicService's media notification from the last song passed to updateMetadata. Each
 * button is a PendingIntent that starts MusicService with an action made of a fixed prefix plus a
 * suffix, so the service's start handling decides what a tap does. build reads the current song
 * and the actions array each time it runs, so a caller sets the song through updateMetadata and
 * can then build inside the onUpdated callback.
 */
package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity

/**
 * The music service's playing notification: the song, and previous, play/pause (slot 1), next
 * and quit, each sent to the service as its start action.
 */
class PlayingNotification(private val service: MusicService, private val token: MediaSessionCompat.Token) {
    /**
     * Starts as Song.EMPTY, so a build made before any updateMetadata shows that song's title and
     * artist.
     */
    private var song = Song.EMPTY

    /**
     * The request code is the action name's hashCode, so equal names give the same PendingIntent.
     * Both play and pause use "togglepause" and so share one. FLAG_IMMUTABLE keeps the receiver
     * from filling in the intent.
     */
    private fun action(icon: Int, title: Int, action: String) = NotificationCompat.Action(
        icon,
        service.getString(title),
        PendingIntent.getService(
            service, action.hashCode(),
            Intent(service, MusicService::class.java).setAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.$action"),
            PendingIntent.FLAG_IMMUTABLE
        )
    )

    /**
     * Both states send the same togglepause action; only the icon and the label differ.
     */
    fun playPauseAction(isPlaying: Boolean) =
        if (isPlaying) action(R.drawable.pause_icon, R.string.action_pause, "togglepause")
        else action(R.drawable.play_icon, R.string.action_play, "togglepause")

    /**
     * Built once, with the play variant in slot 1. build adds the actions in array order, so
     * previous, play/pause and next are indexes 0, 1 and 2 for the compact view, and showing pause
     * means replacing element 1.
     */
    val actions = arrayOf(
        action(R.drawable.previous_icon, R.string.action_previous, "rewind"),
        playPauseAction(false),
        action(R.drawable.next_icon, R.string.action_next, "skip"),
        action(R.drawable.close_icon, R.string.action_quit, "quitservice"),
    )

    /**
     * Stores the song before calling onUpdated, so a build made inside the callback already shows
     * it.
     */
    fun updateMetadata(song: Song, onUpdated: () -> Unit) {
        this.song = song
        onUpdated()
    }

    /**
     * setOnlyAlertOnce lets a rebuilt notification with the same id update silently after its
     * first alert. The content tap opens MainActivity with SINGLE_TOP, which reuses an instance
     * already at the top of its task.
     */
    fun build(): Notification = NotificationCompat.Builder(service, MusicService.PLAYING_NOTIFICATION_CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_music)
        .setContentTitle(song.title)
        .setContentText(song.artistName)
        .setContentIntent(
            PendingIntent.getActivity(
                service, 0, Intent(service, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setOnlyAlertOnce(true)
        .also { builder -> actions.forEach { builder.addAction(it) } }
        .setStyle(MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
        .build()
}
