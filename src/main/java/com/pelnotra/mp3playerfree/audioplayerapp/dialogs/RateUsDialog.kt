/*
 * Shows a rating prompt. RateUsRatingListener handles changes to the rating bar, and the "maybe
 * later" link only dismisses the dialog. The binding exists from onCreateView to onDestroyView and
 * is cleared there so no views outlive it. Each dismissal notifies the main activity through
 * AnalyticsLogger.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import pc.AnalyticsLogger
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import ic.DebouncedClickListener as DebouncedOnClickListener
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.RateUsDialogBinding

/**
 * Rate prompt that re-applies the activity's full-screen setting on every dismissal, as the other
 * dialogs do, and closes on "maybe later".
 */
class RateUsDialog : BaseDialogFragment() {
    private var binding: RateUsDialogBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RateUsDialogBinding.inflate(
            inflater,
            container, false)
        // binding was assigned on the line above, so the !! here cannot fail.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.getMainActivity().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            // Passes the literal 8, the binding and this dialog to the listener, which handles
            // each rating change.
            ratingBar.setOnRatingBarChangeListener(androidx.fragment.app.RateUsRatingListener(
                8, this, this@RateUsDialog)
            )
            // The 600L interval and the label go to DebouncedOnClickListener; the click's only
            // action is dismiss(), which leads to onDismiss above.
            tvMayBeLater.setOnClickListener(DebouncedOnClickListener(600L, "rate us dialog may be later") {
                dismiss()
            })
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
