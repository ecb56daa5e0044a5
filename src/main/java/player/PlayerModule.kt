/*
 * Supplies dependencies: the application context taken from ApplicationContextModule, and an
 * ExoPlayer built with the given audio attributes.
 */
package player

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/**
 * Provides the application context and the service's player, built for music with audio focus.
 */
object PlayerModule {
    @JvmStatic
    fun provideContext(module: ApplicationContextModule): Context =
        ApplicationContextModule_ProvideContextFactory.provideContext(module)

    /**
     * Passing true lets the player manage audio focus itself, and the noisy-audio flag makes it
     * pause when output becomes noisy, such as when headphones are unplugged.
     */
    @JvmStatic
    fun provideExoPlayer(context: Context, audioAttributes: AudioAttributes): ExoPlayer =
        ExoPlayer.Builder(context).setAudioAttributes(audioAttributes, true).setHandleAudioBecomingNoisy(true).build()
}
