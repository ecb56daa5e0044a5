/*
 * Shows a bottom-sheet sheet with file details for a Song passed in the fragment arguments. It
 * shows the file name, artist, absolute path, last-modified time and size, all read from the file
 * at the song's data path. The OK button closes the dialog through navigation.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import base.BaseDialogFragment
import ic.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import databinding.SongInfoBinding
import pc.AnalyticsLogger
import jk.findNavController
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SongInfoDialog : BaseDialogFragment() {

    private var song: Song? = null

    private var binding: SongInfoBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = SongInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.getInstance().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the bottom sheet and skip its collapsed state
        BottomSheetBehavior.from(view.parent as View).apply { state = BottomSheetBehavior.STATE_EXPANDED }.skipCollapsed = true

        // The key must match the one the caller puts in the arguments; if it is missing, song
        // stays null and the text views keep their layout contents.
        song = arguments?.getParcelable<Song>("extra_songs")

        if (activity != null && activity is MainActivity) {
            val b = binding!!

            // All values come from java.io.File. For a missing file, lastModified and length
            // return 0, so the date shows the epoch and the size is zero.
            song?.let { songItem ->

                val songFile = File(songItem.data)
                b.fileNameTv.text = songFile.name
                b.artistNameTv.text = songItem.artistName
                b.fileLocationTv.text = songFile.absolutePath

                val mills = songFile.lastModified()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = mills
                // The pattern uses a fixed English locale, so the output does not follow the
                // device language, for example "05/03/2021 02:07:09".
                val formatter = SimpleDateFormat(
                    "dd/MM/yyyy hh:mm:ss",
                    Locale.ENGLISH
                )
                val datetime = formatter.format(calendar.time)

                b.fileDateTv.text = datetime
                val fileSize = FormatHelper.formatFileSize(songFile.length())
                b.fileSizeTv.text = fileSize
                DebugLogger.debugLog(b, "songFile = ${songFile.length()}")
            }
        }

        // The OK button is wired outside the host check, so it closes the dialog whatever activity
        // hosts it.
        binding!!.okBtn.setOnClickListener(
            DebouncedClickListener(600L, "song info dialog ok btn") {
                findNavController()?.popBackStack()
            }
        )
    }
}
