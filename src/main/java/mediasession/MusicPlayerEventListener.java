package mediasession;

import com.google.android.exoplayer2.Player;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

public final class MusicPlayerEventListener implements Player.Listener {

    public final MusicService service;

    public MusicPlayerEventListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When paused while ready, the service leaves foreground but keeps its notification so
        // playback can be resumed from it; the cleared flag lets the next ongoing notification
        // bring it back to foreground.
        if (playbackState == Player.STATE_READY && !playWhenReady) {
            service.stopForeground(false);
            service.isForeground = false;
        }
    }


}
