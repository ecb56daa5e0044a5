package config

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in the "Musicplayer" preferences.
 */
class PreferenceStore(context: Context) {
    @JvmField val preferences: SharedPreferences = context.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)

    /**
     * A key never written reads as 0.
     */
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * apply() writes to disk in the background; a read right after already sees the new value.
     */
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun put(key: String, value: Int) = putInt(key, value)

    /** The saved sort order: "t" title, "a" artist or "r" recent; empty (no sorting) until the user picks one. */
    fun load(): String? = preferences.getString("sort", "")

    fun save(value: String) = preferences.edit().putString("sort", value).apply()

    /**
     * Never null: a missing value gives "", which means no sorting.
     */
    fun getSortOrder(): String = load() ?: ""

    fun setSortOrder(value: String) = save(value)

    /**
     * Keys are case-sensitive. Shuffle reads "shuffle" and repeat reads "Repeat"; both default to
     * false.
     */
    fun isShuffleEnabled(key: String = "shuffle"): Boolean = preferences.getBoolean(key, false)

    fun putShuffleState(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun isShuffleOn(): Boolean = isShuffleEnabled()

    /**
     * The key is chosen by the caller, but isRepeat reads only "Repeat".
     */
    fun putRepeatState(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun isShuffleSaved(key: String = "shuffle"): Boolean = isShuffleEnabled(key)

    val isShuffle: Boolean get() = isShuffleEnabled()

    val isRepeat: Boolean get() = isRepeatSaved()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun saveBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun isRepeatSaved(key: String = "Repeat"): Boolean = preferences.getBoolean(key, false)

    fun getIntSetting(key: String): Int = getInt(key)

    /** The settings screen's option switch. */
    fun setEnabled(value: Boolean) = putBoolean("enabled", value)

    /** True is light mode, read back at start as "LightModeOn". */
    fun setNightMode(lightModeOn: Boolean) = putBoolean("LightModeOn", lightModeOn)
}
