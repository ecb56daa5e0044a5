package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.DialogPermissionBinding

/**
 * Tells why a permission the user refused is needed (title, then message); Allow opens the app's
 * page in the system settings, Cancel closes the sheet.
 */
class PermissionRationalDialog(private val title: String, private val message: String) : BaseDialogFragment() {
    private var binding: DialogPermissionBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPermissionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Title and message share one text view, parted by a blank line, e.g.
        // "Microphone\n\nNeeded to find songs".
        binding!!.tvDescription.text = "$title\n\n$message"
        binding!!.btnCancel.setOnClickListener(PermissionRationalCancelListener(this))
        binding!!.btnAllow.setOnClickListener(PermissionRationalSettingsListener(this, requireActivity()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, because the fragment may outlive it; binding!! after
        // onDestroyView throws.
        binding = null
    }
}
