/*
 * Exit confirmation screen. It inflates its binding, attaches handler objects that receive this
 * fragment to the backgrounds, themes, equalizer, exit and cancel buttons, and, once the view
 * exists, asks InterstitialHelper to show and load an interstitial with an ExitAdCallback. The
 * binding is released in onDestroyView.
 */
package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mp.musicplayer.ui.MainActivity
import handlers.CancelClick
import handlers.ExitClick
import listeners.BackgroundsClick
import listeners.EqualizerClick
import listeners.ExitAdCallback
import listeners.ThemesClick
import ads.InterstitialHelper
import databinding.ExitFragmentBinding

class ExitFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are destroyed.
     */
    private var binding: ExitFragmentBinding? = null

    private val adId = "ca-app-pub-0000000000000000/0000000000"

    companion object {
        /**
         * Passed as the first argument to the backgrounds, themes and equalizer click handlers.
         */
        const val defaultValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // apply wires the screen logging and listeners on the new binding before it is stored.
        binding = ExitFragmentBinding.inflate(inflater, container, false).apply {
            if (activity != null) {
                (activity as MainActivity).setCurrentScreen("exit_fg")
                (activity as MainActivity).logEvent("exitfragment_oncreateview")
            }
            backgrounds.setOnClickListener(BackgroundsClick(defaultValue,this@ExitFragment))
            themes.setOnClickListener(ThemesClick(defaultValue,this@ExitFragment))
            equalizer.setOnClickListener(EqualizerClick(defaultValue,this@ExitFragment))
            exitBtn.setOnClickListener(ExitClick(this@ExitFragment, 1))
            cancelBtn.setOnClickListener(CancelClick(1,this@ExitFragment))

        }


        // Non-null here because binding was assigned just above.
        return binding?.root!!;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Copies activity into a local so the let block works on a single value, and the
        // interstitial is requested only when the fragment is attached.
        val activity = activity
        activity?.let { a ->
            InterstitialHelper.showAndLoadInterstitial(
                false,
                adId,
                a, ExitAdCallback(a)
            )
        }
    }

}
