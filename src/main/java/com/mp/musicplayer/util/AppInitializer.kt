package com.mp.musicplayer.util

import android.content.Context
import com.mp.musicplayer.room.MusicDatabase

/**
 * Start-up work of the app's own: opens the music database once, so the screens find it ready.
 */
class AppInitializer(context: Context) {
    /**
     * Called for its side effect only; the returned database is not kept here.
     */
    init {
        MusicDatabase.getInstance(context)
    }
}
