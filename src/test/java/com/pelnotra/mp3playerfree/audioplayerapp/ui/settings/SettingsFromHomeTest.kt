/*
 * Walks MainActivity's settings screens under Robolectric, checking the nav controller's current
 * destination, the stored preferences and the intents the app starts. Setup grants media
 * permissions, marks the first run done and reaches home through the splash; tests that restart
 * destroy the current activity and run that setup again over the same preferences. Every click or
 * back press is followed by idling the main looper so navigation and listeners finish before the
 * next assertion. The equalizer test swaps in DeviceEqualizer as Equalizer's shadow, registers an
 * equalizer effect and clears EqualizerManager's static state between launches, so each launch
 * rebuilds the equalizer from what was stored.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import android.Manifest
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import android.widget.EditText
import android.widget.SeekBar
import android.provider.Settings
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import androidx.viewpager2.widget.ViewPager2
import common.ThemeGradientDrawable
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.ShadowLooper
import equalizer.EqualizerManager
import equalizer.EqualizerSettings
import pc.PlayerManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import java.util.concurrent.TimeUnit
import xb.AdFlags
import xc.SharedPrefUtils

/** The settings screens, reached by clicks from MainActivity's home screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsFromHomeTest {
    /**
     * Getters, so the application and its preferences are fetched on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefUtils.getInstance(app)
    /**
     * Read on each use rather than held, so it is whatever MainActivity.instance holds at the
     * call.
     */
    private val activity get() = MainActivity.instance!!
    /**
     * Replaced by every launchToHome, so a test that restarts can pause, stop and destroy the
     * activity it is currently on.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** A later run with storage granted: the splash's Continue leads straight home. */
    @Before
    fun launchToHome() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        // Together with the grants, this lets Continue end at the home destination asserted below.
        prefs.setBoolean("FIRST_TIME", false)
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        // Runs the tasks already due, without moving the clock, so the splash is up before
        // Continue is clicked.
        ShadowLooper.idleMainLooper()
        click(R.id.btnContinue)
        controller.visible()
        ShadowLooper.idleMainLooper()
        // Setup fails at once if the launch did not reach home, since every test starts from
        // there.
        assertEquals(R.id.homeFragment, destination())
    }

    /**
     * Dialog destinations count too, so this also tells when a dialog is current.
     */
    private fun destination(): Int {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.navController.currentDestination!!.id
    }

    /** The view of the dialog on top of the screen. */
    private fun dialogView(): View {
        // Called once a dialog destination is current, when the last child of the nav host is that
        // dialog.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.childFragmentManager.fragments.last().requireView()
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun back() {
        // Goes through the dispatcher, so the back callbacks the screens register handle it.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun homeOpensSettingsWhoseLinksOpenTheirScreens() {
        click(R.id.settingsBtn)
        assertEquals(R.id.settingsFragment, destination())
        // Each link is opened, checked and left with back, so the next one starts from settings
        // again.
        for ((link, screen) in listOf(
            R.id.tvVisualSettings to R.id.visualSettingsFragment,
            R.id.tvAudioSettings to R.id.audioSettingsFragment,
            R.id.tvPlayerSettings to R.id.playerSettingsFragment,
            R.id.tvOtherSettings to R.id.otherSettingsFragment,
            R.id.tvAbout to R.id.aboutFragment,
        )) {
            click(link)
            assertEquals(screen, destination())
            back()
            assertEquals(R.id.settingsFragment, destination())
        }
        // The screen's own back arrow, unlike back(), returns to home.
        click(R.id.ivBackArrow)
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun premiumScreenStaysUnpaidWithoutABillingService() {
        click(R.id.settingsBtn)
        click(R.id.upgradeCardLayout)
        assertEquals(R.id.premiumFragment, destination())
        click(R.id.btnGetPremium)
        // No price has come from a billing service, so this text stays and AdFlags still has ads
        // on.
        assertEquals("One-time purchase", activity.findViewById<TextView>(R.id.price).text.toString())
        assertFalse(AdFlags.adsDisabled)
        click(R.id.btnCross)
        assertEquals(R.id.settingsFragment, destination())
    }

    @Test
    fun aboutRateUsWithFiveStarsOpensTheStorePageAndCloses() {
        click(R.id.settingsBtn)
        click(R.id.tvAbout)
        click(R.id.tvRateUs)
        assertEquals(R.id.rateUsDialog, destination())
        // The stars as a user's touch sets them (RatingBar reports fromUser only for touches).
        dialogView().findViewById<RatingBar>(R.id.ratingBar)
            .apply { onRatingBarChangeListener.onRatingChanged(this, 5f, true) }
        // Five stars send the user to the store page for this package and close the dialog back to
        // About.
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(R.id.aboutFragment, destination())
    }

    @Test
    fun appThemePickedAndAppliedShowsOnTheNextStart() {
        click(R.id.settingsBtn)
        click(R.id.tvVisualSettings)
        click(R.id.appThemeBtn)
        assertEquals(R.id.appThemesFragment, destination())
        val thumbnails = activity.findViewById<RecyclerView>(R.id.rvAppThemes)
        // Position 2 is the third thumbnail; tapping it turns the preview pager to the same index.
        thumbnails.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        click(R.id.applyBtn)
        // Apply stores index 2 and starts MainActivity again.
        assertEquals(2, prefs.getInt(0, "color_theme_index"))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The finished activity goes, as the system would end it, before the restarted one comes.
        assertTrue(activity.isFinishing)
        // launchToHome then builds a new activity over the same preferences, so the stored theme
        // is read back on start.
        controller.pause().stop().destroy()
        launchToHome()
        assertEquals(2, prefs.getInt(0, "color_theme_index"))
        // Index 0 is the default picture; the others are the colour gradients.
        assertTrue(activity.binding!!.root.background is ThemeGradientDrawable)
    }

    @Test
    fun lockScreenPlayerWithoutOverlayPermissionAsksForIt() {
        click(R.id.settingsBtn)
        click(R.id.tvOtherSettings)
        // Without overlay permission, the switch opens a permission dialog and leaves
        // lock_screen_player off.
        click(R.id.lockScreenPlayerSwitch)
        assertEquals(R.id.permissionDialog, destination())
        assertFalse(prefs.preferences.getBoolean("lock_screen_player", false))
        // Allow opens the system's overlay permission screen and closes the dialog.
        dialogView().findViewById<View>(R.id.btnAllow).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        assertEquals(R.id.otherSettingsFragment, destination())
    }

    @Test
    fun audioSettingsStoreTheSlidersInMillisecondsAndTheSwitches() {
        click(R.id.settingsBtn)
        click(R.id.tvAudioSettings)
        // The slider shows seconds, 3 by default, while the stored value is in milliseconds: 5
        // becomes 5000.
        assertEquals(3f, activity.findViewById<Slider>(R.id.crossFadeSlider).value)
        activity.findViewById<Slider>(R.id.crossFadeSlider).value = 5f
        assertEquals(5000f, prefs.preferences.getFloat("cross_fade_duration", 0f))
        // Clicking the row, not the switch, turns bluetooth_playback from its default off to on.
        click(R.id.bluetoothPlaybackBtn)
        assertTrue(prefs.preferences.getBoolean("bluetooth_playback", false))
        click(R.id.swPauseOnZeroSwitch)
        assertTrue(prefs.preferences.getBoolean("pause_on_zero_volume", false))
    }

    @Test
    fun visualSettingsFullScreenRowStoresTheSettingAndShowsIt() {
        click(R.id.settingsBtn)
        click(R.id.tvVisualSettings)
        click(R.id.fullScreenBtn)
        // full_screen defaults to true, so one click stores false and unchecks the switch.
        assertFalse(prefs.preferences.getBoolean("full_screen", true))
        assertFalse(activity.findViewById<SwitchCompat>(R.id.swFullScreenSwitch).isChecked)
    }

    @Test
    fun otherSettingsSwitchesStoreTheirSettings() {
        click(R.id.settingsBtn)
        click(R.id.tvOtherSettings)
        click(R.id.rememberLastTabBtn)
        assertFalse(prefs.preferences.getBoolean("remember_last_tab", true))
        // The first click turned the setting off; the second, once the looper is past the row's
        // wait, turns it back on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the row's debounce
        click(R.id.rememberLastTabBtn)
        assertTrue(prefs.preferences.getBoolean("remember_last_tab", false))
        assertTrue(activity.findViewById<SwitchCompat>(R.id.rememberLastTabSwitch).isChecked)
        // Setting the switch directly also writes the preference, so the switch's own listener
        // stores it.
        activity.findViewById<SwitchCompat>(R.id.rememberLastAudioSwitch).isChecked = false
        assertFalse(prefs.preferences.getBoolean("remember_last_audio", true))
    }

    @Test
    fun aboutFeedbackIsSentByEmailWithTheIssuesPicked() {
        click(R.id.settingsBtn)
        click(R.id.tvAbout)
        click(R.id.tvFeedback)
        assertEquals(R.id.feedbackFragment, destination())
        // The picked Crash issue shows in the body as -Crash.
        click(R.id.crash_chip)
        activity.findViewById<EditText>(R.id.email).setText("user@example.org")
        activity.findViewById<EditText>(R.id.explain).setText("It stops on the second song")
        click(R.id.submitBtn)
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SEND_MULTIPLE, mail.action)
        // A multiple-send intent aimed at one mail app's package, with the address, issues and
        // explanation in EXTRA_TEXT.
        assertEquals("com.google.android.gm", mail.`package`)
        val body = mail.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("Email : user@example.org") && "-Crash" in body && body.endsWith("It stops on the second song"))
        click(R.id.backFeedback)
        assertEquals(R.id.aboutFragment, destination())
    }

    @Test
    fun appLanguagePickedInOtherSettingsIsStoredAndAppliedAfterTheRestart() {
        click(R.id.settingsBtn)
        click(R.id.tvOtherSettings)
        click(R.id.appLanguageBtn)
        assertEquals(R.id.appLanguageFragment, destination())
        // Filtering by esp leaves exactly one language, whose code is es.
        activity.findViewById<EditText>(R.id.etSearchView).setText("esp")
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.rvAppLanguages)
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // Picking a language first asks for confirmation; nothing is stored until Allow.
        assertEquals(R.id.confirmLanguageDialog, destination())
        dialogView().findViewById<View>(R.id.btnAllow).performClick()
        ShadowLooper.idleMainLooper()
        // Allow stores es and starts MainActivity again.
        assertEquals("es", prefs.preferences.getString("app_language", ""))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The finished activity goes, as the system would end it, before the restarted one comes.
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        launchToHome()
        // The new activity's resources use the stored language.
        assertEquals("es", activity.resources.configuration.locales[0].language)
    }

    /** Opens the equalizer from settings; a process that ends forgets the equalizer the screen made. */
    private fun openEqualizer(newProcess: Boolean) {
        // Clearing the equalizer and the loaded-bands flag makes the next launch build its
        // equalizer from the stored preferences, as a fresh process would.
        if (newProcess) {
            controller.pause().stop().destroy()
            EqualizerManager.equalizer = null
            EqualizerSettings.bandsLoaded = false
            launchToHome()
        }
        click(R.id.settingsBtn)
        click(R.id.tvAudioSettings)
        click(R.id.equalizerBtn)
        assertEquals(R.id.equalizerFragment, destination())
    }

    /** The slider of the equalizer's first band (the screen numbers its sliders by band). */
    private fun firstBand() = activity.findViewById<android.view.ViewGroup>(R.id.verticalSeekBarWrapper1).getChildAt(0) as SeekBar

    @Test
    @Config(shadows = [DeviceEqualizer::class])
    fun equalizerBandsAndPresetAreSetOnThePlayersSessionAndKept() {
        // Registers an equalizer effect descriptor so the platform reports one as available;
        // DeviceEqualizer answers its queries.
        ShadowAudioEffect.addEffect(AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
            "ce772f20-847d-11df-bb17-0002a5d5c51b", "Insert", "Equalizer", "device"))
        StartApp.bindMediaBrowserServices(MainActivity::class.java.name) // the music service, as on a device
        openEqualizer(newProcess = true)
        click(R.id.switchEqualizer)
        val equalizer = EqualizerManager.equalizer!!
        // DeviceEqualizer kept the session the equalizer was constructed on, and it must be the
        // player's.
        assertEquals(PlayerManager.audioSessionId(), Shadow.extract<DeviceEqualizer>(equalizer).session)
        assertTrue(equalizer.enabled)
        // The first band (60 Hz) moved by the user's touch to +6 dB: the custom entry.
        val band = firstBand()
        assertEquals("60Hz", activity.findViewById<TextView>(R.id.tv63).text.toString())
        // The slider's 0 is the range minimum of -1500 millibels, so 1500 + 600 = 2100 is +600
        // millibels.
        band.progress = 1500 + 600
        // Calls the listener with fromUser true, as a touch would; setting progress alone is not a
        // user change.
        shadowOf(band).onSeekBarChangeListener.onProgressChanged(band, band.progress, true)
        assertEquals(600.toShort(), equalizer.getBandLevel(0))
        back()
        // Leaving the screen has stored the enabled flag and the first band's level.
        assertTrue(prefs.preferences.getBoolean("equalizer_enabled", false))
        assertEquals(600, prefs.getInt(0, "equalizer_band_pos0"))

        openEqualizer(newProcess = true)
        // After the relaunch the equalizer carries the stored +600 and the slider shows 2100
        // again.
        assertEquals(600.toShort(), EqualizerManager.equalizer!!.getBandLevel(0))
        assertEquals(2100, firstBand().progress)
        // The device's second preset, after the custom entry.
        val presets = activity.findViewById<RecyclerView>(R.id.rvEqualizerModes)
        // Position 0 is the custom entry, so position 2 is preset index 1, Jazz.
        assertEquals("Jazz", (presets.findViewHolderForAdapterPosition(2)!!.itemView as TextView).text.toString())
        presets.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1.toShort(), EqualizerManager.equalizer!!.currentPreset)
        back()
        // Stored as the list position (2), not as the device's preset index (1).
        assertEquals(2, prefs.getInt(0, "equalizer_preset_pos"))

        openEqualizer(newProcess = true)
        // The third launch applies preset 1 and keeps the equalizer enabled.
        assertEquals(1.toShort(), EqualizerManager.equalizer!!.currentPreset)
        assertTrue(EqualizerManager.equalizer!!.enabled)
    }
}

/**
 * A device's equalizer as its platform reports it: five bands of -15 to +15 dB from 60 Hz up, at 0 dB
 * until set, and two presets; it keeps the audio session it was made on.
 */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
    /**
     * The Equalizer this shadow belongs to, needed to run its real constructor.
     */
    @RealObject
    private lateinit var real: Equalizer
    /**
     * Stays -1 until an Equalizer is constructed.
     */
    var session = -1

    /**
     * Replaces Equalizer(priority, audioSession): keeps the session, then runs the real
     * constructor with the same two arguments.
     */
    @Implementation
    protected fun __constructor__(priority: Int, audioSession: Int) {
        session = audioSession
        // The primitive int class, so the constructor is matched by its (int, int) signature.
        val int = Int::class.javaPrimitiveType
        Shadow.invokeConstructor(Equalizer::class.java, real, ClassParameter.from(int, priority), ClassParameter.from(int, audioSession))
    }

    /**
     * Answers the parameter queries behind Equalizer's getters; the key holds the parameter id at
     * byte 0 and, for per-band or per-preset queries, the index at byte 4.
     */
    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        // A duplicate, so reading in native order leaves the caller's buffer position and order as
        // they were.
        val key = parameter.duplicate().order(ByteOrder.nativeOrder())
        val value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
        return when (key.getInt(0)) {
            // Every band starts at 0 millibels; flip leaves just the 2-byte short.
            Equalizer.PARAM_BAND_LEVEL -> Optional.of(value.putShort(0).flip())
            // Two shorts, -1500 and 1500 millibels (-15 to +15 dB); rewind keeps all 4 bytes
            // readable.
            Equalizer.PARAM_LEVEL_RANGE -> Optional.of(value.putShort(-1500).putShort(1500).rewind())
            // Centre in milliHertz: 60000 shifted left by twice the band index, so band 0 is 60
            // Hz, band 1 240 Hz, band 2 960 Hz.
            Equalizer.PARAM_CENTER_FREQ -> Optional.of(value.putInt(60000 shl 2 * key.getInt(4)).rewind())
            // Two presets.
            Equalizer.PARAM_GET_NUM_OF_PRESETS -> Optional.of(value.putShort(2).flip())
            // The preset's name as the string's raw bytes: index 0 Rock, index 1 Jazz.
            Equalizer.PARAM_GET_PRESET_NAME -> Optional.of(ByteBuffer.wrap(listOf("Rock", "Jazz")[key.getInt(4)].toByteArray()))
            else -> super.getDefaultParameter(parameter)
        }
    }
}
