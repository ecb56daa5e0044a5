package prefs

import android.content.Context
import config.PreferenceStore

/** The equalizer's settings in the app's preferences ("Musicplayer"); a missing key reads as false or 0. */
object Prefs {
    /**
     * A new PreferenceStore on each call; the preferences are read directly.
     */
    fun getBoolean(context: Context, key: String): Boolean = PreferenceStore(context).preferences.getBoolean(key, false)

    fun getInt(context: Context, key: String): Int = PreferenceStore(context).getInt(key)

    fun putBoolean(context: Context, key: String, value: Boolean) = PreferenceStore(context).putBoolean(key, value)

    /**
     * value comes first here, unlike in putBoolean.
     */
    fun putInt(value: Int, context: Context, key: String) = PreferenceStore(context).putInt(key, value)
}
