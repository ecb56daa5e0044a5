/*
 * Base for the app's fragments: the shared preference store, at most one Back callback held in
 * backPressedCallback, and keyboard, ad, toolbar and navigation helpers. The many Back names all
 * end in registerBackPressed or removeOnBackPressed, and registering must happen while the view
 * exists. Member navigate calls the NavController at once, while navigateTo launches through the
 * package-level navigate.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import xc.SharedPrefUtils

/**
 * The current app's screens: settings access, the screen's own Back handler, toolbar and
 * navigation helpers.
 */
open class BaseFragment : Fragment() {
    /**
     * The callback this fragment last added to the activity's dispatcher; null when none is added,
     * so removal knows what to detach.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Looked up on every read with requireContext, so reading it before attach or after detach
     * throws IllegalStateException.
     */
    val prefs: SharedPrefUtils
        get() = SharedPrefUtils.getInstance(requireContext())

    fun prefs() = prefs

    fun getPrefUtils() = prefs

    fun preferences() = prefs

    fun preferenceStore() = prefs

    fun preferenceHelper() = prefs

    /**
     * The property prefs already compiles to a JVM getter named getPrefs, so without this rename
     * the two would clash.
     */
    @JvmName("getPrefsStore")
    fun getPrefs() = prefs

    /** Replaces this screen's Back handler; it stays until removed or the view is destroyed. */
    fun registerBackPressed(onBack: () -> Unit) {
        // Dropping the old callback first keeps just one; the dispatcher runs the last enabled
        // callback added, so a stale one would fire again after a newer one is removed.
        removeOnBackPressed()
        // Enabled from the start; it is added with viewLifecycleOwner, which throws when there is
        // no view, so call this between onCreateView and onDestroyView.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
    }

    /**
     * These aliases, and the later ones taking onBack, all register onBack through
     * registerBackPressed.
     */
    fun onBackPressed(onBack: () -> Unit) = registerBackPressed(onBack)
    fun setOnBackPressed(onBack: () -> Unit) = registerBackPressed(onBack)
    fun setBackPressedCallback(onBack: () -> Unit) = registerBackPressed(onBack)
    fun addBackPressCallback(onBack: () -> Unit) = registerBackPressed(onBack)
    fun addBackCallback(onBack: () -> Unit) = registerBackPressed(onBack)
    fun runWhenReady(onBack: () -> Unit) = registerBackPressed(onBack)

    /** Resuming a screen whose Back goes through onBack. */
    fun handleOnResume(onBack: () -> Unit) = registerBackPressed(onBack)
    fun registerBackPressCallback(onBack: () -> Unit) = registerBackPressed(onBack)
    fun setBackPressedHandler(onBack: () -> Unit) = registerBackPressed(onBack)

    fun addCallback(onBack: () -> Unit) = registerBackPressed(onBack)
    fun removeCallback() = removeOnBackPressed()

    /**
     * Does nothing when no callback is held, so calling it again or before any registration has no
     * effect.
     */
    fun removeOnBackPressed() {
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /**
     * Each of these names only removes the Back callback.
     */
    fun onPauseCleanup() = removeOnBackPressed()
    fun unregisterBackPressed() = removeOnBackPressed()
    fun removeBackPressCallback() = removeOnBackPressed()
    fun removeBackCallback() = removeOnBackPressed()
    fun handleOnPause() = removeOnBackPressed()
    fun handlePause() = removeOnBackPressed()
    fun removeBackPressedHandler() = removeOnBackPressed()
    fun cancelPendingWork() = removeOnBackPressed()

    /** Closes the keyboard that a field of this screen opened. */
    fun hideKeyboard(view: android.view.View?) {
        // The as? cast yields null when the fragment has no context, and then nothing happens.
        val keyboard = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        keyboard?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun logDebug(message: String) = DebugLogger.debugLog(this, message)

    /** Stops this screen from receiving native-ad results. */
    fun releaseAds() {
        // Compared by identity, so a screen that has already replaced this one as currentFragment
        // keeps it.
        if (MyApp.instance?.currentFragment === this) MyApp.instance?.currentFragment = null
    }

    fun runWhenResumed(onBack: () -> Unit) = registerBackPressed(onBack)

    /**
     * Navigates at once on the NavController; note that NavController takes args before
     * navOptions.
     */
    fun navigate(destinationId: Int, navOptions: NavOptions? = null, args: android.os.Bundle? = null) =
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(destinationId, args, navOptions)

    /**
     * Both navigateTo overloads resolve to the package-level navigate, which launches the move in
     * lifecycleScope.
     */
    fun navigateTo(fragment: BaseFragment, destinationId: Int, navOptions: NavOptions? = null) =
        navigate(fragment, destinationId, navOptions)

    fun navigateTo(destinationId: Int, navOptions: NavOptions? = null, bundle: android.os.Bundle? = null) =
        navigate(this, destinationId, navOptions, bundle)

    fun setupToolbar(toolbar: android.view.View) = toolbar.enableEdgeToEdge()

    /** The screens' view models are made by MainActivity's factory (they take the repositories). */
    override fun getDefaultViewModelProviderFactory() = requireActivity().defaultViewModelProviderFactory

    fun setBackPressHandler(onBack: () -> Unit) = registerBackPressed(onBack)
    fun setBackPressAction(onBack: () -> Unit) = registerBackPressed(onBack)
    fun registerBackPress(onBack: () -> Unit) = registerBackPressed(onBack)
    fun removeBackPressHandler() = removeOnBackPressed()
    fun clearBackPressedCallback() = removeOnBackPressed()
    fun removePlayer() = removeOnBackPressed()
    fun clearAdState() = removeOnBackPressed()

    // The detail screens' names for the same Back handler and its removal when they pause.
    fun handleBackPress(onBack: () -> Unit) = registerBackPressed(onBack)
    fun updateBackgroundColor() = removeOnBackPressed()
    fun updateBackground() = removeOnBackPressed()
    fun removeMiniPlayer() = removeOnBackPressed()

    fun navigate(destinationId: Int, extras: android.os.Bundle) = navigate(destinationId, null, extras)

    companion object {
        fun setupToolbar(toolbar: android.view.View) = toolbar.enableEdgeToEdge()

        fun applyStatusBarPadding(toolbar: android.view.View) = toolbar.enableEdgeToEdge()

        // Navigates at once with no NavOptions; NavHostFragment.findNavController throws
        // IllegalStateException when the fragment is not inside a navigation host.
        fun navigate(fragment: Fragment, destinationId: Int, bundle: android.os.Bundle? = null) =
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(destinationId, bundle)

        fun adjustToolbar(toolbar: android.view.View) = toolbar.enableEdgeToEdge()

        /** True when the device has an equalizer effect to put on the player's audio session. */
        fun isEqualizerAvailable() = android.media.audiofx.AudioEffect.queryEffects().orEmpty()
            .any { it.type == android.media.audiofx.AudioEffect.EFFECT_TYPE_EQUALIZER }
    }
}
