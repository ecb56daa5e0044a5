/*
 * Shows a permission screen with rows for storage, Bluetooth connect and system-settings write
 * access; each row's click starts a request and onResume re-reads each grant to update its row.
 * The binding is inflated in onCreateView, wired in onViewCreated, refreshed in onResume and
 * dropped in onDestroyView. There are two layout styles: when permissionLayoutStyleOne is visible
 * the user must press letsGoBtn to move on, and when it is gone onResume moves to home by itself
 * once storage is granted. While resumed, back presses are intercepted so that two presses close
 * the app.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.enableEdgeToEdge
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigateTo
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigationBarHeight
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.statusBarHeight
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dc.AppLanguageBinding
import androidx.core.content.ContextCompat
import ic.clicks
import im.hide
import jk.FragmentNavController
import pc.AnalyticsLogger
import pc.AppSession
import r3.NavOptionsConfig as NavigationOptions
import t8.PermissionRequestBuilder
import b2.LoopViewListener
import td.ExitRunnable
import td.PermissionRationalDialog
import xb.AdHelper

class PermissionsFragment : PermissionRationalDialog() {
    private var _binding: AppLanguageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    companion object {

        @JvmField
        val initialFlag = 0
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = activity
        // All button handlers need a MainActivity, so under any other host activity no row or
        // button responds to clicks.
        if (context != null && context is MainActivity) {
            with(binding) {
                storagePermission.setButtonClick {
                    // Re-checks on each click, so tapping a row that is already granted does
                    // nothing.
                    val isGranted = FragmentNavController.hasStoragePermission(context)
                    if (!isGranted) {
                        FragmentNavController.requestStoragePermission(context)
                    }
                }
                bluetoothPermission.setButtonClick {
                    // Below Android 12 (S) BLUETOOTH_CONNECT is not a runtime permission, so the
                    // click does nothing there, and onResume hides this row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val isGranted = ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED
                        if (!isGranted) {
                            val request = PermissionRequestBuilder(context)
                                    .permissions(Manifest.permission.BLUETOOTH_CONNECT)
                            request.rationaleCallback = LoopViewListener(21)
                            request.settingsCallback = LoopViewListener(22)
                            request.request(LoopViewListener(23))
                        }
                    }
                }

                ringtonePermission.setButtonClick {
                    // Settings.System.canWrite reports the special write-settings access, which
                    // ordinary runtime permission checks do not cover.
                    val isGranted = Settings.System.canWrite(context)
                    if (!isGranted) {
                        FragmentNavController.requestWriteSettingsPermission(context)
                    }
                }
                letsGoBtn.clicks("permission frag lets go btn") {
                    val isGranted = FragmentNavController.hasStoragePermission(context)
                    // onResume already disables the button without storage access, and this second
                    // check also blocks navigation if access was lost since then.
                    if (isGranted) {
                        // Removes permissionsFragment from the back stack (the inclusive flag is
                        // true), so back from home does not return here; the last four values are
                        // the slide and fade animations.
                        navigateTo(R.id.homeFragment, NavigationOptions(
                            false,
                            false,
                            R.id.permissionsFragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left,
                            R.anim.slide_in_from_right,
                            android.R.anim.fade_out
                        ))

                    }
                }
                btnGrantAccess.clicks("permission frag grant access btn") {
                    val isGranted = FragmentNavController.hasStoragePermission(context)
                    if (!isGranted) {
                        FragmentNavController.requestStoragePermission(context)
                    }
                }
            }
        }


        // Chooses the layout style: style one adjusts margins for the system bars itself, and the
        // other style hands insets to the toolbar instead.
        if (binding.permissionLayoutStyleOne.isVisible) {
            // Full screen is assumed when the preference has never been written.
            val isFullScreen = getPrefs().sharedPreferences.getBoolean("full_screen", true)
            if (isFullScreen) {
                with(binding) {
                    // Posting defers the change until the view is attached and the bar heights can
                    // be read. The margin adds to the XML value; it does not pile up because each
                    // new view inflates fresh margins.
                    letsGoBtn.post(Runnable {
                        letsGoBtn.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            // Example: an XML bottom margin of 16 px with a 48 px navigation bar
                            // gives 64 px, keeping the button above the bar.
                            bottomMargin += requireActivity().navigationBarHeight
                        }
                    })
                    tvPermissionHeader.post(Runnable {
                        tvPermissionHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            topMargin += tvPermissionHeader.context.statusBarHeight
                        }
                    })

                }
            }
        } else {
            binding.toolbar.enableEdgeToEdge()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment holds no reference to a destroyed view.
        _binding = null

    }

    override fun onPause() {
        // creates a HomeFragment when none exists yet
        if (HomeFragment.instance == null) {
            HomeFragment()
        }
        super.onPause()
        // Pairs with the onBackPressed registration in onResume, so the back handler is only
        // active while this fragment is resumed.
        removeOnBackPressed()
    }

    override fun onResume() {

        super.onResume()




        DebugLogger.debugLog(this, "onResume PermissionsFragment = called")
        // Double-press exit: the first press only sets HomeFragment.backPressedOnce, and a second
        // press while it is still set calls the exit hook and finishes every activity in the task.
        onBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")

            if (HomeFragment.backPressedOnce) {
                AdHelper.onAppExit()
                requireActivity().finishAffinity()
            } else {
                HomeFragment.backPressedOnce = true
            }

            // These two calls run on every press, the exiting one included; ExitRunnable is posted
            // after 2500 ms.
            AppSession.getInstance().handleBackPress()
            Handler(Looper.getMainLooper()).postDelayed(ExitRunnable(),2500)
        }

        val context = activity
        if (context != null && context is MainActivity) {
            with(binding) {

                // Permission status is read again on every resume, so grants made on system
                // screens while this fragment was paused show up here.
                val isStorageGranted = FragmentNavController.hasStoragePermission(context)
                if (isStorageGranted) {
                    letsGoBtn.isEnabled = true
                    storagePermission.showGranted()

                    // The library is refreshed only once storage access exists, and again on each
                    // resume while it stays granted.
                    libraryViewModel.refreshLibrary()

                } else {
                    letsGoBtn.isEnabled = false
                    storagePermission.showNotGranted()

                }


                val isRingtoneGranted = Settings.System.canWrite(context)
                if (isRingtoneGranted) {
                    ringtonePermission.showGranted()
                } else {
                    ringtonePermission.showNotGranted()
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val isBluetoothGranted = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                    if (isBluetoothGranted) {
                        bluetoothPermission.showGranted()
                    } else {
                        bluetoothPermission.showNotGranted()
                    }
                } else {
                    // Hides the row entirely on devices where the permission does not apply,
                    // matching the no-op click handler.
                    bluetoothPermission.hide()
                }


            }
        }
        // In the second layout style there is no need to press letsGo: once storage is granted,
        // resuming moves straight to home.
        if (binding.permissionLayoutStyleOne.isGone) {

            val activity = activity
            if (activity != null && activity is MainActivity) {
                if (FragmentNavController.hasStoragePermission(activity)) {
                    // Uses the same back-stack settings as the letsGo path, but passes -1 in all
                    // four animation positions.
                    navigateTo(R.id.homeFragment, NavigationOptions(
                        false,
                        false,
                        R.id.permissionsFragment,
                        true,
                        false,
                        -1,
                        -1,
                        -1,
                        -1
                    ))
                }
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = AppLanguageBinding.inflate(inflater, container, false)

        // Both logs run each time a new view is created, not just once per fragment instance.
        AnalyticsLogger.log("permissions frag on create view")
        AnalyticsLogger.crashlytics("permissions fragment")
        return binding.root
    }

}
