/*
 * onViewCreated posts a Runnable on the main looper, and the Runnable reposts itself every 100 ms,
 * adding STEP to savedProgress until it reaches FULL_PROGRESS. At that point it shows the
 * interstitial, with SplashNavigationAction passed as the next step. 8000 / 400 gives 20 runs, and
 * the first runs at once, so the bar is full after about 1.9 s. onDestroyView drops every pending
 * post so that the loop ends with the view.
 */
package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import ads.InterstitialHelper
import app.ui.handlers.SplashNavigationAction
import androidx.fragment.app.Fragment
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * The start screen: fills its progress bar, then shows the interstitial and goes on to MainFragment.
 */
class SplashFragment : Fragment() {
    companion object {
        const val INITIAL_PROGRESS = 0
        private const val FULL_PROGRESS = 8000
        private const val STEP = 400
    }

    @JvmField val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Lives on the fragment, not the view, so a recreated view continues from the stored value.
     * Null counts as INITIAL_PROGRESS.
     */
    @JvmField var savedProgress: Int? = INITIAL_PROGRESS
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_splash_mp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity?)?.logFirebaseEvent("splashfragment_oncreate")
        val progressBar = view.findViewById<ProgressBar>(R.id.splashProgress)
        handler.post(object : Runnable {
            override fun run() {
                // minOf caps the value at 8000 even if STEP does not divide it evenly.
                val progress = minOf((savedProgress ?: INITIAL_PROGRESS) + STEP, FULL_PROGRESS)
                savedProgress = progress
                progressBar.progress = progress
                if (progress < FULL_PROGRESS) {
                    // Here this is the Runnable itself, so it reposts itself.
                    handler.postDelayed(this, 100)
                } else {
                    // Skipped when the fragment is detached. The label is needed because this
                    // refers to the Runnable.
                    activity?.let { InterstitialHelper.showAndLoadInterstitial(true, adUnitId, it, SplashNavigationAction(this@SplashFragment)) }
                }
            }
        })
    }

    override fun onDestroyView() {
        // A null token removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
