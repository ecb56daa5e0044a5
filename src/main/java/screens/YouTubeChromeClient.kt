package screens

import android.webkit.WebChromeClient
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentSearchBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment

/** The video site's search page in the library search's web view. */
class YouTubeChromeClient(private val binding: FragmentSearchBinding, private val fragment: SearchFragment) : WebChromeClient()
