package webclient

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentAudioFinderWebBinding

/** The audio finder's search page: its links open in the screen's own WebView. */
class AudioFinderWebViewClient(val binding: FragmentAudioFinderWebBinding) : WebViewClient()

/**
 * Adds nothing beyond WebChromeClient's own defaults.
 */
class AudioFinderWebChromeClient(val binding: FragmentAudioFinderWebBinding) : WebChromeClient()
