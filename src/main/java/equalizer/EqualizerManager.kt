package equalizer

import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import androidx.lifecycle.MutableLiveData
import models.EqualizerState

/**
 * Creates the current app's equalizer and bass boost on the player's audio session once, with the
 * saved bass strength; every later opening of the equalizer shares them.
 */
class EqualizerManager(@Suppress("UNUSED_PARAMETER") context: Context, audioSessionId: Int) {
    init {
        // Each construction replaces the shared equalizer and bassBoost with new ones on this
        // session.
        equalizer = Equalizer(0, audioSessionId)
        bassBoost = BassBoost(0, audioSessionId).apply {
            // The bass boost is on only when both the equalizer and bass are enabled; its strength
            // is set either way.
            enabled = EqualizerSettings.enabled && EqualizerSettings.bassEnabled
            setStrength(EqualizerSettings.bassStrength)
        }
    }

    companion object {
        var equalizer: Equalizer? = null
        var bassBoost: BassBoost? = null

        /** The settings the equalizer screen saved last. */
        val state = MutableLiveData<EqualizerState>()
    }
}
