/*
 * Shows lyrics for the song PlayerManager currently holds, looked up off the main thread once a
 * view exists. onCreateView binds the layout, onViewCreated registers the fragment as a playback
 * listener and starts loadLyrics, and onDestroyView clears the binding and unregisters it.
 * loadLyrics shows a status message, checks for a Wi-Fi, cellular or Ethernet network, derives a
 * search title from the song title and updates the two text views when the lookup returns.
 * onRetryClick reruns the same load, and the other listener callbacks do nothing.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.lyrics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.StrictMode
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

import cb.LyricsFinder

import i7.FragmentLyricsBinding

import im.invisible
import im.visible

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pc.AnalyticsLogger
import pc.PlayerManager

import listeners.PlaybackListener

class LyricsFragment : BaseFragment(), PlaybackListener {
    /**
     * Non-null only between onCreateView and onDestroyView, and every !! below relies on that
     * window.
     */
    private var binding: FragmentLyricsBinding?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view=inflater.inflate(R.layout.fragment_lyrics, container, false)
        binding= FragmentLyricsBinding.bind(view)
        AnalyticsLogger.logEvent("lyrics frag on create view")
        AnalyticsLogger.logScreenView("lyrics fragment")

        return binding!!.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding=null
        // Unregisters from the registry that onViewCreated added to, so onRetryClick cannot reach
        // a view whose binding is null.
        AnalyticsLogger.listenerRegistry().removeListener(this)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.listenerRegistry().addListener(this)
        // Lets the TextView scroll long lyrics by itself, without an enclosing scroll view.
        binding!!.tvLyrics.movementMethod = ScrollingMovementMethod()
        // Disable the StrictMode policy to allow network operations on the main thread
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        loadLyrics()
    }

    private fun loadLyrics(){
        // Resources and the connectivity service are reached through MainActivity, so nothing
        // happens under any other host.
        if (activity is MainActivity){
            val song=PlayerManager.currentSong
            val lyricsText=binding!!.tvLyrics
            lyricsText.invisible()
            binding!!.tvNoLyricsFound.visible()
            binding!!.tvNoLyricsFound.text=(activity as MainActivity).resources.getString(R.string.loading_lyrics)

            val connectivityManager = (activity as MainActivity).getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val network = connectivityManager?.activeNetwork
            val capabilities = connectivityManager?.getNetworkCapabilities(network)
            // Null capabilities, from no active network or no ConnectivityManager, fall to the
            // no-internet branch, as do networks with only other transports.
            if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET))) {
                // If there's an active and connected network, load the lyrics

                var songTitle=""
                // Regular expression to match text between "-" characters
                var title = song.title.replace("_", " ")
                // Captures the letters and spaces between a leading number-hyphen and the next
                // hyphen, so "07-Hello World-remix" gives "Hello World". Digits or punctuation in
                // that part prevent a match.
                val regex = "\\d+-([A-Za-z\\s]+)-".toRegex()
                val matchResult = regex.find(title)


                if (matchResult != null) {
                    // Destructuring takes the first capture group, not the whole match.
                    val (text) = matchResult.destructured
                    songTitle = text

                } else {
                    // Without a match, the whole title with underscores turned into spaces becomes
                    // the search text.
                    title = song.title.replace("_", " ")
                    songTitle = title
                }
                // lifecycleScope follows the fragment rather than its view, which is why the
                // result is checked before the views are touched.
                lifecycleScope.launch {
                        // Run on background thread
                        val lyrics = withContext(Dispatchers.IO) { LyricsFinder().find(songTitle) }

                        // After lyrics are loaded, update the UI on the main thread
                        if (activity==null || activity !is MainActivity || !isVisible || isDetached){
                            // Skipping here leaves the loading message in place until a retry.
                            return@launch
                        }
                        // A null result from find counts as no lyrics found.
                        if (lyrics != null) {
                            // Update UI with lyrics
                            binding!!.tvLyrics.text=lyrics
                            binding!!.tvLyrics.visible()
                            binding!!.tvNoLyricsFound.invisible()

                        } else {
                            // Show a message if no lyrics were found
                            binding!!.tvNoLyricsFound.text=(activity as MainActivity).resources.getString(R.string.sorry_no_lyrics_found_for_this_song)
                            // tvLyrics was hidden at the start of loadLyrics, so it stays hidden
                            // here.
                            binding!!.tvNoLyricsFound.visible()
                        }
                    }

            }
            else{
                // No lookup starts, so this message replaces the loading text at once.
                binding!!.tvNoLyricsFound.text=(activity as MainActivity).resources.getString(R.string.no_internet_connection)
                binding!!.tvNoLyricsFound.visible()
            }


        }
    }


    override fun onServiceConnected() {
    }

    override fun onQueueChanged() {

    }

    override fun onPlayStateChanged() {

    }

    override fun onRepeatModeChanged() {

    }

    override fun onShuffleModeChanged() {

    }

    override fun onMediaStoreChanged() {

    }

    override fun onFavoriteStateChanged() {

    }

    override fun onServiceDisconnected() {

    }

    override fun onRetryClick() {
        // Resets the views to the loading state and repeats the network check and lookup.
        loadLyrics()
    }

}
