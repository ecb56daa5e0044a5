/*
 * Shows a bottom-sheet prompt explaining why one of three permissions is needed and, on Allow,
 * sends the user to the matching system settings screen. The caller picks the case with the
 * "permission_type" argument string. onViewCreated reads it once into permissionType, and both the
 * description text and the Allow handler switch on that value. The view binding exists only
 * between onCreateView and onDestroyView. Both buttons close the dialog through the navigation
 * controller, and every dismissal ends in onDismiss notifying the main activity.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import pc.AnalyticsLogger
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import base.BaseDialogFragment
import ic.setDebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.DialogPermissionBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import util.openAppSystemSettings

class PermissionDialog : BaseDialogFragment() {
    /**
     * Replaced in onViewCreated by the argument value; this default only holds before that runs.
     */
    private var permissionType: String = WRITE_SETTINGS
    private var binding: DialogPermissionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPermissionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog's root sits inside the bottom-sheet container, so its parent is the view
        // BottomSheetBehavior.from needs; from throws if that parent carries no bottom-sheet
        // behavior.
        val bottomSheet = view.parent as View
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            isDraggable = true
        }
        // A missing argument gives the text "null" rather than null, which matches no branch
        // below: the description keeps the layout's own text and Allow only closes the dialog.
        permissionType = arguments?.getString("permission_type").toString()
        // Text and click handlers are set only when the host is MainActivity; under any other
        // activity both buttons are left without listeners.
        activity?.let { fragmentActivity ->
            if (fragmentActivity is MainActivity) {
                binding!!.apply {
                    when(permissionType) {
                        WRITE_SETTINGS ->
                            tvDescription.text =
                                fragmentActivity.resources.getString(R.string.we_need_ringtone_permission_to_access_and_change_your_ringtone_if_needed)
                        DRAW_OVERLAY -> {
                            tvDescription.text =
                                fragmentActivity.resources.getString(R.string.we_need_overlay_permission_to_display_player_controls_on_lock_screen_if_needed)
                        }
                        YOUTUBE_DRAW_OVERLAY -> {
                            tvDescription.text =
                                fragmentActivity.resources.getString(R.string.we_need_overlay_permission_to_display_floating_video_player_if_needed)
                        }
                    }
                }
            }
        }
        activity?.let { fragmentActivity ->
            if (fragmentActivity is MainActivity) {
                binding!!.apply {
                    btnCancel.setDebouncedClickListener("permission dialog cancel btn") {
                        // navigateUp runs only while this dialog is still the current destination,
                        // so a tap that arrives after it has left does not pop the screen beneath.
                        if (findNavController().currentDestination?.id == R.id.permissionDialog) {
                            findNavController().navigateUp()
                        }
                    }
                    btnAllow.setDebouncedClickListener("permission dialog allow btn") {
                        if (findNavController().currentDestination?.id == R.id.permissionDialog) {
                            // The dialog is popped before settings open, and the captured activity
                            // rather than this fragment starts the intent.
                            findNavController().navigateUp()
                            when (permissionType) {
                                WRITE_SETTINGS -> {
                                    fragmentActivity.openAppSystemSettings()
                                }
                                DRAW_OVERLAY -> {
                                    // Both overlay cases open the same overlay-permission screen
                                    // for this package, named by the "package:" URI; only their
                                    // description text differs.
                                    val intent = Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + fragmentActivity.applicationContext.packageName)
                                    )
                                    fragmentActivity.startActivity(intent)
                                }
                                YOUTUBE_DRAW_OVERLAY -> {
                                    val intent = Intent(
                                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + fragmentActivity.applicationContext.packageName)
                                    )
                                    fragmentActivity.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the navigateUp from either button, so the main
        // activity is told each time.
        AnalyticsLogger.getMainActivity().onDialogDismissed()
    }

    /**
     * Callers must pass one of these exact strings under the "permission_type" key; any other
     * value matches no branch.
     */
    private companion object {
        const val  WRITE_SETTINGS = "write_settings"
        const val DRAW_OVERLAY = "draw_overlay"
        const val YOUTUBE_DRAW_OVERLAY = "youtube_draw_overlay"
    }
}
