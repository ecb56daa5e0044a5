package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.ActivityMainBinding
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RealRepository
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import java.util.Locale
import xb.AdHelper
import xc.SharedPrefUtils

/**
 * The current app's only activity: the nav host (start destination splashFragment) and the
 * player panel, in the language the user chose (app_language).
 */
class MainActivity : AppCompatActivity() {
    var binding: ActivityMainBinding? = null
    lateinit var playerSheetBehavior: BottomSheetBehavior<*>

    override fun attachBaseContext(newBase: Context) {
        val language = SharedPrefUtils.getInstance(newBase).preferences.getString("app_language", "").toString()
        if (language.isEmpty()) return super.attachBaseContext(newBase)
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        playerSheetBehavior = BottomSheetBehavior.from(binding!!.slidingPanel)
        applyFullScreenSetting()
    }

    /** Hides the system bars while the full-screen setting (full_screen, on by default) is on. */
    fun applyFullScreenSetting() {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (SharedPrefUtils.getInstance(this).preferences.getBoolean("full_screen", true)) {
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** A dialog closed: the system bars it showed go again under the full-screen setting. */
    fun onDialogDismissed() = applyFullScreenSetting()
    fun flush() = onDialogDismissed()
    fun logDialogDismissed() = onDialogDismissed()

    override fun onDestroy() {
        super.onDestroy()
        if (current === this) current = null
    }

    /** Screens that follow the player and the library (music-service events). */
    private val listeners = mutableListOf<Any>()

    fun register(listener: Any) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: Any) = listeners.remove(listener)
    fun addListener(listener: Any) = register(listener)
    fun removeListener(listener: Any) = unregister(listener)

    /** No music left: the player panel goes down. */
    fun release() {
        playerSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun showAd(onDone: () -> Unit) = AdHelper.showInterstitial(this) { state -> if (state != "on_impression") onDone() }

    fun showAdOnBack(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun subscribe(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun getExitPrompt(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)

    fun expandPanel() {
        playerSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * A screen's Back: the back interstitial when one is loaded, then onDone(true) once it is
     * closed or there is none to show.
     */
    fun showBackPressInterstitial(onDone: (Boolean) -> Unit) =
        AdHelper.showInterstitial(this) { state -> if (state != "on_impression") onDone(true) }

    fun whenReady(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun runWhenReady(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun requestPermission(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkPurchaseStatus(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun withPermission(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkPrivacyDialog(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)

    /** Runs onConnected once the player can take a queue (PlayerManager keeps it until the service is bound). */
    fun connectToPlayer(onConnected: () -> Unit) = onConnected()

    /** LibraryViewModel is shared by the screens and reads the app's repositories. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val default = super.getDefaultViewModelProviderFactory()
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass == LibraryViewModel::class.java) {
                    LibraryViewModel(this@MainActivity, MyApp.appInstance!!, RealRepository(applicationContext)) as T
                } else {
                    default.create(modelClass)
                }
        }
    }

    companion object {
        private var current: MainActivity? = null

        /** The running MainActivity. */
        var instance: MainActivity
            get() = current!!
            set(value) {
                current = value
            }

        /** The running MainActivity, for its Back gate (runWhenReady). */
        val analytics: MainActivity
            get() = instance

        @JvmName("currentInstance")
        fun getInstance() = instance

        /** A sheet closed: the companion's name for onDialogDismissed. */
        fun exitApplication() = instance.onDialogDismissed()
    }
}
