/*
 * Turns page swipes in the player's ViewPager into track changes. The newly selected page is
 * compared with the fragment's requestedIndex, the page it last acted on. A higher index skips to
 * the next track, a lower one goes back, an equal one sends nothing, and the new position is then
 * stored.
 */
package app.ui.handlers;

import android.support.v4.media.session.MediaControllerCompat;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.ViewPager;

import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

import ads.core.LayoutTopBarWrapperBinding;
import ads.core.PlayerControlsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class MusicPlayingPageListener implements ViewPager.OnPageChangeListener {
    public final MusicPlayingFragment fragment;

    public MusicPlayingPageListener(MusicPlayingFragment musicPlayingFragment) {
        this.fragment = musicPlayingFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LayoutTopBarWrapperBinding layoutTopBarWrapperBinding;
        try {
            int previousIndex = this.fragment.requestedIndex;
            if (position > previousIndex) {
                this.fragment.getMainViewModel().getMusicServiceConnection().getTransportControls().skipToNext();
            } else if (position < previousIndex) {
                layoutTopBarWrapperBinding = this.fragment.binding;
                if (layoutTopBarWrapperBinding != null) {
                    int progress = layoutTopBarWrapperBinding.layoutMusicControllers.seekbar.getProgress();
                    if (progress > 5000L) {
                        this.fragment.getMainViewModel().skipToPrevious();
                    }
                    this.fragment.getMainViewModel().skipToPrevious();
                } else {
                    // A missing binding throws here; the catch below swallows it, so
                    // requestedIndex is not updated for this page.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // Example: with requestedIndex 3, selecting page 4 skips forward and stores 4, while
            // selecting page 3 sends no command and stores 3 again.
            this.fragment.requestedIndex = position;
        } catch (Exception unused) {
        }
    }
}
