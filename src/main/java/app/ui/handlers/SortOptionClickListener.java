/*
 * Handles taps on the sort options in a bottom-sheet dialog: action 0 sorts by title, 1 by artist
 * and any other value by recency. Each tap saves a one-letter sort order in the fragment's prefs
 * and shows that option's progress view. It marks the fragment busy with setViewResumed(true) and
 * hands a SortByTitleAction, SortByArtistAction or SortByRecentAction, holding the fragment,
 * dialog and binding, to the static MainFragment.actionListener through sortIt. While
 * isViewResumed() is true, further taps return at once, and this class never clears that flag.
 */
package app.ui.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;


import ads.core.SortDialogBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SortOptionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 for title, 1 for artist and anything else for recent.
     */
    public final int action;
    public final MainFragment fragment;
    /**
     * Binding of the sort dialog, used to reveal the progress view of the tapped option and passed
     * on to the sort action.
     */
    public final SortDialogBinding binding;
    /**
     * The bottom sheet, passed on to the sort action so it can be dealt with once sorting ends.
     */
    public final BottomSheetDialog dialog;

    public SortOptionClickListener(MainFragment mainFragment, SortDialogBinding sortDialogBinding, BottomSheetDialog bottomSheetDialog, int action) {
        this.action = action;
        this.fragment = mainFragment;
        this.binding = sortDialogBinding;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                SortDialogBinding sortDialogBinding = this.binding;
                BottomSheetDialog bottomSheetDialog = this.dialog;
                // Throws if the fragment, binding or dialog given at construction was null.
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                Intrinsics.checkNotNullParameter(sortDialogBinding, "$dBinding");
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
                // Busy guard: while a sort is already running, this tap returns before anything is
                // logged or saved.
                if (mainFragment.isViewResumed()) {
                    return;
                }
                FragmentActivity activity = mainFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("mainfragment_btntitle");
                }
                // The order is saved before the listener check. With no listener registered the
                // choice is still stored, but no progress view appears and no sort runs.
                mainFragment.getPrefs().setSortOrder("t");
                if (MainFragment.actionListener != null) {
                    sortDialogBinding.titleProgress.setVisibility(View.VISIBLE);
                    mainFragment.setViewResumed(true);
                    // The static field is read into a local and checked again before use.
                    MainFragment.ActionListener actionListener = MainFragment.actionListener;
                    if (actionListener != null) {
                        actionListener.sortIt(new SortByTitleAction(mainFragment, bottomSheetDialog, sortDialogBinding));
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                MainFragment mainFragment = this.fragment;
                SortDialogBinding sortDialogBinding = this.binding;
                BottomSheetDialog bottomSheetDialog = this.dialog;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                Intrinsics.checkNotNullParameter(sortDialogBinding, "$dBinding");
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
                if (mainFragment.isViewResumed()) {
                    return;
                }
                FragmentActivity activity = mainFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("mainfragment_btnartist");
                }
                // "a" selects artist order; from here the steps match the title branch.
                mainFragment.getPrefs().setSortOrder("a");
                if (MainFragment.actionListener != null) {
                    sortDialogBinding.artistProgress.setVisibility(View.VISIBLE);
                    mainFragment.setViewResumed(true);
                    MainFragment.ActionListener actionListener = MainFragment.actionListener;
                    if (actionListener != null) {
                        actionListener.sortIt(new SortByArtistAction(mainFragment, bottomSheetDialog, sortDialogBinding));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                SortDialogBinding sortDialogBinding = this.binding;
                BottomSheetDialog bottomSheetDialog = this.dialog;
                Intrinsics.checkNotNullParameter(mainFragment, "this$0");
                Intrinsics.checkNotNullParameter(sortDialogBinding, "$dBinding");
                Intrinsics.checkNotNullParameter(bottomSheetDialog, "$dialog");
                if (mainFragment.isViewResumed()) {
                    return;
                }
                FragmentActivity activity = mainFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("mainfragment_btnbytime");
                }
                // "r" is stored for the by-time option.
                mainFragment.getPrefs().setSortOrder("r");
                if (MainFragment.actionListener != null) {
                    sortDialogBinding.recentProgress.setVisibility(View.VISIBLE);
                }
                mainFragment.setViewResumed(true);
                MainFragment.ActionListener actionListener = MainFragment.actionListener;
                if (actionListener != null) {
                    actionListener.sortIt(new SortByRecentAction(mainFragment, bottomSheetDialog, sortDialogBinding));
                    return;
                }
                return;
            }
        }
    }
}
