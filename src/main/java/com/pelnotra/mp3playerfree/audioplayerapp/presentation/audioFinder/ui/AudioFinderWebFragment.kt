/*
 * Shows web search results inside a WebView for the query held in the activity-scoped
 * AudioFinderViewModel. onCreateView inflates the binding. onViewCreated then configures the
 * WebView, attaches client objects built from that binding, loads the search URL and copies it
 * into etSearchView. Both the toolbar back arrow and the system back callback navigate up. In
 * onDestroyView the WebView is stopped and destroyed before the binding is dropped.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentAudioFinderWebBinding
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.audioFinder.AudioFinderViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import ic.DebouncedClickListener
import jk.findNavController
import webclient.AudioFinderWebChromeClient
import webclient.AudioFinderWebViewClient

class AudioFinderWebFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use relies on !!, so it is read only
     * within that span.
     */
    private var binding: FragmentAudioFinderWebBinding? = null
    private val viewModel by activityViewModels<AudioFinderViewModel>()
    /**
     * The query is appended straight after this prefix.
     */
    private val searchUrlPrefix = "https://www.google.com/search?tbm=vid&q="

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAudioFinderWebBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stop and destroy the WebView while binding can still reach it.
        binding!!.youTubeWebView.stopLoading()
        binding!!.youTubeWebView.destroy()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the back callback exists only while the fragment is resumed.
        removeBackCallback()
    }

    override fun onResume() {
        super.onResume()

        addBackCallback {
                findNavController()?.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding!!.toolbar)

        // The WebView setup is skipped when the fragment has no activity.
        activity?.let {
            binding!!.youTubeWebView.settings.javaScriptEnabled = true
            binding!!.youTubeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            binding!!.youTubeWebView.settings.loadsImagesAutomatically = true
            binding!!.youTubeWebView.settings.domStorageEnabled = true

            // Both clients get the whole binding, so they can act on other views.
            binding!!.youTubeWebView.webViewClient = AudioFinderWebViewClient(binding!!)
            binding!!.youTubeWebView.webChromeClient = AudioFinderWebChromeClient(binding!!)
            binding!!.youTubeWebView.loadUrl("$searchUrlPrefix${viewModel.searchQuery}")
            // Shows the full URL, not only the query.
            binding!!.etSearchView.text = "$searchUrlPrefix${viewModel.searchQuery}"
        }
        binding!!.backArrowBtn.setOnClickListener(DebouncedClickListener(600L, "audio finder web back arrow btn") {
            findNavController()?.navigateUp()
        })
    }

}
