package music;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;

/**
 * Injection entry point that the service component implements for MusicService.
 */
public interface ServiceInjector {
    /**
     * This fills MusicService's injected fields, so it must run before any of them is read.
     */
    void injectMusicService(MusicService musicService);
}
