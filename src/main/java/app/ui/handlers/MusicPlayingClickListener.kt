package app.ui.handlers

import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import ads.InterstitialHelper
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment

/**
 * One listener class serves every button on the playing screen; caseIndex picks the action, and
 * any value above 6 falls through to the repeat toggle.
 */
class MusicPlayingClickListener(private val fragment: MusicPlayingFragment, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (caseIndex) {
            0 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnfavrt")

                }

            }

            1 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnback")

                }
                fragment.navigateBack()
                // The back navigation runs first, so the interstitial is requested even though
                // this fragment is leaving; the activity check keeps it from running once the
                // fragment is detached.
                fragment.activity?.let { InterstitialHelper.showAndLoadInterstitial(false, fragment.adUnitId, it) {} }
            }

            2 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnplay")

                }

                Log.i("btnPlay", "init: ${fragment.mainViewModel.currentMediaItem.value}")
                // With no current song the press only logs, and nothing is played.
                fragment.mainViewModel.currentMediaItem.value?.let { song ->
                    fragment.mainViewModel.playOrToggleSong(song, true)
                }
            }

            // Prev and next move the pager one page from requestedIndex rather than from the
            // pager's own current item, so both buttons rely on requestedIndex tracking the
            // visible page.
            3 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnprev")

                }
                (fragment.binding.recyclerVeiw as ViewPager).setCurrentItem(fragment.requestedIndex - 1)
            }

            4 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnnext")

                }

                (fragment.binding.recyclerVeiw as ViewPager).setCurrentItem(fragment.requestedIndex + 1)
            }

            5 -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnmaincon")

                }
                (fragment.activity as MainActivity).showNewPlaylistDialog()
            }

            6 -> {
                // The stored shuffle flag is flipped first, before the service state is touched.
                if (fragment.savevalue.isShuffle) {
                    fragment.savevalue.putBoolean("shuffle", false)
                } else fragment.savevalue.putBoolean("shuffle", true)
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnshuffle")

                }
                MusicService.getInstance().apply {
                    // Shuffle and repeat are exclusive: while repeat-one is on, it is cleared both in
                    // the service and in the stored "Repeat" value, so the two stay in step.
                    if (isPlayerIdle) {
                        setRepeatOne(false)
                        fragment.updatePlayTint()
                        fragment.savevalue.saveBoolean("Repeat", false)
                    }
                    // isPlaying is the service's shuffle state: it is toggled from the service's own
                    // state, not from the stored flag, so the two can disagree.
                    setShuffleEnabled(!isPlaying)
                    fragment.updateRepeatTint()

                }

            }

            else -> {
                if (fragment.activity != null) {
                    (fragment.activity as MainActivity).logFirebaseEvent("musicplayingfragment_btnbrepeat")

                }
                // The stored "Repeat" value is flipped before the service is changed.
                if (fragment.savevalue.isRepeat) {
                    fragment.savevalue.saveBoolean("Repeat", false)
                } else fragment.savevalue.saveBoolean("Repeat", true)
                MusicService.getInstance().apply {
                    // Repeat turns shuffle off in both the service and the stored flag, so the two
                    // modes are not left on together.
                    if (isPlaying) {
                        setShuffleEnabled(false)
                        fragment.savevalue.putBoolean("shuffle", false)
                        fragment.updateRepeatTint()
                    }
                    // isPlayerIdle is the service's repeat-one state: repeat-one is toggled from it,
                    // not from the stored value toggled above.
                    setRepeatOne(!isPlayerIdle)
                    fragment.updatePlayTint()
                }
            }
        }
    }
}
