package pc

import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import xc.SharedPrefUtils

/** The player's settings that the other settings screen shows. */
object PlayerManager {
    private val prefs get() = SharedPrefUtils.getInstance(MyApp.appContext!!)

    fun isRememberLastTab() = prefs.sharedPreferences.getBoolean("remember_last_tab", true)
    fun setRememberLastTab(remember: Boolean) = prefs.putBoolean("remember_last_tab", remember)
    fun setRememberLastAudio(remember: Boolean) = prefs.putBoolean("remember_last_audio", remember)
    fun isLockScreenPlayer() = prefs.sharedPreferences.getBoolean("lock_screen_player", false)
    fun setLockScreenPlayer(enabled: Boolean) = prefs.putBoolean("lock_screen_player", enabled)
}
