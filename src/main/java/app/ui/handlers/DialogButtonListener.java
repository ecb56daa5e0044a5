/*
 * Serves as the click listener for both buttons of a playlist confirmation dialog, and mode
 * chooses the button. Either path logs an event through the hosting activity when attached and
 * dismisses the dialog. It then reports the choice to the callback as a Boolean, true for done and
 * false for cancel.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * 0 means done; every other value, negative ones included, means cancel.
     */
    public final int mode;
    public final PlaylistFragment fragment;
    public final Dialog dialog;
    /**
     * Receives exactly one Boolean per click.
     */
    public final Function1 callback;

    public DialogButtonListener(PlaylistFragment playlistfragment, Dialog dialog, Function1 function, int mode) {
        this.mode = mode;
        this.fragment = playlistfragment;
        this.dialog = dialog;
        this.callback = function;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: playlistfragment$btnDoneB(); break;
            default: playlistfragment$btnCancelB(); break;
        }
    }

    // Mode 0: confirm, reports true to the callback
    private void playlistfragment$btnDoneB() {
        Fragment fragment = this.fragment;
        Dialog dialog = this.dialog;
        Function1 function = this.callback;
        // These checks throw on null before anything is logged or dismissed.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(function, "$callback");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_btndone");
        }
        // Dismissed before the callback runs, so the dialog is already closed when the callback
        // sees the result.
        dialog.dismiss();
        function.invoke(Boolean.TRUE);
    }

    // Other modes: cancel, reports false to the callback
    private void playlistfragment$btnCancelB() {
        Fragment fragment = this.fragment;
        Dialog dialog = this.dialog;
        Function1 function = this.callback;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(function, "$callback");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ((MainActivity) activity).logFirebaseEvent("playlistfragment_btncancelB");
        }
        // Same order as done: close first, then report false.
        dialog.dismiss();
        function.invoke(Boolean.FALSE);
    }
}
