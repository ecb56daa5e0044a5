package com.mp.musicplayer.util

import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer

/** Creates the equalizer and bass boost on the player's audio session once; every later opening shares them. */
class SharedEqualizer(context: Context, audioSessionId: Int) {
    init {
        // Priority 0. The effects are created only while a field is null, so a later
        // audioSessionId is not used until that field is null again.
        if (equalizer == null) equalizer = Equalizer(0, audioSessionId)
        if (bassBoost == null) bassBoost = BassBoost(0, audioSessionId)
    }

    companion object {
        var equalizer: Equalizer? = null
        var bassBoost: BassBoost? = null
    }
}
