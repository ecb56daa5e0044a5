package sd

import android.content.Context
import config.PreferenceStore

/** Reads the app's settings ("Musicplayer"). */
object Savevalue {
    /**
     * Each call builds a new PreferenceStore over the same settings.
     */
    fun getInt(context: Context, key: String): Int = PreferenceStore(context).getInt(key)
}
