/*
 * Routes taps on the main screen to actions picked by an integer id that is fixed when each
 * handler is built. Ids 0 to 18 cover pager page switches, opening and closing the search bar, the
 * sort dialog, shuffle, playback controls and navigation, and any other id shows the keyboard and
 * focuses the search bar. Every branch works on the shared MainFragment: its view binding,
 * preferences, view model, cached playback state and current song. Every branch logs an analytics
 * event through the host activity. The sort branch passes the dialog's row taps to
 * SortOptionClickListener with indexes 0 to 2.
 */
package app.ui.handlers

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.MainFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import ads.core.SortDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each view needs its own instance, because clickId is fixed here. The host activity must be a
 * MainActivity, because every branch casts it without a check, and any other host throws
 * ClassCastException.
 */
class MainFragmentClickHandler(
    private val fragment: MainFragment,
    private val clickId: Int
) : View.OnClickListener {

    /**
     * The tapped view is ignored, so the branch depends only on clickId. A null activity, as when
     * the fragment is detached, skips only the logging, while branches that call requireContext
     * would then throw IllegalStateException.
     */
    override fun onClick(view: View?) {
        when (clickId) {
            0 -> {
                fragment.activity?.let { i -> (i as MainActivity).logFirebaseEvent("mainfragment_btnmusic") }
                fragment.binding.viewPager2.currentItem = 0
                // The coroutine is launched in a new scope with no parent, so nothing here cancels
                // it when the fragment goes away. The title text below is set without waiting for
                // it.
                CoroutineScope(Dispatchers.IO).launch {
                    mainResetCoroutine(fragment)
                }
                fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.songs)
            }

            1 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnartist") }
                fragment.binding.viewPager2.currentItem = 1
                // This uses the same unparented IO launch as page 0, and the title is set without
                // waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    mainAllSongsCoroutine(fragment)
                }
                fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.artist)
            }

            2 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnhome") }
                fragment.binding.viewPager2.currentItem = 2
                // Pages 2 and 3 reset the top bar, while pages 0, 1 and 4 leave it in whatever
                // state it already had.
                fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
                fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.btnSearch.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.actionsLayout.visibility = View.GONE
                fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.playlist)
            }

            3 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnplaylist") }
                fragment.binding.viewPager2.currentItem = 3
                fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
                fragment.binding.layoutTopBar.btnSearch.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.favourite)
                // Page 3 is the only branch that shows actionsLayout, and page 2 hides it.
                fragment.binding.layoutTopBar.actionsLayout.visibility = View.VISIBLE
            }

            4 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnfavrt") }
                fragment.binding.viewPager2.currentItem = 4
                CoroutineScope(Dispatchers.IO).launch {
                    mainFavoritesCoroutine(fragment)
                }
                fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.lib)
            }

            5 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_probg2") }
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                // Navigation happens only while mainFragment is current, so a repeated tap that
                // arrives after the first one has already left mainFragment is ignored rather than
                // navigating again.
                if (currentDestination != null && currentDestination.id == R.id.mainFragment) {
                    navController.navigate(R.id.premiumFragment)
                }
            }

            6 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnsearch") }
                // performClick runs whatever click listener the search bar has before the bar is
                // made visible.
                fragment.binding.layoutTopBar.searchBar.performClick()
                fragment.binding.layoutTopBar.searchBar.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.btnSearch.visibility = View.GONE
                fragment.binding.layoutTopBar.btnBack.visibility = View.VISIBLE
            }

            7 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnnext") }
                // This goes straight to the transport controls, whereas previous (id 16) goes
                // through the view model.
                fragment.mainViewModel.musicServiceConnection.transportControls.skipToNext()
            }

            8 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_searchbar") }
                try {
                    val imm =
                        fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // toggleSoftInput flips the keyboard, so it hides the keyboard if it is
                    // already shown. Any exception is only printed, and focus is still requested
                    // below.
                    imm.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        0
                    ) // toggle on
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.binding.layoutTopBar.searchBar.requestFocus()
            }

            9 -> {
                // The preference is inverted from its stored value: for example, stored true
                // becomes false and the button text turns white.
                if (fragment.prefs.isShuffleOn()) {
                    fragment.prefs.putShuffleState("shuffle", false)
                    fragment.binding.layoutTopBar.btnShuffle.setTextColor(
                        ContextCompat.getColor(fragment.requireContext(), R.color.white)
                    )
                } else {
                    fragment.prefs.putShuffleState("shuffle", true)
                    fragment.binding.layoutTopBar.btnShuffle.setTextColor(
                        ContextCompat.getColor(fragment.requireContext(),
                            R.color.colorSecondary
                        )
                    )
                }
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnshuffle") }
                val shuffleExoPlayer = MusicService.getInstance()
                // Shuffle and repeat are exclusive: turning shuffle on clears repeat
                if (shuffleExoPlayer.isRepeatOn()) {
                    // This runs whether shuffle was just turned on or off, so repeat is cleared in
                    // both the player and the preference either way.
                    shuffleExoPlayer.setRepeatOne(false)
                    fragment.prefs.putRepeatState("Repeat", false)
                }
                // The player's flag is inverted from its own current value, not copied from the
                // preference written above, so the two agree afterwards only if they agreed before
                // the tap.
                shuffleExoPlayer.setShuffleEnabled(!shuffleExoPlayer.isShuffleOn())
                fragment.updatePlayButtonColor()
            }

            10 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnsort") }
                val bottomSheetDialogs =
                    BottomSheetDialog(fragment.requireContext(), R.style.SheetDialog)
                // A new dialog and binding are built on every tap, and nothing is kept between
                // taps.
                val bindingsong = SortDialogBinding.inflate(fragment.layoutInflater)
                bottomSheetDialogs.setContentView(bindingsong.root)
                val sortOrder: String = fragment.prefs.getSortOrder()
                // The stored codes map to rows: "t" to title, "a" to artist and "r" to time. Any
                // other value leaves no row ticked.
                if (sortOrder == "t") {
                    bindingsong.txtByTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_tick), null)
                    bindingsong.txtByTitle.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.sortbg
                        )
                    )
                }
                if (sortOrder == "a") {
                    bindingsong.txtByArtist.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_tick), null)
                    bindingsong.txtByArtist.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.sortbg
                        )
                    )
                }
                if (sortOrder == "r") {
                    bindingsong.txtByTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_tick), null
                    )
                    bindingsong.txtByTime.setBackgroundColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.sortbg
                        )
                    )
                }
                // Indexes 0, 1 and 2 follow the same row order as the codes above, and each
                // listener also receives the binding and the dialog.
                bindingsong.txtByTitle.setOnClickListener(
                    SortOptionClickListener(fragment, bindingsong, bottomSheetDialogs, 0)
                )
                bindingsong.txtByArtist.setOnClickListener(
                    SortOptionClickListener(fragment, bindingsong, bottomSheetDialogs, 1)
                )
                bindingsong.txtByTime.setOnClickListener(
                    SortOptionClickListener(fragment, bindingsong, bottomSheetDialogs, 2)
                )
                bottomSheetDialogs.show()
            }

            11 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnback") }
                try {
                    val imm =
                        fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // fragment.view is null once the view is destroyed, which gives a null token.
                    // A failure here only prints the trace.
                    imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The back button keeps closing the search each time it is opened again.
                fragment.binding.layoutTopBar.btnBack.setOnClickListener(
                    MainFragmentClickHandler(
                        fragment,
                        11
                    )
                )
                // These steps undo what id 6 showed, and they also hide the results list and clear
                // the query.
                fragment.binding.layoutTopBar.btnBack.visibility = View.GONE
                fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
                fragment.binding.layoutTopBar.searchText.setText("")
                fragment.binding.searchRecyclerView.visibility = View.GONE
                fragment.binding.layoutTopBar.btnSearch.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
            }

            12 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_musicplay_root") }
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.mainFragment) {
                    navController.navigate(R.id.action_mainFragment_to_musicPlayingFragment)
                }
            }

            13 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_menuicon") }
                val navController = fragment.findNavController()
                val currentDestination = navController.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.mainFragment) {
                    navController.navigate(R.id.settingFragment)
                }
            }

            14 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnplay") }
                // Nothing changes until the view model has a state. After that, the icon shows
                // pause while the state is playing or buffering and play for any other state, so
                // STATE_PAUSED gives playiconnew.
                if (fragment.mainViewModel.playbackState.value != null) {
                    fragment.playbackState = fragment.mainViewModel.playbackState.value
                    fragment.binding.musicPlay.btnPlay.setImageResource(
                    if (fragment.playbackState?.state == PlaybackStateCompat.STATE_PLAYING ||
                        fragment.playbackState?.state == PlaybackStateCompat.STATE_BUFFERING
                    ) R.drawable.pausenew else R.drawable.playiconnew)
                    // position is a Long of milliseconds that toInt narrows, and a missing state
                    // falls back to 0.
                    fragment.binding.musicPlay.seekbar.progress =
                        fragment.mainViewModel.playbackState.value?.position?.toInt() ?: 0
                }
            }

            15 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnplaytop") }
                if (fragment.mainViewModel.playbackState.value != null) {
                    // This only refreshes the cached state, and no view is touched.
                    fragment.playbackState = fragment.mainViewModel.playbackState.value
                }
            }

            16 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnprevious") }
                fragment.mainViewModel.skipToPrevious()
            }

            17 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnplay") }
                // Nothing happens when no current song is set.
                fragment.currentSong?.let { fragment.mainViewModel.playOrToggleSong(it, true) }
            }

            18 -> {
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_btnplaytop") }
                // This is true only for a known state that is neither buffering nor playing.
                // STATE_PAUSED starts playback, while STATE_PLAYING or a null cached state does
                // nothing. It reads the cached value that ids 14 and 15 write, not a fresh one
                // from the view model.
                val playbackStartd = fragment.playbackState?.let {
                    it.state != PlaybackStateCompat.STATE_BUFFERING &&
                        it.state != PlaybackStateCompat.STATE_PLAYING
                } ?: false

                if (playbackStartd) {
                    fragment.currentSong?.let { fragment.mainViewModel.playOrToggleSong(it, true) }
                }
            }

            else -> {
                // Any id outside 0 to 18 runs the same keyboard and focus steps as id 8, under a
                // different event name.
                fragment.activity?.let { (it as MainActivity).logFirebaseEvent("mainfragment_search") }
                try {
                    val imm =
                        fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        0
                    ) // toggle on
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fragment.binding.layoutTopBar.searchBar.requestFocus()
            }
        }
    }
}
