/*
 * Drives MainActivity's start through Robolectric: each test first sets the storage grants and the
 * FIRST_TIME preference, since those decide where the app goes after the splash. It then launches
 * past the splash, clicks through the screens and checks the NavHostFragment's current
 * destination. launchPastSplash must run before anything else, because it sets the controller that
 * later lifecycle steps use and creates the MainActivity.instance that every lookup reads.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import xc.SharedPrefUtils

/** The current app's start, walked by clicks from MainActivity's launch. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    /**
     * Both are getters that are evaluated on each access, so they always use the application of
     * the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = SharedPrefUtils.getInstance(app)
    /**
     * Set only in launchPastSplash; reading it before a launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Re-read on every use, and it throws NullPointerException if no MainActivity has been
     * created.
     */
    private val activity get() = MainActivity.instance!!

    /**
     * Grants both audio and video reads; tests that call this before launching expect the
     * permissions screen to be skipped.
     */
    private fun grantStorage() =
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)

    /** Launches MainActivity and presses Continue on the splash, before its countdown ends. */
    private fun launchPastSplash() {
        // The lifecycle is built step by step instead of with setup(), so that visible() comes
        // only after Continue is clicked at 156.
        controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        ShadowLooper.idleMainLooper()
        // Guards that Continue is pressed on the splash and not on a later screen.
        assertEquals(R.id.splashFragment, destination())
        click(R.id.btnContinue)
        controller.visible()
        ShadowLooper.idleMainLooper()
    }

    private fun destination(): Int {
        // The cast fails if fragmentContainerView holds anything other than a NavHostFragment.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment
        return host.navController.currentDestination!!.id
    }

    private fun click(view: View) {
        view.performClick()
        // Idling after the click lets the navigation that the click posted finish before
        // destination() reads it.
        ShadowLooper.idleMainLooper()
    }

    private fun click(id: Int) = click(activity.findViewById<View>(id))

    /** Picks the row of the onboarding language list that shows the given name. */
    private fun pickLanguage(name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.appLanguageRv)
        // Only the rows currently laid out are searched, and first throws NoSuchElementException
        // if none shows the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.languageName).text == name }
        click(row)
    }

    @Test
    fun firstRunGoesFromSplashThroughLanguageOnboardingToHome() {
        grantStorage()
        launchPastSplash()
        // FIRST_TIME is unset here, so the language onboarding comes after the splash.
        assertEquals(R.id.onBoardingLanguageFragment, destination())
        click(R.id.btnNextArrow)
        assertEquals(R.id.homeFragment, destination())
        assertEquals(false, prefs.firstTimeUser())
    }

    @Test
    fun laterRunGoesStraightHome() {
        grantStorage()
        // With FIRST_TIME false the onboarding is skipped, and with storage granted the
        // permissions screen is skipped too.
        prefs.setBoolean("FIRST_TIME", false)
        launchPastSplash()
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun chosenLanguageIsStoredAndApplied() {
        grantStorage()
        launchPastSplash()
        pickLanguage("Español")
        click(R.id.btnNextArrow)
        // An empty default means a missing key fails the check rather than passing.
        assertEquals("es", prefs.preferences.getString("app_language", ""))
        assertEquals("es", activity.resources.configuration.locales[0].language)
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun withoutStoragePermissionThePermissionsScreenLeadsHomeOnceGranted() {
        // Storage is deliberately not granted, so the app stops at the permissions screen.
        prefs.setBoolean("FIRST_TIME", false)
        launchPastSplash()
        assertEquals(R.id.permissionsFragment, destination())
        click(R.id.btnGrantAccess)
        // Only the first entry of the last request is checked, and it must be the audio
        // permission.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        grantStorage()
        // The system's permission dialog pauses the screen; it reads the grant when it resumes.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        click(R.id.letsGoBtn)
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun homeExitsOnASecondBackWithinTheWindowOnly() {
        // The flag is static, so a press left over from an earlier test would otherwise make the
        // first press here exit.
        HomeFragment.backPressedOnce = false // the flag lives for the process, as on a device
        grantStorage()
        prefs.setBoolean("FIRST_TIME", false)
        launchPastSplash()
        activity.onBackPressedDispatcher.onBackPressed()
        // Advancing 3 s puts the second press outside the window, so it only re-arms the flag. The
        // third press follows with no time passing, so it falls inside the window and finishes the
        // activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
