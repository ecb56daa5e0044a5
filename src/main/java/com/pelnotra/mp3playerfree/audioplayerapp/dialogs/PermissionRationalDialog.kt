package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.DialogPermissionBinding

/**
 * Tells why a permission the user refused is needed (title, then message); Allow opens the app's
 * page in the system settings, Cancel closes the sheet. Title and message travel in the arguments,
 * so the system can make the sheet again (rotation, a restored process).
 */
class PermissionRationalDialog() : BaseDialogFragment() {
    private var binding: DialogPermissionBinding? = null

    constructor(title: String, message: String) : this() {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPermissionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.tvDescription.text = "${requireArguments().getString("title")}\n\n${requireArguments().getString("message")}"
        binding!!.btnCancel.setOnClickListener(PermissionRationalCancelListener(this))
        binding!!.btnAllow.setOnClickListener(PermissionRationalSettingsListener(this, requireActivity()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
