/*
 * Runs a song-identification screen. The find button checks microphone permission, then network,
 * then builds and starts an AudioFinderHelper tied to this fragment and the activity-scoped
 * AudioFinderViewModel, and switches the view groups to the listening state. The isSearching flag
 * and audioFinderHelper are shared by the find, cancel and cross buttons and by onPause and
 * onResume, which stop the helper and clear the flag. The share button reads songName and
 * artistName from the view model. Every binding!! access depends on running between onCreateView
 * and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.PermissionRationalDialog
import com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper.AudioFinderHelper
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.AudioFinderViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigate
import dc.FragmentAudioFinderBinding
import ic.setClickListener
import im.hide
import im.show
import jk.findNavController
import pc.AnalyticsLogger
import s9.NetworkUtils
import tc.AudioFinderContract
import fragments.BaseListFragment as BaseScreenFragment

class AudioFinderFragment : BaseScreenFragment(), AudioFinderContract {
    /**
     * Stays null until the first successful find tap, so the safe-call stop() calls do nothing
     * before then; each new search replaces the previous instance.
     */
    var audioFinderHelper: AudioFinderHelper? = null
    /**
     * Blocks a second helper from starting while one is listening; it is set after start() and
     * cleared by cancel, cross, onPause and the onResume block.
     */
    var isSearching = false
    /**
     * Scoped to the activity, so songName and artistName outlive this fragment's view; onDestroy
     * clears them so a later visit does not start with stale values.
     */
    val viewModel by activityViewModels<AudioFinderViewModel>()
    var binding: FragmentAudioFinderBinding? = null
    /**
     * Kept between taps and refreshed only while an activity is attached.
     */
    private var shouldShowPermissionRationale = false
    /**
     * The result callback is empty, so granting does not start a search; the user has to tap find
     * again.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        }

    companion object {
        const val requestCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentAudioFinderBinding.inflate(layoutInflater, container, false)

        AnalyticsLogger.logScreenView("audio_finder_screen")
        AnalyticsLogger.logEvent("audio_finder_on_create_view")
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.songName = null
        viewModel.artistName = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! access throws NullPointerException, so view work must stay
        // inside the view lifecycle.
        binding = null
    }

    override fun onPause() {
        // Stops listening and resets the groups to the start layout before the fragment leaves the
        // foreground.
        audioFinderHelper?.stop()
        isSearching = false

        binding!!.run {
            dataGroup.hide()
            audioFinderAnimation.show()
            initViewsGroup.show()
            cantFindGroup.hide()
            listeningDataGroup.hide()
        }
        super.onPause()
        releaseResources()
    }

    override fun onResume() {
        super.onResume()
        // The block given to runWhenReady stops any search and leaves this screen.
        runWhenReady {
            audioFinderHelper?.stop()
            isSearching = false
            findNavController()?.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.run {
            findAudioBtn.setClickListener("audio_finder_screen_find_audio_btn") {

                activity?.let { currentActivity ->
                    // ---------------------------
                    // 1. Check microphone permission
                    // ---------------------------
                    val hasPermission = ContextCompat.checkSelfPermission(
                        currentActivity,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED

                    // Three outcomes: permission granted with network starts a search; granted
                    // without network shows a toast; not granted goes to the rationale or request
                    // flow.
                    if (hasPermission) {
                        // ---------------------------
                        // 2. Check internet connectivity
                        // ---------------------------
                        if (NetworkUtils.isNetworkAvailable(currentActivity)) {
                            // A repeated tap while a search is running does nothing.
                            if (!isSearching) {
                                // Start audio finder
                                audioFinderHelper = AudioFinderHelper(currentActivity, this@AudioFinderFragment, viewModel).apply {
                                    start()
                                }
                                isSearching = true

                                // UI updates
                                dataGroup.hide()
                                initViewsGroup.hide()
                                listeningDataGroup.show()

                                // Analytics
                                AnalyticsLogger.logEvent("audio finder started")
                            }
                        } else {
                            // The search state is unchanged here, so the user can retry once the
                            // network is back.
                            val msg = currentActivity.resources.getString(R.string.no_internet_connection)
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // ---------------------------
                        // 3. Handle permission flow
                        // ---------------------------
                        // The rationale flag is stored in a field, so it keeps its last value if
                        // the activity is gone at this point.
                        activity?.let {
                            // Android returns true only after an earlier denial; it returns false
                            // on the first request and after a permanent denial, which both fall
                            // through to the launcher.
                            shouldShowPermissionRationale = it.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                        }

                        if (shouldShowPermissionRationale) {
                            // Show rationale dialog
                            val fragmentManager = activity?.supportFragmentManager
                            fragmentManager?.let {
                                val dialog = it.findFragmentByTag("permissionRationaleDialog") as? PermissionRationalDialog

                                // The check is true both when no dialog has that tag and when one
                                // exists but is not added, so repeated taps do not stack dialogs.
                                if (dialog?.isAdded != true) {
                                    val permissionRationalFragment = PermissionRationalDialog(
                                        "Record Audio Permission",
                                        "We need record audio permission to record audio and detect music details."
                                    )

                                    permissionRationalFragment.show(it, "permissionRationaleDialog")
                                }
                            }
                        } else {
                            // Request permission directly
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)

                        }
                    }
                }
            }

            // Only changes visibility; the helper and isSearching are left as they are, and
            // cantFindGroup is not hidden here, unlike the second button.
            tryAnotherTuneBtn.setClickListener("audio_finder_screen_try_another_tune_btn") {
                dataGroup.hide()
                audioFinderAnimation.show()
                initViewsGroup.show()
                listeningDataGroup.hide()
            }

            trySecondAnotherTuneBtn.setClickListener("audio_finder_screen_try_another_tune_btn") {
                dataGroup.hide()
                audioFinderAnimation.show()
                initViewsGroup.show()
                listeningDataGroup.hide()
                cantFindGroup.hide()
            }

            // Cancel resets the screen and stays on it, while cross also navigates up.
            cancelBtn.setClickListener("audio_finder_screen_cancel_btn"){
                audioFinderHelper?.stop()
                isSearching = false


                dataGroup.hide()
                audioFinderAnimation.show()
                initViewsGroup.show()
                listeningDataGroup.hide()
            }
            crossBtn.setClickListener("audio_finder_screen_cross_btn"){
                audioFinderHelper?.stop()
                isSearching = false
                findNavController()?.navigateUp()

            }
            shareBtn.setClickListener("audio_finder_screen_share_btn"){
                // Either value may be null; the template then prints the text null, for example
                // "Song Name: X\nArtist Name: null".
                val songName = viewModel.songName
                val artistName = viewModel.artistName
                try {
                    val activity = activity
                    if (activity != null) {
                        // Sharing happens only when the host is MainActivity; any other host skips
                        // it silently.
                        if (activity is MainActivity) {
                            val textToShare = "Song Name: $songName\nArtist Name: $artistName"
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, textToShare)
                            }
                            activity.startActivity(Intent.createChooser(shareIntent, "Share Song"))
                        }
                    }
                } catch (e: Exception) {
                    // Failures such as a missing share target are printed and not rethrown, so the
                    // click does nothing visible.
                    e.printStackTrace()
                }
            }
            playBtn.setClickListener("audio_finder_screen_play_btn") {
                val currentDestination = findNavController()?.currentDestination?.id
                // Navigates only while this fragment is still the current destination, so a fast
                // double tap does not navigate twice.
                if (currentDestination == R.id.audioFinderFragment)
                    navigate(R.id.audioFinderWebFragment)
            }
        }
    }
}
