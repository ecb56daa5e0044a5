/*
 * Turns a click on one of the long-press selection screen's buttons into an action chosen by the
 * caseIndex fixed at construction. Index 0 shares the selected songs, 1 passes them to the
 * fragment's allPlaylist, 2 navigates up, 3 asks for confirmation before deleting, and any other
 * index opens the new-playlist dialog. Each branch first logs an event through
 * MainActivity.logFirebaseEvent when the fragment is attached. Share, playlist and delete then
 * read the fragment's songList, and when that list is empty they only show a "No Song(s) Selected"
 * toast.
 */
package app.ui.handlers

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.adapters.DeleteClickListener
import app.databinding.DialogBinding
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.LongPressedFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * One instance is made per button, so the same listener class serves several buttons while
 * caseIndex alone picks the behaviour.
 */
class LongPressedClickListener(private val fragment: LongPressedFragment, private val caseIndex: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("btn_share_clicked_long_pressed_fragment")
                }
                if (fragment.songList.isNotEmpty()) {
                    val shareUris = fragment.songList.map { Uri.parse(it.path) }
                    val context = fragment.requireContext()
                    try {
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND_MULTIPLE
                            type = "audio/*"
                            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(shareUris))
                        }
                        // If startActivity throws, for example when no app can handle the share,
                        // the exception is only logged and the click otherwise does nothing.
                        context.startActivity(shareIntent)
                    } catch (e: Exception) {
                        Log.i("info", " $e ")

                    }


                } else Toast.makeText(fragment.requireContext(), "No Song(s) Selected", Toast.LENGTH_SHORT).show()

            }

            1 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("btn_play_list_clicked_long_pressed_fragment")
                }
                if (fragment.songList.isNotEmpty()) {
                    try {
                        // Any exception thrown by the fragment while it handles the selection is
                        // swallowed without feedback.
                        fragment.allPlaylist(fragment.songList)
                    } catch (e: Exception) {

                    }


                } else Toast.makeText(fragment.requireContext(), "No Song(s) Selected", Toast.LENGTH_SHORT).show()

            }

            2 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("btn_back_clicked_long_pressed_fg")
                }
                // Going back needs no selection, so this branch skips the empty-list check.
                fragment.findNavController().navigateUp()
            }

            3 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("btn_delete_clicked_long_pressed_fragment")
                }
                if (fragment.songList.isNotEmpty()) {
                    val cnf: String = fragment.getString(R.string.conf)
                    val sure: String = fragment.getString(R.string.sure)
                    val del: String = fragment.getString(R.string.del)
                    // The confirm and cancel listeners both receive this same handler instance,
                    // along with the dialog they act on.
                    val deleteHandler = LongPressDeleteHandler(fragment)
                    val dialog = android.app.Dialog(fragment.requireContext())
                    val dialogBinding = DialogBinding.inflate(fragment.layoutInflater).apply {
                        dialog.setContentView(root)
                        dialog.setCancelable(true)
                        title.text = cnf
                        message.text = sure
                        btnConfirm.text = del
                        btnConfirm.setOnClickListener(DeleteClickListener(fragment, dialog, deleteHandler))
                        btnCancel.setOnClickListener(DialogCancelClickListener(dialog, deleteHandler))
                    }
                    // The window is stretched to the full screen width and sized to its content
                    // height. The transparent background leaves only the inflated dialog layout
                    // visible.
                    val layoutParams = WindowManager.LayoutParams()
                    dialog.window!!.setGravity(Gravity.FILL_HORIZONTAL)
                    layoutParams.x = 100
                    layoutParams.copyFrom(dialog.window?.attributes)
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.x = -100
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window?.attributes = layoutParams
                    try {
                        // If show() throws, the exception is swallowed and no dialog appears.
                        dialog.show()
                    } catch (e: Exception) {

                    }


                } else Toast.makeText(fragment.requireContext(), "No Song(s) Selected", Toast.LENGTH_SHORT).show()
            }

            else -> {
                // Any caseIndex outside 0 to 3 ends up here.
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("btn_maincon_clicked_longpressed_fg")
                }
                (fragment.activity as MainActivity).showNewPlaylistDialog()
            }
        }
    }
}
