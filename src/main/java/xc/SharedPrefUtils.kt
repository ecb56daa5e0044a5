package xc

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store, one SharedPreferences file; the screens call its setters and getters
 * under several names.
 */
class SharedPrefUtils private constructor(context: Context) {
    /**
     * packageName + "_preferences" is the file name of Android's default shared preferences, so
     * values written here and through that default are the same ones.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    /**
     * preferences and prefs are further names for this one store.
     */
    val preferences get() = sharedPreferences
    val prefs get() = sharedPreferences

    /** True until the language onboarding has been passed (it writes FIRST_TIME false). */
    /** The artists tab shows a grid unless the user chose the list. */
    fun isGridLayout() = sharedPreferences.getBoolean("grid_layout_artists", true)

    /**
     * A missing key reads as true, so a fresh install counts as a first-time user.
     */
    fun firstTimeUser() = sharedPreferences.getBoolean("FIRST_TIME", true)

    /**
     * apply() updates memory at once and writes to disk in the background, so a read straight
     * after already sees the new value.
     */
    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
    fun setBool(key: String, value: Boolean) = putBoolean(key, value)
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun setBooleanPref(key: String, value: Boolean) = putBoolean(key, value)
    fun setString(key: String, value: String) = sharedPreferences.edit().putString(key, value).apply()
    fun putString(key: String, value: String) = setString(key, value)
    fun saveString(key: String, value: String) = setString(key, value)

    /** The playlist tab shows a list unless the user chose the grid. */
    fun isPlaylistGridView() = sharedPreferences.getBoolean("grid_layout_playlists", false)

    /** How a playlist's songs are sorted: "<field> <ASC|DESC>", "custom ASC" (the order added) by default. */
    fun getString(key: String, default: String) = sharedPreferences.getString(key, default).toString()

    fun getPlayListSongSortBy() = sharedPreferences.getString("playlist_song_sort_order", "custom ASC").toString()

    /**
     * The Int forms take the value before the key, unlike the Boolean, String and Float forms.
     */
    fun putInt(value: Int, key: String) = sharedPreferences.edit().putInt(key, value).apply()
    fun setInt(value: Int, key: String) = putInt(value, key)
    fun saveInt(value: Int, key: String) = putInt(value, key)
    fun setCounter(value: Int, key: String) = putInt(value, key)
    fun setIntPref(value: Int, key: String) = putInt(value, key)
    /**
     * The default likewise comes before the key.
     */
    fun getInt(default: Int, key: String) = sharedPreferences.getInt(key, default)
    fun getIntPref(default: Int, key: String) = getInt(default, key)

    fun putFloat(key: String, value: Float) = sharedPreferences.edit().putFloat(key, value).apply()

    /** A whole-number setting shown on a slider. */
    fun getSliderValue(default: Int, key: String) = getInt(default, key).toFloat()

    companion object {
        // Android keeps one SharedPreferences per file, so every instance reads and writes the same store.
        fun getInstance(context: Context) = SharedPrefUtils(context.applicationContext)
    }
}
