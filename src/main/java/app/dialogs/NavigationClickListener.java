/*
 * One click listener shared by several screens: each constructor stores its target and sets kind
 * to pick the branch in onClick. Kind 0 dismisses a bottom sheet; kinds 1 to 4 and 6 log an
 * analytics event through MainActivity and then pop the navigation stack with navigateUp. Kind 5,
 * on the splash screen, shows an interstitial and passes SplashNavigationAction along, but only
 * once savedProgress equals 8000. Because each constructor fixes kind together with target, the
 * cast in each branch matches the stored type.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.handlers.SplashNavigationAction;
import ads.InterstitialHelper;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.AlbumMusicListFragment;
import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment;
import com.mp.musicplayer.ui.fragments.FoldersSongsFragment;
import com.mp.musicplayer.ui.fragments.NewPlaylistSongsFragment;
import com.mp.musicplayer.ui.fragments.SplashFragment;
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment;

public final class NavigationClickListener implements View.OnClickListener {
	/**
	 * Set only by the constructors: 0 bottom sheet, 1 album list, 2 artist list, 3 folder songs, 4
	 * new playlist, 5 splash, 6 feedback, which falls to the default branch.
	 */
	public final int kind;
	/**
	 * Stored as Object and cast back in onClick according to kind.
	 */
	public final Object target;
	public NavigationClickListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog) {
		this.kind = 0;
		this.target = bottomSheetDialog;
	}
	public NavigationClickListener(AlbumMusicListFragment albumMusicListFragment) {
		this.kind = 1;
		this.target = albumMusicListFragment;
	}
	public NavigationClickListener(ArtistMusicListFragment artistMusicListFragment) {
		this.kind = 2;
		this.target = artistMusicListFragment;
	}
	public NavigationClickListener(FoldersSongsFragment foldersSongsFragment) {
		this.kind = 3;
		this.target = foldersSongsFragment;
	}
	public NavigationClickListener(NewPlaylistSongsFragment newPlaylistSongsFragment) {
		this.kind = 4;
		this.target = newPlaylistSongsFragment;
	}
	public NavigationClickListener(SplashFragment splashFragment) {
		this.kind = 5;
		this.target = splashFragment;
	}
	public NavigationClickListener(UserFeedbackFragment userFeedbackFragment) {
		this.kind = 6;
		this.target = userFeedbackFragment;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				// The bottom sheet is only dismissed; no event is logged and no navigation
				// happens.
				com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = (com.google.android.material.bottomsheet.BottomSheetDialog) target;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
				bottomSheetDialog.dismiss();
				return;
			case 1:
                AlbumMusicListFragment albumMusicListFragment = (AlbumMusicListFragment) target;
                int defaultPosition = AlbumMusicListFragment.defaultPosition;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(albumMusicListFragment, "this$0");
                FragmentActivity activity1 = albumMusicListFragment.getActivity();
                // getActivity returns null once the fragment is detached; the event is then
                // skipped but navigation still runs, and a non-null host must be a MainActivity
                // for the cast.
                if (activity1 != null) {
                    ((MainActivity) activity1).logFirebaseEvent("toolbar_back_clicked_albummusic_fg");
                }

                // navigateUp pops this fragment off the navigation back stack and returns to the
                // previous destination.
                androidx.navigation.fragment.NavHostFragment.findNavController(albumMusicListFragment).navigateUp();
                return;
            case 2:
                ArtistMusicListFragment artistMusicListFragment = (ArtistMusicListFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(artistMusicListFragment, "this$0");
                FragmentActivity activity2 = artistMusicListFragment.getActivity();
                // Same pattern as the album branch: log when attached, then navigate up
                // regardless.
                if (activity2 != null) {
                    ((MainActivity) activity2).logFirebaseEvent("toolbar_back_clicked_artistmusic_fg");
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(artistMusicListFragment).navigateUp();
                return;
            case 3:
                FoldersSongsFragment foldersSongsFragment = (FoldersSongsFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foldersSongsFragment, "this$0");
                FragmentActivity activity3 = foldersSongsFragment.getActivity();
                // Same pattern: the event name identifies the folder songs screen, and navigation
                // runs even without an activity.
                if (activity3 != null) {
                    ((MainActivity) activity3).logFirebaseEvent("toolbar_back_clicked_foldersongs_fg");
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(foldersSongsFragment).navigateUp();
                return;
            case 4:
                NewPlaylistSongsFragment newPlaylistSongsFragment = (NewPlaylistSongsFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newPlaylistSongsFragment, "this$0");
                FragmentActivity activity4 = newPlaylistSongsFragment.getActivity();
                // Same pattern for the new-playlist screen, with its own event name.
                if (activity4 != null) {
                    ((MainActivity) activity4).logFirebaseEvent("newplaylistfragment_btnback");
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(newPlaylistSongsFragment).navigateUp();
                return;
            case 5:
                SplashFragment splashFragment = (SplashFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                Integer num = splashFragment.savedProgress;
                // The Integer is unboxed for the comparison; a null progress or any value other
                // than 8000, such as 4000, makes the click do nothing.
                if (num != null && num == 8000) {
                    FragmentActivity itvty = splashFragment.getActivity();
                    // instanceof also rejects a null activity, so a detached splash fragment skips
                    // the ad call.
                    if (itvty != null && itvty instanceof MainActivity) {
                        // Uses the fragment's own adUnitId, with SplashNavigationAction built on
                        // this fragment passed as the callback argument.
                        InterstitialHelper.showAndLoadInterstitial(true, splashFragment.adUnitId, itvty, new SplashNavigationAction(splashFragment));
                    }
                }
                return;
            default:
                UserFeedbackFragment userFeedbackFragment = (UserFeedbackFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userFeedbackFragment, "this$0");
                FragmentActivity activity6 = userFeedbackFragment.getActivity();
                // Unlike the other back branches, this one checks instanceof, which also covers a
                // null activity, before logging; navigation still runs either way.
                if (activity6 instanceof MainActivity) {
                    ((MainActivity) activity6).logFirebaseEvent("userfeedbackfragment_backfedback");
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(userFeedbackFragment).navigateUp();
                return;
		}
	}
}
